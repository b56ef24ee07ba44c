/*
 * Handles the open button in the contact dialog by building an alipays deep link to the configured
 * applet and starting it in a new task. If the launch throws, it shows a toast, and then it closes
 * the dialog that opened it.
 */
package app.plant.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.SettingsActivity

import app.dialog.AiLoadingDialog
import app.pay.AnalyticsTracker

/** 点击后通过支付宝打开配置的小程序 */
class AlipayClickListener(
    private val settingsActivity: SettingsActivity,
    private val dialog: AiLoadingDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // appId 取自支付配置中的 appletId
        var isSuccess = false
        // Any Exception leaves isSuccess false and leads to the toast. That includes a null config
        // hitting the !! and no installed app handling the alipays scheme.
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("alipays://platformapi/startapp?appId=${AnalyticsTracker.config!!.appletId}&page=&query=")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            settingsActivity.startActivity(intent)
            isSuccess = true
        } catch (e: Exception) {
        }
        if (!isSuccess) {
            Toast.makeText(
                settingsActivity,
                R.string.vip_failed_to_open_alipay,
                Toast.LENGTH_SHORT
            ).show()
        }
        // Runs after both outcomes, so the dialog closes whether or not Alipay opened.
        dialog.dismiss()
    }
}
