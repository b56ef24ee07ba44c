package app.classify.support

import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import model.MediaInfo

/**
 * Stores the picked media info on the fragment; always returns false.
 */
class PictureResultCallback(private val fragment:PictureTakeFragment): (List<*>, MediaInfo?, Boolean)->Boolean {

    override fun invoke(
        results: List<*>,
        selectedInfo: MediaInfo?,
        isOriginal: Boolean
    ): Boolean {
        // Only selectedInfo is kept; results and isOriginal are not read. The flag marks an album
        // pick as pending.
        fragment.pendingAlbumPick = true
        fragment.selectedPickerInfo = selectedInfo
        return false
    }
}
