/*
 * One object serves two unrelated callbacks for the owner it is given. Each callback casts owner
 * to the type it needs, so an owner of the wrong type throws ClassCastException.
 */
package app.presentation

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.talnorix.flowers.garden.AppDelegate
import oaid.OaidCallback
import page.ResultPage

class CallbackAdapter(private val owner: Any) : OaidCallback, ActivityResultCallback<Any?> {

    override fun onGetOaid(oaid: String?) {
        val app = owner as AppDelegate
        val prefs = app.prefs
        // The received identifier, which may be null, is stored under the prefs' openIdKey.
        prefs.saveString(prefs.openIdKey, oaid)
    }

    override fun onActivityResult(result: Any?) {
        val data = result as ActivityResult
        val page = owner as ResultPage
        // The result itself is never read: any returned result runs the page's after-result
        // action.
        page.runAfterResult(ResultPage.AfterResultAction(page))
    }
}
