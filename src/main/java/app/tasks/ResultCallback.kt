/*
 * On any activity result, posts an overlay result check for the PermissionFragment held as target;
 * the result itself is not read.
 */
package app.tasks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import permissionui.PermissionFragment

class ResultCallback (val target: Any) : ResultDispatcher.Receiver, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as PermissionFragment;
        fragment.postForResult(PermissionFragment.OverlayResultCheck(fragment));
    }
}
