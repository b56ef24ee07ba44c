/*
 * On click, builds a permission request for the given permission list. It attaches an
 * explain-reason callback and starts the request with a callback bound to the activity.
 */
package app.picker.ui

import android.view.View
import app.tasks.PermissionCallback
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import permission.PermissionRequester
import picker.PermissionDeniedHandler

internal class PickerClickListener(
    private val activity: MediaPickerActivity,
    private val requestList: ArrayList<String>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val request = PermissionRequester(activity).createRequest(requestList)
        request.explainReasonCallback = PermissionDeniedHandler(activity)
        request.request(PermissionCallback(activity))
    }
}
