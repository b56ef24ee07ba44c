/*
 * Robolectric tests for the history tab and HistoryViewModel, using the real database from the
 * app's graph. save inserts records, showTab hosts the fragment in a plain activity, and waitFor
 * and page pump the main looper until an asynchronous load lands. The tests check that months are
 * shown newest first, that pages hold 30 records, that a recreated view gets a fresh first page
 * and where a paid user's tap leads.
 */
package app.history2

import android.os.Looper
import app.entity.HistoryRecord
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.main.module.classify.history.HistoryViewModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.product.base.ui.WebViewActivity
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.identyresult.PlantDescriptionActivity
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
import presentation.BaseApplication

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * Read on each use, since Robolectric gives every test a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun setUp() {
        // Clears the shared SettingsStore instance so no test inherits another test's store.
        SettingsStore.instance = null
    }

    @After
    fun unpaid() = PayBilling.setPaidForTest(false)

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 10_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            // Runs queued main-thread work such as LiveData deliveries, then sleeps so background
            // loads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun showTab(): Pair<AppCompatActivity, RecyclerView> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow creates the fragment's view before the list is looked up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HistoryFragment()).commitNow()
        val list = host.requireViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return host to list
    }

    @Test
    fun tabShowsMonthsNewestFirstAndLoadsTheNextPageOnScroll() {
        // Five records in the later month and thirty in the earlier one, each a millisecond apart.
        save(*(1..5).map { "2026-12" to time(2026, 12, 2) + it }.toTypedArray())
        save(*(1..30).map { "2026-11" to time(2026, 11, 2) + it }.toTypedArray())
        val (_, list) = showTab()
        val adapter = list.adapter as HistoryAdapter
        assertEquals(listOf("2026-12", "2026-11"), adapter.items.filter { it.isTitle }.map { it.date })
        // Index 6, because the first header and its five rows come before the second header.
        assertEquals(6, adapter.items.indexOfFirst { it.isTitle && it.date == "2026-11" })
        // The first page holds 30 records, five newer and 25 older, which leaves five for the next
        // page.
        assertEquals(30, adapter.items.count { !it.isTitle })
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor { adapter.items.count { !it.isTitle } == 35 }
        assertEquals(35, adapter.items.count { !it.isTitle })
    }

    @Test
    fun recreatedViewListsTheFirstPageOnceAgain() {
        save(*(1..35).map { "2026-11" to time(2026, 11, 2) + it }.toTypedArray())
        val (host, _) = showTab()
        val fragment = host.supportFragmentManager.fragments.first()
        // observeForever delivers the current value at once, so the first page counts as 1 and the
        // reload after reattaching makes 2.
        var pages = 0
        ViewModelProvider(fragment)[HistoryViewModel::class.java].listData.observeForever { pages++ }
        // Detaching and attaching recreate the fragment's view while its view model survives.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor { pages == 2 }
        val rows = (host.requireViewById<RecyclerView>(R.id.recycler_view).adapter as HistoryAdapter).items.filter { !it.isTitle }
        // The 30 rows are all distinct, so the reload started from the first page again rather
        // than appending a second copy or the next page.
        assertEquals(30, rows.size)
        assertEquals(30, rows.map { it.imgPath }.distinct().size)
    }

    @Test
    fun paidTapOpensTheDescriptionAndItsLinkOrTheEncyclopediaWithoutOne() {
        PayBilling.setPaidForTest(true)
        save("2026-12" to time(2026, 12, 2))
        // This record is inserted directly with an empty description and an earlier time, so it
        // sorts below the saved one.
        runBlocking(Dispatchers.IO) {
            app.generatedComponent().databaseProvider.get().historyDao()
                .insert(HistoryRecord(0, "/p/x.jpg", time(2026, 12, 1), "2026-12", "rose", "", "", "https://baike.example/item/rose"))
        }
        val (host, list) = showTab()
        // Position 0 is the month header; position 1 is the newer record, which has a description.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(PlantDescriptionActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(PlantDescriptionActivity::class.java, intent).setup().get()
        assertTrue(page.requireViewById<TextView>(R.id.title_text).text.contains("plant"))
        assertEquals("desc", page.requireViewById<TextView>(R.id.description_text).text.toString())
        page.requireViewById<TextView>(R.id.baike_text).performClick()
        val link = shadowOf(page).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, link.component?.className)
        assertTrue(link.getStringExtra("url")!!.startsWith("https://baike.example/item/"))

        // The record without a description opens its url in the browser straight from the list.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val encyclopedia = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, encyclopedia.component?.className)
        assertEquals("https://baike.example/item/rose", encyclopedia.getStringExtra("url"))
    }

    /**
     * Path, name and url are built from the time, so records with distinct times never collide.
     */
    private fun save(vararg records: Pair<String, Long>) = runBlocking(Dispatchers.IO) {
        val dao = app.generatedComponent().databaseProvider.get().historyDao()
        records.forEach { (month, time) ->
            dao.insert(HistoryRecord(0, "/p/$time.jpg", time, month, "plant $time", "", "desc", "https://baike.example/item/$time"))
        }
    }

    private fun time(year: Int, month: Int, day: Int) =
        Calendar.getInstance().apply { set(year, month - 1, day, 12, 0, 0) }.timeInMillis

    /** Loads one page and returns the rows it emitted. */
    private fun HistoryViewModel.page(more: Boolean): List<HistoryInfo> {
        // Cleared first, so the loop waits for this call's emission rather than returning the
        // previous page.
        listData.value = null
        loadHistory(more)
        val deadline = System.nanoTime() + 10_000_000_000
        while (listData.value == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return listData.value!!
    }

    @Test
    fun positionsContinueAcrossPagesOfOneMonth() {
        save(*(1..70).map { "2026-11" to time(2026, 11, 1) + it * 60_000L }.toTypedArray())
        val viewModel = app.viewModelFactory().create(HistoryViewModel::class.java)
        // The 70 records split into pages of 30, 30 and 10. Only the first page carries the month
        // header, and positions run on across pages.
        val rows = viewModel.page(false) + viewModel.page(true) + viewModel.page(true)
        assertEquals(1, rows.count { it.isTitle })
        assertEquals((0 until 70).toList(), rows.filter { !it.isTitle }.map { it.position })
    }
}
