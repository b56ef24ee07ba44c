/*
 * Inflates one media picker cell with no parent and finds its image, so the cell root's XML
 * layout_ attributes are not applied.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.talnorix.flowers.garden.R

class ItemMediaPickerBinding private constructor(val root: View) {
    val ivMedia: ImageView = root.requireViewById(R.id.iv_media)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ItemMediaPickerBinding(inflater.inflate(R.layout.item_media_picker, null, false))
    }
}
