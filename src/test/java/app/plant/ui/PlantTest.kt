/*
 * Robolectric tests for the plant articles: the main screen's list, its retry after a network
 * failure, what an article tap opens for paid and unpaid users, and the article page itself.
 * StubServers answers the app's requests, and a test stops it to make loads fail. waitFor pumps
 * the main looper until a condition holds or ten seconds pass.
 */
package app.plant.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.article.ArticleAdapter
import app.history2.HistoryFragment
import app.prefs.SettingsStore
import com.ixrivia.pay.ui.AliPayActivity
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.MainActivity
import com.talnorix.flowers.garden.main.module.plant.PlantActivity
import com.tools.pay.PayBilling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class PlantTest {
    @Before
    fun setUp() {
        SettingsStore.instance = null
        // Started before each test so loads succeed unless a test stops it.
        StubServers.start()
    }

    @After
    fun tearDown() {
        PayBilling.setPaidForTest(false)
        StubServers.start()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 10_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun mainScreen(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.requireViewById<View>(R.id.view_pager)
        // The pager builds its pages asynchronously, so the list exists only after the looper has
        // run.
        waitFor { pager.findViewById<RecyclerView>(R.id.recycler_view) != null }
        return main to pager.findViewById<RecyclerView>(R.id.recycler_view)!!
    }

    @Test
    fun mainScreenListsTheArticlesAndSwitchesToHistory() {
        val (main, list) = mainScreen()
        waitFor { (list.adapter?.itemCount ?: 0) > 2 }
        // Two leading rows and three loaded ones.
        assertEquals(2 + 3, list.adapter!!.itemCount)
        // Tapping the flower tab moves the pager to page 1.
        main.requireViewById<View>(R.id.tv_flower).performClick()
        waitFor { main.supportFragmentManager.fragments.isNotEmpty() }
        assertEquals(1, main.requireViewById<ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun failedLoadShowsRetryAndRetryLoads() {
        // With the servers down the first load fails and the retry row appears.
        StubServers.stop()
        val (main, list) = mainScreen()
        waitFor { main.findViewById<TextView>(R.id.tv_retry) != null }
        val retry = main.requireViewById<TextView>(R.id.tv_retry)
        assertEquals(main.getString(R.string.classify_retry_network), retry.text.toString())
        // The servers are back before the click, so the reload succeeds and fills the list.
        StubServers.start()
        (retry.parent as View).performClick()
        waitFor { (list.adapter?.itemCount ?: 0) > 2 }
        assertEquals(5, list.adapter!!.itemCount)
    }

    @Test
    fun articleTapOpensTheArticleWhenPaidAndTheVipPageWhenNot() {
        val (main, list) = mainScreen()
        waitFor { (list.adapter?.itemCount ?: 0) > 2 }
        // Drops activities started during setup, so nextStartedActivity returns the one started by
        // the tap.
        shadowOf(main).clearNextStartedActivities()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // While unpaid, the article tap opens the pay page.
        assertEquals(AliPayActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        PayBilling.setPaidForTest(true)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PlantActivity::class.java.name, intent.component?.className)
        // Position 2, the first row after the two leading ones, carries detail id 1.
        assertEquals(1L, intent.getLongExtra("extra_detail_id", -1))
    }

    @Test
    fun articlePageShowsTitleAndBlocks() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlantActivity::class.java)
            .putExtra("extra_detail_id", 3L)
        // Opens article 3 directly, without going through the main screen.
        val page = Robolectric.buildActivity(PlantActivity::class.java, intent).setup().get()
        val adapter = page.requireViewById<RecyclerView>(R.id.list).adapter as ArticleAdapter
        waitFor { adapter.itemCount > 0 }
        // Type 0 is the title row, followed by three type-1 blocks.
        assertEquals(listOf(0, 1, 1, 1), adapter.items.map { it.type })
        assertEquals("Repotting in spring", adapter.items[0].content)
        // The loading dialog is gone once the content is shown.
        assertTrue(!page.loadingDialog.isShowing)
    }
}
