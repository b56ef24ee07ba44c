/*
 * Tests that the links in the splash screen's privacy dialog open WebViewActivity with the right
 * title and page, and that WebViewActivity closes itself when started without a url.
 */
package com.talnorix.flowers.garden

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import app.prefs.SettingsStore
import com.product.base.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    @Before
    fun freshStore() {
        // Clears any SettingsStore instance left by an earlier test.
        SettingsStore.instance = null
    }

    @Test
    fun consentLinksOpenTheBrowserWithTitleAndUrl() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val message = ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.dialog_privacy_message)
        val text = message.text as Spanned
        // Sorted by start offset, so the spans pair with expected in text order: the privacy
        // policy first, then the agreement.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val expected = listOf(
            R.string.privacy_policy to "https://pages.example/app/policy.html",
            R.string.app_agreement to "https://pages.example/app/agreement.html"
        )
        assertEquals(2, spans.size)
        spans.zip(expected).forEach { (span, page) ->
            span.onClick(message)
            val intent = shadowOf(splash).nextStartedActivity
            val browser = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            val title = browser.requireViewById<TextView>(R.id.title_bar_title).text.toString()
            assertEquals(splash.getString(page.first), title)
            assertEquals(page.second, shadowOf(browser.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
        // The dialog stays open after its links are followed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun browserWithoutUrlFinishes() {
        // An empty intent carries no url, so the activity finishes during setup.
        val browser = Robolectric.buildActivity(WebViewActivity::class.java, Intent()).setup().get()
        assertTrue(browser.isFinishing)
    }
}
