/*
 * Shared settings live in the object's fields for the whole process, while Params carries one
 * launch's settings in a parcel. writeToParcel stores the three ints as one array, the four flags
 * as one array, then the target class name, and createFromParcel reads them back in that same
 * order and at those positions.
 */
package com.talnorix.flowers.garden.picker

import android.os.Parcel
import android.os.Parcelable
import model.MediaInfo

/**
 * The picker's settings, set by whoever opens it, and [Params], their copy in the
 * `extra_picker_param` extra.
 */
object PickerConfig {
    var maxSelection = -1
    var mode = 1
    var spanCount = 1
    var showCamera = false
    var allowVideo = false
    var enableCrop = false
    var targetActivity: Class<*>? = null
    /**
     * Called with all images, the tapped one and a flag; returning true keeps the picker open. A
     * grid tap passes false as the flag.
     */
    var selectionCallback: ((List<MediaInfo>, MediaInfo?, Boolean) -> Boolean)? = null
    var onResumeCallback: (() -> Unit)? = null

    /**
     * The settings for one launch; [returnResult] hands a crop result (request 274) to the callback.
     */
    class Params(
        val maxSelection: Int,
        val mode: Int,
        val spanCount: Int,
        val enableCrop: Boolean,
        val allowVideo: Boolean,
        val showCamera: Boolean,
        val returnResult: Boolean,
        val targetActivity: Class<*>?,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeIntArray(intArrayOf(maxSelection, mode, spanCount))
            dest.writeBooleanArray(booleanArrayOf(enableCrop, allowVideo, showCamera, returnResult))
            dest.writeString(targetActivity?.name)
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(source: Parcel): Params {
                val ints = source.createIntArray()!!
                val flags = source.createBooleanArray()!!
                // The target comes back by name through Class.forName: a null name gives a null
                // target, and a name that cannot be found throws ClassNotFoundException.
                val target = source.readString()?.let { Class.forName(it) }
                return Params(ints[0], ints[1], ints[2], flags[0], flags[1], flags[2], flags[3], target)
            }

            override fun newArray(size: Int) = arrayOfNulls<Params>(size)
        }
    }
}
