/*
 * Inflates the plant description screen with no parent and finds its toolbar, image and three text
 * views by id at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivityPlantDescriptionBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val plantImage: ImageView = root.requireViewById(R.id.plant_image)
    val titleText: TextView = root.requireViewById(R.id.title_text)
    val descriptionText: TextView = root.requireViewById(R.id.description_text)
    val baikeText: TextView = root.requireViewById(R.id.baike_text)

    companion object {
        // With a null parent, LayoutInflater does not apply the root's layout_ attributes from the
        // XML.
        fun inflate(inflater: LayoutInflater) = ActivityPlantDescriptionBinding(
            inflater.inflate(R.layout.activity_plant_description, null, false)
        )
    }
}
