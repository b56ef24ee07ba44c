/*
 * Builds the about screen: a toolbar, a fixed version label, and a policy paragraph with two
 * tappable spans that each open a web page in WebViewActivity. The version label gets a
 * TapCounterClickListener only while a fixed deadline is still ahead and AnalyticsTracker does not
 * report being unlocked; after that, taps on it do nothing.
 */
package com.talnorix.flowers.garden.main

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.talnorix.flowers.garden.R
import com.product.base.ui.WebViewActivity
import databinding.ActivityAboutBinding
import app.pay.AnalyticsTracker
import app.plant.ui.BaseMainActivity
import app.plant.ui.TapCounterClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AboutActivity : BaseMainActivity() {

    private companion object

    var tapCount = 0
    private lateinit var binding: ActivityAboutBinding

    override fun createView(): View {
        binding = ActivityAboutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        binding.toolbar.applyDefaultStyle()
        binding.toolbar.setTitle(R.string.ai_about_us)
        binding.toolbar.setTitleColor(resources.getColor(R.color.color_text))
        binding.toolbar.setStatusBarColor(resources.getColor(R.color.color_white))
        binding.versionText.text = "V1.0.2"

        val format = SimpleDateFormat("yyyy-MM-dd")

        // If parsing fails, the fallback is the current moment, so the deadline becomes 23:59
        // today and the listener is still attached for the rest of the day.
        val dateCalendar = try {
            val date = format.parse("2023-09-13")

            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar
        } catch (e: Exception) {
            Calendar.getInstance()
        }
        // Only hour and minute are set. A parsed date has zero seconds and millis, so the deadline
        // falls exactly at 23:59:00 of that day.
        dateCalendar.set(Calendar.HOUR_OF_DAY, 23)
        dateCalendar.set(Calendar.MINUTE, 59)

        val deadline = dateCalendar.time

        // Both conditions are checked once, at setup, so a deadline that passes while the screen
        // is open does not remove the listener.
        if (deadline.after(Date()) && !AnalyticsTracker.isUnlocked()) {
            binding.versionText.setOnClickListener(
                TapCounterClickListener(
                    0,
                    this,
                    deadline
                )
            )
        }

        val privacyText = getString(R.string.ai_privacy_policy_uac)
        val termUserText = getString(R.string.ai_user_agreement_uac)

        val contentString = getString(R.string.privacy_policy_desc, privacyText, termUserText)
        val spannableString = SpannableString(contentString)

        // The span covers characters 0 to privacyText.length of contentString. Because
        // updateDrawState is overridden without calling super, the link is drawn blue with no
        // underline.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.color_dialog_blue)
                ds.clearShadowLayer()
            }

            override fun onClick(widget: View) {
                WebViewActivity.start(this@AboutActivity, R.string.ai_privacy_policy_uac,
                    "https://page.example/plant/policy.html")
            }
        }, 0, privacyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // indexOf returns the first match; if termUserText is absent, it returns -1 and setSpan
        // throws.
        val startIndex = contentString.indexOf(termUserText)
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.color_dialog_blue)
                ds.clearShadowLayer()
            }

            override fun onClick(widget: View) {
                WebViewActivity.start(this@AboutActivity, R.string.ai_user_agreement_uac,
                    "https://page.example/plant/agreement.html")
            }
        }, startIndex, startIndex + termUserText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        binding.policyText.setText(spannableString)
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        binding.policyText.movementMethod = LinkMovementMethod.getInstance()
    }

}
