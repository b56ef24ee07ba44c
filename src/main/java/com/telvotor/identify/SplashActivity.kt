/*
 * Shows the splash layout and passes the privacy decision to a PrivacyChecker, which calls back
 * into this activity. From that callback the activity can show a non-cancelable dialog whose
 * message links the privacy policy and user agreement, or wait briefly and open the main screen.
 */
package com.telvotor.identify

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.telvotor.identify.main.MainActivity
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.databinding.AiAcitivitySplashBinding
import com.talnorix.flowers.garden.databinding.AiDialogUaPrivacyBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import splash.PrivacyConfirmClickListener
import splash.PrivacyPolicySpan
import splash.UserAgreementSpan
import widget.ContainerDialog

class SplashActivity : BaseActivity(), PrivacyChecker.PrivacyCallback {
    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AiAcitivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity is both the context and the callback, and check is given the checker's own
        // pending value.
        val privacyChecker = PrivacyChecker(this, this)
        privacyChecker.check(privacyChecker.pending)
    }

    override fun showPrivacyDialog(privacyResult: PrivacyResult) {
        val dialog = ContainerDialog(this)
        val binding = AiDialogUaPrivacyBinding.inflate(LayoutInflater.from(this))

        // The message embeds the app name and both link terms, and the title reuses the same two
        // terms.
        val privacyDescription = getString(R.string.ai_privacy_message,
            getString(com.umeng.umzid.R.string.app_name),
            getString(R.string.ai_privacy_policy_uac),
            getString(R.string.ai_user_agreement_uac))
        binding.cacPrivacyTitle.text = getString(R.string.ai_user_agreement_privacy_policy,
            getString(R.string.ai_privacy_policy_uac),
            getString(R.string.ai_user_agreement_uac))
        // Each span covers the first occurrence of its term in the formatted message, so the term
        // must appear there; for example, a 14-character term found at index 20 spans 20 to 34.
        val privacyStartIndex = privacyDescription.indexOf(getString(R.string.ai_privacy_policy_uac))
        val privacyEndIndex = privacyStartIndex + getString(R.string.ai_privacy_policy_uac).length

        val agreementStartIndex = privacyDescription.indexOf(getString(R.string.ai_user_agreement_uac))
        val agreementEndIndex = agreementStartIndex + getString(R.string.ai_user_agreement_uac).length

        val spannableString = SpannableString(privacyDescription)
        spannableString.setSpan(PrivacyPolicySpan(this), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(UserAgreementSpan(this), agreementStartIndex, agreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.cacPrivacyMessage.text = spannableString
        binding.cacPrivacyMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.cacPrivacyConfirm.setOnClickListener(PrivacyConfirmClickListener(privacyResult, dialog, 0))
        binding.cacPrivacyCancel.setOnClickListener({
            dialog.dismiss()
            finish()
        })

        dialog.addContentView(binding.root)
        // Back presses and outside taps cannot dismiss the dialog, so the user has to choose
        // confirm or cancel.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onDelayToMain() {
        lifecycleScope.launch {
            // The 600 ms pause keeps the splash visible, and finish removes it from the back stack
            // once MainActivity is launched; lifecycleScope drops the pending launch if the
            // activity is destroyed first.
            delay(600)
            MainActivity.turnToActivity(this@SplashActivity)
            finish()
        }
    }
}
