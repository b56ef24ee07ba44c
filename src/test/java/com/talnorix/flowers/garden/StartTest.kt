/*
 * Tests the splash screen's consent gate. A fresh store per test means the first launch shows the
 * privacy dialog. OK there stores consent, starts MainActivity and finishes the splash; cancel
 * finishes it with nothing stored and nothing started; consent stored beforehand skips the dialog.
 * consentStored reads the flag under the store's privacyAgreedKey and treats a missing value as
 * false.
 */
package com.talnorix.flowers.garden

import android.os.Looper
import android.widget.TextView
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun freshStore() {
        SettingsStore.instance = null
    }

    /**
     * The !! makes a null store fail the test at once.
     */
    private fun store() = SettingsStore.get(RuntimeEnvironment.getApplication())!!

    private fun consentStored() = store().preferences().getBoolean(store().privacyAgreedKey, false)

    @Test
    fun firstStartAsksConsentAndAcceptOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        val message = dialog.requireViewById<TextView>(R.id.dialog_privacy_message).text.toString()
        // The dialog's message has to mention the privacy policy by its string resource.
        assertTrue(message.contains(splash.getString(R.string.ai_privacy_policy_uac)))
        assertFalse(consentStored())

        dialog.requireViewById<TextView>(R.id.dialog_privacy_ok).performClick()
        // Idling runs the work posted by the click, including the start of MainActivity.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(consentStored())
        assertFalse(dialog.isShowing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelFinishesSplashWithoutConsent() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.dialog_privacy_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(consentStored())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun storedConsentGoesStraightToMain() {
        // commit writes synchronously, so the flag is stored before the splash activity is built.
        store().preferences().edit().putBoolean(store().privacyAgreedKey, true).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // With consent already stored, no dialog is shown at all.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
