package picker

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import com.umeng.umzid.R
import permissioncallback.PermissionHandler
import permissionrequest.PermissionScope

class PermissionDeniedHandler(private val worker: Any) : CallbackToFutureAdapter.Resolver<Void>, PermissionHandler {
    override fun onDenied(permissionScope: PermissionScope, deniedList: ArrayList<String>) {
        // Same worker field, different casts: onDenied needs a MediaPickerActivity,
        // attachCompleter a PickerWorker; a mismatch throws ClassCastException.
        val context = worker as MediaPickerActivity
        val appName = context.getString(R.string.app_name)
        val title = context.getString(2131820793, appName)
        // 2131820576: R.string.ai_confirm, 2131820574: R.string.ai_cancel
        permissionScope.showRationaleDialog(
            deniedList,
            title,
            context.getString(2131820576),
            context.getString(2131820574)
        )
    }

    override fun attachCompleter(action: CallbackToFutureAdapter.Completer<Void>): Any? {
        val control = worker as PickerWorker
        // The completer goes to the worker's executor, which must complete it.
        control.executor.execute { control.process(action) }
        // The returned value only labels the future.
        return "addCaptureRequestOptions"
    }
}
