/*
 * Tests SettingsActivity's rows and the AboutActivity they lead to: row 0 is the notification
 * switch, row 1 feedback, and row 2 about. Each test starts from a fresh SettingsStore. open
 * builds the activity and drains the main looper so the RecyclerView has bound its rows before row
 * looks up view holders by adapter position. Results are checked through SettingsPrefs, shown
 * dialogs and toasts, and the intents recorded by activity shadows.
 */
package com.talnorix.flowers.garden

import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Switch
import android.widget.TextView
import app.pay.AnalyticsTracker
import app.pay.PayConfig
import app.prefs.SettingsPrefs
import app.prefs.SettingsStore
import com.product.base.ui.WebViewActivity
import com.talnorix.flowers.garden.main.AboutActivity
import com.talnorix.flowers.garden.main.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStore() {
        SettingsStore.instance = null
    }

    /**
     * Idling after setup lets posted layout and binding run. An unbound row has no view holder,
     * and the !! in row would throw.
     */
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun row(settings: SettingsActivity, position: Int) =
        settings.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    private fun switch(settings: SettingsActivity) = row(settings, 0).requireViewById<Switch>(R.id.settings_switch)

    @Test
    fun switchIsStoredAndShownOnReopen() {
        val settings = open()
        // With a fresh store, the switch starts checked.
        assertTrue(switch(settings).isChecked)
        switch(settings).performClick()
        assertFalse(SettingsPrefs.notificationEnabled)
        // A second SettingsActivity reads the stored false, which shows the value outlasts the
        // screen.
        assertFalse(switch(open()).isChecked)
    }

    @Test
    fun turningOnWhileSystemBlocksAsksToOpenSettings() {
        // Both the app's own preference and the system's notification permission start off.
        SettingsPrefs.notificationEnabled = false
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val settings = open()
        // Opening asks too, while the system blocks notifications.
        val onOpen = ShadowDialog.getLatestDialog()
        // Dismissed so the dialog the switch opens can be told apart from it by identity.
        onOpen.dismiss()
        switch(settings).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog !== onOpen && dialog.isShowing)
        assertEquals(app.getString(R.string.vip_notification_permission_desc),
            dialog.requireViewById<TextView>(R.id.confirm_message).text.toString())
        dialog.requireViewById<TextView>(R.id.confirm_ok_btn).performClick()
        assertFalse(dialog.isShowing)
        // OK sends the user to the app's system notification settings and already stores the
        // switch as on.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).nextStartedActivity.action)
        assertTrue(SettingsPrefs.notificationEnabled)
    }

    @Test
    fun feedbackShowsTheNumberAndToastsWhenNoAppTakesTheLink() {
        // Set before opening, so the feedback dialog shows this contact number.
        AnalyticsTracker.config = PayConfig(appletId = "2021001", contactNumber = "400-123-4567")
        val settings = open()
        row(settings, 1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.requireViewById<TextView>(R.id.tv_tip).text.contains("400-123-4567"))
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, so opening the link fails and the failure toast is expected.
        shadowOf(app).checkActivities(true)
        dialog.requireViewById<TextView>(R.id.btn_open).performClick()
        assertEquals(app.getString(R.string.vip_failed_to_open_alipay), ShadowToast.getTextOfLatestToast())
        // The dialog closes even when the link cannot be opened.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aboutShowsVersionAndLinksOpenTheBrowser() {
        val settings = open()
        row(settings, 2).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // Expected text is V followed by versionName, for example V1.2.0.
        assertEquals("V$version", about.requireViewById<TextView>(R.id.version_text).text.toString())
        val policy = about.requireViewById<TextView>(R.id.policy_text)
        val text = policy.text as Spanned
        // Sorted by start offset, so the spans line up with expected in text order: policy first,
        // then agreement.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val expected = listOf(
            R.string.ai_privacy_policy_uac to "https://page.example/plant/policy.html",
            R.string.ai_user_agreement_uac to "https://page.example/plant/agreement.html"
        )
        assertEquals(2, spans.size)
        // Each click should start WebViewActivity with that link's title and url.
        // nextStartedActivity removes the intent it returns, so each round sees only its own.
        spans.zip(expected).forEach { (span, page) ->
            span.onClick(policy)
            val next = shadowOf(about).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, next.component?.className)
            assertEquals(about.getString(page.first), next.getStringExtra("title_string"))
            assertEquals(page.second, next.getStringExtra("url"))
        }
    }
}
