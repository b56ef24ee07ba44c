/*
 * Covers the paid features: gating through AnalyticsTracker.requestAccess, the VIP purchase page,
 * subscription management, ConfirmDialog, and pushed messages with their unread count. Every test
 * starts with a fresh SettingsStore and billing forced to unpaid, and a test that needs a paid
 * user switches it on first. The helpers build a bare Activity to launch from, run the main
 * looper, open the VIP page from an intent, and collect every TextView text in a view tree, which
 * the product checks index into.
 */
package com.talnorix.flowers.garden

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.listeners.ActionClickListener
import app.pay.AnalyticsTracker
import app.prefs.SettingsStore
import com.ixrivia.pay.push.MessageListActivity
import com.ixrivia.pay.push.MessageUnReadManager
import com.ixrivia.pay.ui.AliPayActivity
import com.ixrivia.pay.ui.SubManagerActivity
import com.product.base.ui.AppToolBar
import com.tools.pay.PayBilling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import pay.PushMessageHandler
import pay.confirm.ConfirmDialog

@RunWith(RobolectricTestRunner::class)
class PayTest {
    @Before
    fun unpaid() {
        SettingsStore.instance = null
        // Forced before every test, so a paid flag set by an earlier test does not carry over.
        PayBilling.setPaidForTest(false)
    }

    /**
     * A bare Activity is enough to launch from, and the intents it starts are read through its
     * shadow.
     */
    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The default intent carries extra_source "test". The gating test passes the intent the caller
     * actually started instead.
     */
    private fun vipPage(intent: Intent = Intent().putExtra("extra_source", "test")) =
        Robolectric.buildActivity(AliPayActivity::class.java, intent).setup().get()

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Depth-first with children in index order, so texts(card)[1] is the second TextView in that
     * card's layout order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun unpaidGatedTapOpensVipPageWithoutGrant() {
        val caller = caller()
        var granted: Boolean? = null
        AnalyticsTracker.requestAccess(caller, "home_take") { granted = it }
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(AliPayActivity::class.java.name, intent.component?.className)
        // When unpaid, requestAccess starts the VIP page and holds the callback, which has not
        // been called yet.
        assertNull(granted)
        val page = vipPage(intent)
        // Closing the page without buying finishes it and delivers false to the waiting callback.
        page.requireViewById<View>(R.id.close_btn).performClick()
        assertTrue(page.isFinishing)
        assertEquals(false, granted)
    }

    @Test
    fun paidUserIsGrantedAtOnce() {
        PayBilling.setPaidForTest(true)
        val caller = caller()
        var granted: Boolean? = null
        AnalyticsTracker.requestAccess(caller, "plant_card") { granted = it }
        // When paid, the callback runs straight away with true, and no activity is started.
        assertEquals(true, granted)
        assertNull(shadowOf(caller).nextStartedActivity)
    }

    @Test
    fun vipPageShowsProductsChoiceAndFailures() {
        val page = vipPage()
        assertEquals("¥18.00", page.requireViewById<View>(R.id.product_1).let { texts(it)[1] })
        assertEquals("¥98.00", page.requireViewById<View>(R.id.product_2).let { texts(it)[1] })
        // With the page freshly opened, the description shows the renewal price. Choosing product
        // 2 drops that line and switches the confirm text to sub_pay_vip_desc.
        assertTrue(page.text(R.id.pay_sub_desc).startsWith("Renews at ¥25.00/month"))

        page.requireViewById<View>(R.id.product_2).performClick()
        assertFalse(page.text(R.id.pay_sub_desc).contains("Renews"))
        assertEquals(page.getString(R.string.sub_pay_vip_desc), page.text(R.id.pay_confirm_desc))

        // Paying before ticking the confirm box only shows the hint toast. After ticking it, the
        // attempt fails here with a toast starting with buy_vip_fail, and paySuccess stays false.
        page.requireViewById<View>(R.id.pay_btn).performClick()
        assertEquals(page.getString(R.string.sub_pay_vip_hint), ShadowToast.getTextOfLatestToast())
        page.requireViewById<View>(R.id.pay_confirm_check).performClick()
        page.requireViewById<View>(R.id.pay_btn).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.buy_vip_fail)))
        assertFalse(page.paySuccess)
    }

    @Test
    fun subscriptionManagementShowsInfoAndCancels() {
        PayBilling.setPaidForTest(true)
        val page = vipPage()
        // With the paid flag set, the manage button starts SubManagerActivity, which the test
        // builds from that intent.
        page.requireViewById<View>(R.id.vip_manager_btn).performClick()
        val manager = Robolectric.buildActivity(SubManagerActivity::class.java, shadowOf(page).nextStartedActivity)
            .setup().get()
        assertEquals("Tester", manager.text(R.id.username))
        assertEquals("¥18.00", manager.text(R.id.next_pay_price))

        // Cancelling asks first. Pressing OK closes the dialog, shows the canceled label and hides
        // the cancel control.
        manager.requireViewById<View>(R.id.next_pay_sub_mana).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(manager.getString(R.string.vip_sub_canceled_message), dialog.requireViewById<TextView>(R.id.confirm_message).text)
        dialog.requireViewById<View>(R.id.confirm_ok_btn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, manager.requireViewById<View>(R.id.sub_canceled).visibility)
        assertEquals(View.GONE, manager.requireViewById<View>(R.id.next_pay_sub_mana).visibility)
    }

    @Test
    fun confirmDialogHidesAButtonGivenNoText() {
        // Passing 0 as a text resource hides the button instead of leaving it blank.
        val dialog = ConfirmDialog(caller()).apply {
            setCancelText(0)
            setOkText(0)
        }
        assertEquals(View.GONE, dialog.binding.confirmCancelBtn.visibility)
        assertEquals(View.GONE, dialog.binding.confirmOkBtn.visibility)
    }

    @Test
    fun pushedMessageLightsUnreadAndListShowsIt() {
        // ComponentActivity supplies the lifecycle that MessageUnReadManager observes; the
        // callback is set before the observer is added.
        val main = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var unread = -1
        val manager = MessageUnReadManager(main)
        manager.onUnreadChanged = { unread = it }
        main.lifecycle.addObserver(manager)
        // The push handler gets the application, not the activity. Idling lets the new count reach
        // the main thread before the assert.
        PushMessageHandler(RuntimeEnvironment.getApplication()).onMessage("New articles this week")
        idle()
        assertTrue(unread > 0)

        val toolbar = AppToolBar(main, Robolectric.buildAttributeSet().build())
        // The toolbar action click is expected to open MessageListActivity.
        ActionClickListener(1, toolbar).onClick(toolbar)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, intent.component?.className)
        val list = Robolectric.buildActivity(MessageListActivity::class.java, intent).setup().get()
        assertTrue(texts(list.window.decorView).contains("New articles this week"))
        // Opening the list should mark the message read, bringing the observed count back to 0.
        assertEquals(0, unread)
    }
}
