/*
 * Inflates the media picker screen with no parent and finds all eight views eagerly, so a missing
 * id throws from inflate. The folder popup's click listener writes the chosen folder's name into
 * tvFolder. Several views are typed as plain View, so only View methods are reachable without a
 * cast.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivityMediaPickerBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)
    val tvFolder: TextView = root.requireViewById(R.id.tv_folder)
    val vFolderAnchor: View = root.requireViewById(R.id.v_folder_anchor)
    val rvMedia: RecyclerView = root.requireViewById(R.id.rv_media)
    val emptyGroup: View = root.requireViewById(R.id.empty_group)
    val groupPermission: View = root.requireViewById(R.id.group_permission)
    val tvPermissionTip: TextView = root.requireViewById(R.id.tv_permission_tip)
    val btnAllow: View = root.requireViewById(R.id.btn_allow)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMediaPickerBinding(inflater.inflate(R.layout.activity_media_picker, null, false))
    }
}
