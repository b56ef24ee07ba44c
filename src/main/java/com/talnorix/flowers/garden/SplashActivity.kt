/*
 * Runs the startup sequence through StartupStepRunner, with this activity serving as its
 * StepListener: the runner is started in setupContent, and the three callbacks handle the privacy,
 * data-init and main steps. The privacy step shows a dialog that can't be dismissed, containing
 * tappable policy and agreement links. OK hands the consent handler to DialogDismissListener, and
 * cancel finishes the activity. The main step opens MainActivity and closes the splash.
 */
package com.talnorix.flowers.garden

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import base.BaseViewBindingActivity
import com.talnorix.flowers.garden.main.MainActivity
import databinding.ActivitySplashBinding
import databinding.DialogPrivacyBinding
import app.dialog.AiLoadingDialog
import kotlinx.coroutines.launch
import app.presentation.AgreementSpan
import app.presentation.DialogDismissListener
import app.presentation.PrivacyPolicySpan
import kotlinx.coroutines.yield

/**
 * App Open Activity
 */
class SplashActivity : BaseViewBindingActivity(), StartupStepRunner.StepListener {

    override fun getRootView(): View {
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
        val stepRunner = StartupStepRunner(this, this)
        // Starts from the runner's current stepIndex rather than from a fixed first step.
        stepRunner.runStep(stepRunner.stepIndex)
    }

    override fun onPrivacyStep(consent: PrivacyConsentHandler) {
        val dialog = AiLoadingDialog(this).apply {
            val dialogPrivacyBinding =
                DialogPrivacyBinding.inflate(LayoutInflater.from(this@SplashActivity))
            dialogPrivacyBinding.run {
                val appName = getString(com.umeng.umzid.R.string.app_name)
                val privacyText = getString(R.string.ai_privacy_policy_uac)
                val termUseText = getString(R.string.ai_user_agreement_uac)
                val fullText = getString(R.string.ai_privacy_content, appName, privacyText, termUseText)
                dialogPrivacyBody.text = getString(R.string.privacy_agreement_dialog_body, privacyText, termUseText)

                // Each span covers the first place its link text appears in fullText. For example,
                // a 6-character policy text found at index 10 spans 10 to 16, end exclusive.
                val policyStart = fullText.indexOf(privacyText)
                val policyEnd = policyStart + privacyText.length
                val serviceStart = fullText.indexOf(termUseText)
                val serviceEnd = serviceStart + termUseText.length
                val spannableString = SpannableString(fullText).apply {
                    setSpan(PrivacyPolicySpan(this@SplashActivity),
                        policyStart,
                        policyEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(AgreementSpan(this@SplashActivity),
                        serviceStart,
                        serviceEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                dialogPrivacyMessage.text = spannableString
                // LinkMovementMethod is what routes taps in a TextView to the clickable spans in
                // its text.
                dialogPrivacyMessage.movementMethod = LinkMovementMethod.getInstance()
                // this@apply is the dialog, passed along with the consent handler.
                dialogPrivacyOk.setOnClickListener(DialogDismissListener(consent, this@apply))
                dialogPrivacyCancel.setOnClickListener { finish() }
            }
            container!!.addView(dialogPrivacyBinding.root)
            // Back presses and outside taps can't close the dialog, so only the OK and cancel
            // buttons decide the step.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        dialog.show()
    }

    override fun onMainStep() {
        // yield suspends once so other queued work on the dispatcher runs before MainActivity
        // starts. Because it is launched in lifecycleScope, the coroutine is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch(block = {
            yield()
            MainActivity.start(this@SplashActivity)
            finish()
        })
    }

    override fun onInitDataStep(action: StepAdvanceAction) {
        // Runs the advance action in lifecycleScope, tying it to this activity's lifecycle.
        lifecycleScope.launch(block = {
            action()
        })
    }
}
