/*
 * Serves as the grid's item-click function and sets selectedMedia before the callback is called.
 */
package com.talnorix.flowers.garden.picker

import model.MediaInfo

/**
 * A tap on a grid image: hands it with all images to [MediaPickerActivity.selectionCallback]; the
 * picker then closes unless the callback returns true (as after a crop result).
 */
class MediaItemClickHandler(private val activity: MediaPickerActivity) : (Int, MediaInfo) -> Unit {
    override fun invoke(position: Int, item: MediaInfo) {
        activity.selectedMedia = item
        // A missing callback yields null, which is not true, so the picker then closes.
        if (MediaPickerActivity.selectionCallback?.invoke(activity.allMedia, item, false) != true) {
            activity.finish()
        }
    }
}
