/*
 * Combines a permission-denied handler that shows a rationale dialog for a ShareActivity with a
 * completer hook that schedules a session-config update on a CameraSession's executor; which role
 * works depends on the target's type.
 */
package app.tasks

import com.talnorix.flowers.garden.ShareActivity
import com.umeng.umzid.R

import concurrent.FutureAdapter
import permissions.PermissionHandler
import permissionui.PermissionScope

import java.util.ArrayList

class ShareCallback (val target: Any) : FutureAdapter.ActionHandler, PermissionHandler {

    override fun onDenied(scope: PermissionScope, deniedPermissions: ArrayList<String>) {
        val activity = target as ShareActivity

        val deniedMessage = activity.getString(R.string.request_permission_message, activity.getString(R.string.app_name))
        val agreeText = activity.getString(R.string.ai_confirm)
        val quitText = activity.getString(R.string.ai_cancel)

        scope.showReasonDialog(deniedPermissions, deniedMessage, agreeText, quitText)
    }

    override fun attach(completer: FutureAdapter.CompletionCallback): Any {
        val session = target as CameraSession
		// The completer is passed into a task on the session's executor, so attach returns its
		// label at once and completion comes later from that task.
		session.executor.execute(SessionConfigTask(0, session, completer))
        return "updateSessionConfigAsync";
    }
}
