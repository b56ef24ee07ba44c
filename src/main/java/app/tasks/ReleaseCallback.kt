/*
 * With a PermissionFragment target, the activity-result callback posts a write-settings result
 * check. With a CaptureSession target, attach stores the release completer under the session lock,
 * keeping the null check and the assignment together so only one completer is attached per
 * session.
 */
package app.tasks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import concurrent.FutureAdapter
import permissionui.PermissionFragment
import util.Checks

class ReleaseCallback (val target: Any) : FutureAdapter.ActionHandler, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as PermissionFragment;
        fragment.postForResult(PermissionFragment.WriteSettingsResultCheck(fragment));
    }

    override fun attach(completer: FutureAdapter.CompletionCallback): Any {
        val session = target as CaptureSession
        synchronized(session.lock) {
            Checks.checkState("Release completer expected to be null", session.releaseCompleter == null)
            session.releaseCompleter = completer;
            return "Release[session=" + session + "]";
        }
    }
}
