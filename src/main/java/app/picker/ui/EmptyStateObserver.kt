/*
 * Loads each new media list into the adapter, closes the loading dialog, and decides whether the
 * empty-state group is shown.
 */
package app.picker.ui

import android.view.View
import androidx.lifecycle.Observer
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import model.MediaInfo

internal class EmptyStateObserver(private val activity: MediaPickerActivity) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val list = data as MutableList<MediaInfo>?

        activity.mediaAdapter.updateData(list)
        // The images are here, so the loading dialog closes.
        activity.loadingDialog.dismiss()

        // The empty view appears only when nothing was loaded and the permission group is hidden,
        // so the two never show at once.
        if (activity.mediaAdapter.itemCount == 0 && activity.viewBinding.groupPermission.visibility != View.VISIBLE) {
            activity.viewBinding.emptyGroup.visibility = View.VISIBLE
        } else {
            activity.viewBinding.emptyGroup.visibility = View.GONE
        }
    }
}
