/*
 * The tapped position indexes the adapter's filterInfos, and every step works through the
 * activity's adapter, view model, binding and popup.
 */
package com.talnorix.flowers.garden.picker

import android.view.View
import android.widget.AdapterView

/**
 * A tap in the folder menu: marks the folder, shows its images and name, and closes the menu.
 */
class FolderPopupItemClickListener(private val activity: MediaPickerActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val folder = activity.folderAdapter.filterInfos[position]
        activity.folderAdapter.selectedInfo = folder
        // Redraws every row so the selection shown follows the newly set selectedInfo.
        activity.folderAdapter.notifyDataSetChanged()
        activity.viewModel.selectFolder(folder)
        activity.viewBinding.tvFolder.text = folder.name
        activity.folderPopup.dismiss()
    }
}
