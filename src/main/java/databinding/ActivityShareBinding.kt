/*
 * Inflates the share screen with no parent and finds every view at construction. These are a
 * content container, the wall and flower images, the name, date and proverb texts, a save button
 * and four share buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivityShareBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val shareContent: ConstraintLayout = root.requireViewById(R.id.share_content)
    /**
     * Typed as ImageView, so it takes an image, not child views.
     */
    val wallLayout: ImageView = root.requireViewById(R.id.wall_layout)
    val flowerImage: ImageView = root.requireViewById(R.id.flower_image)
    val flowerName: TextView = root.requireViewById(R.id.flower_name)
    val dataText: TextView = root.requireViewById(R.id.data_text)
    val proverb: TextView = root.requireViewById(R.id.proverb)
    /**
     * The save and share controls are plain View, so only View methods are reachable without a
     * cast.
     */
    val saveBtn: View = root.requireViewById(R.id.save_btn)
    val shareWx: View = root.requireViewById(R.id.share_wx)
    val shareMoments: View = root.requireViewById(R.id.share_moments)
    val shareQq: View = root.requireViewById(R.id.share_qq)
    val shareMoreFi: View = root.requireViewById(R.id.share_more_fi)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityShareBinding(inflater.inflate(R.layout.activity_share, null, false))
    }
}
