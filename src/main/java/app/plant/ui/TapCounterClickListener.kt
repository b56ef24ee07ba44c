/*
 * Handles two unrelated clicks picked by kind. Kind 0 counts taps on the about screen and turns on
 * test user mode once there are more than five. Any other kind passes the click to an optional
 * listener and then closes a dialog. The third constructor value is a Date for kind 0 and a Dialog
 * for the other kinds.
 */
package app.plant.ui

import app.pay.AnalyticsTracker
import android.app.Dialog
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.talnorix.flowers.garden.main.AboutActivity
import kotlinx.coroutines.launch
import paysdk.PayGlobals
import pay.TestKeyStore
import java.util.Date

class TapCounterClickListener(val kind: Int, val target: Any?, val expiredDate: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as AboutActivity
                val expiredDate = this.expiredDate as Date
                activity.tapCount += 1
                // The count is checked after it goes up, so the sixth tap triggers the mode. It is
                // then reset to zero, so six more taps are needed to trigger it again.
                if (activity.tapCount > 5)
                {
                    activity.tapCount = 0
                    expiredDate.time
                    // Enables the test user mode after enough taps
                    activity.lifecycleScope.launch {
                        val context = PayGlobals.context
                        TestKeyStore.setKeys("13579", "02468")
                        // The tracker is refreshed only after the keys are stored, and the toast
                        // is shown last.
                        AnalyticsTracker.refresh()
                        Toast.makeText(activity, "已开启测试用户模式", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val listener = target as View.OnClickListener?
                val dialog = expiredDate as Dialog
                // The passed-on listener runs before the dialog is dismissed, and a null listener
                // just closes the dialog.
                listener?.onClick(v)
                dialog.dismiss()
            }
        }
    }
}
