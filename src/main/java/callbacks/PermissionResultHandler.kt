/*
 * Receives a permission result and asks the owning share activity to save its bitmap to the
 * gallery only when the granted flag is true. The granted and denied lists are not read.
 */
package callbacks

import com.talnorix.flowers.garden.ShareActivity
import permission.PermissionGrantListener
import java.util.ArrayList

class PermissionResultHandler(val owner: Any) : androidx.camera.core.f_2.i_2.b_2, PermissionGrantListener {

    override fun b(
        granted: Boolean,
        grantedList: ArrayList<*>,
        deniedList: ArrayList<*>
    ) {
        val activity = owner as ShareActivity
        if (granted) {
            activity.saveBitmapToGallery()
        }
    }
}
