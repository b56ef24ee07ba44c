/*
 * Fills the folder adapter with the received folders. It selects the first folder in both the
 * adapter and the view model, then shows that folder's label in the header.
 */
package app.picker.ui

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import model.FilterInfo

internal class FolderSelectionObserver(
    private val activity: MediaPickerActivity,
) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        val infos = result as MutableList<FilterInfo>?

        if (!infos.isNullOrEmpty()) {
            val firstInfo = infos[0]
            activity.folderAdapter.updateData(infos)
            activity.folderAdapter.selectedInfo = firstInfo
            activity.viewModel.selectFolder(firstInfo)
            // The folder with id "all" shows the localized all-pictures label instead of its own
            // name.
            activity.viewBinding.tvFolder.text = if (TextUtils.equals("all", firstInfo.id)) {
                activity.getString(R.string.all_picture)
            } else {
                firstInfo.name
            }
        }

        // This runs even for null or empty input, so the popup closes although no folder was
        // selected.
        activity.folderPopup.dismiss()
    }
}
