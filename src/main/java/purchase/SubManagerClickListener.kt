/*
 * Starts the subscription management screen from the held activity when clicked, using an explicit
 * intent.
 */
package purchase

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixrivia.pay.ui.SubManagerActivity

/** Kind 1, the VIP page's manager button: opens subscription management. */
class SubManagerClickListener(private val kind: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every kind other than 1 leaves the click without effect.
        if (kind == 1) {
            activity.startActivity(Intent(activity, SubManagerActivity::class.java))
        }
    }
}
