/*
 * Opens a contact dialog when a settings row is clicked, ignoring the position and item it
 * receives. It fills the tip with the configured contact number and wires the open button to
 * AlipayClickListener, which dismisses this same dialog.
 */
package app.plant.ui

import com.talnorix.flowers.garden.main.SettingsActivity
import com.ixrivia.pay.R

import app.dialog.AiLoadingDialog
import app.pay.AnalyticsTracker
import app.pay.databinding.DialogBinding
import settings.ActionItem

/**
 * 点击设置项，弹出联系方式弹窗
 */
class SettingsDialogLauncher(
    private val settingsActivity: SettingsActivity
) : (Int, ActionItem) -> Unit {

    override fun invoke(position: Int, item: ActionItem) {
        val dialog = AiLoadingDialog(settingsActivity)
        val viewBinding = DialogBinding.inflate(
            settingsActivity.layoutInflater
        )
        // config!! throws if the pay config has not been set before a row is clicked.
        viewBinding.tvTip.text = settingsActivity.getString(
            R.string.vip_tip, AnalyticsTracker.config!!.contactNumber
        )
        val alipayClickListener = AlipayClickListener(
            settingsActivity,
            dialog
        )
        viewBinding.btnOpen.setOnClickListener(alipayClickListener)
        // container!! throws if the dialog has no container at this point.
        viewBinding.root?.let { dialog.container!!.addView(it) }
        dialog.show()
    }
}
