/*
 * SubInfoObserver fills the manager screen from a VipManagerResult; PayFailObserver toggles its
 * failure view.
 */
package paymodel

import android.view.View
import androidx.lifecycle.Observer
import com.global.pay.response.VipManagerResult
import com.ixrivia.pay.ui.SubManagerActivity
import vip.vipDescText

/**
 * Shows the subscription: the VIP state, the next charge and either the cancel button or, once
 * the auto-renewal is cancelled, that note.
 */
class SubInfoObserver(private val activity: SubManagerActivity) : Observer<VipManagerResult?> {
    override fun onChanged(info: VipManagerResult?) {
        val binding = activity.binding
        // Renewal counts as on when agreementNo is non-empty; a null info makes it false.
        val renewing = !info?.agreementNo.isNullOrEmpty()
        binding.username.text = info?.nickname.orEmpty()
        binding.vipDesc.text = vipDescText(activity, info)
        binding.nextPayTime.text = info?.nextTime ?: "-"
        // A null info or amount shows "-"; an amount of 15 shows "¥15".
        binding.nextPayPrice.text = info?.singleAmount?.let { "¥$it" } ?: "-"
        binding.nextPaySubMana.visibility = if (renewing) View.VISIBLE else View.GONE
        // This needs both VIP and no renewal, so a non-VIP sees neither this note nor the cancel
        // button.
        binding.subCanceled.visibility = if (info?.isVip == true && !renewing) View.VISIBLE else View.GONE
    }
}

class PayFailObserver(private val activity: SubManagerActivity) : Observer<Boolean> {
    /**
     * A null value counts as not failed.
     */
    override fun onChanged(failed: Boolean?) = activity.setFailViewVisible(failed == true)
}
