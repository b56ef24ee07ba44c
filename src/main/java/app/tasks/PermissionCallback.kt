/*
 * Acts only when every requested permission was granted, and then has the picker load its media.
 * Any denial leaves the screen unchanged here.
 */
package app.tasks

import com.permissionx.guolindev.callback.RequestCallback
import com.talnorix.flowers.garden.picker.MediaPickerActivity

/**
 * The picker's media permission result: once granted, the tip goes and the images load.
 */
class PermissionCallback(private val activity: MediaPickerActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) activity.loadMedia()
    }
}
