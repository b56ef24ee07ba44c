/*
 * Inflates the camera capture screen and finds its preview, title, permission hint and five
 * controls under the FrameLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.talnorix.flowers.garden.R

class PictureTakeBinding private constructor(val root: FrameLayout) {
    /**
     * The same object as root, under a second name.
     */
    val contentView: FrameLayout = root
    val aiPreview: PreviewView = root.requireViewById(R.id.ai_preview)
    val titleView: TextView = root.requireViewById(R.id.title_view)
    val permissionHint: TextView = root.requireViewById(R.id.permission_hint)
    val backButton: View = root.requireViewById(R.id.back_button)
    val flashButton: ImageView = root.requireViewById(R.id.flash_button)
    val albumButton: View = root.requireViewById(R.id.album_button)
    val captureView: View = root.requireViewById(R.id.capture_view)
    val switchButton: View = root.requireViewById(R.id.switch_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PictureTakeBinding(inflater.inflate(R.layout.picture_take, parent, attachToParent) as FrameLayout)
    }
}
