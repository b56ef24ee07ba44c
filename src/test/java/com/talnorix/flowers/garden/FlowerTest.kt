/*
 * Drives the daily flower pager and the month calendar under Robolectric, with servers started by
 * StubServers, and checks the names shown against the same flowers.json those servers read. setUp
 * clears the shared SettingsStore and sets the default zone to UTC+8 before each test, and
 * restoreZone puts back the zone captured when the test instance was built. waitFor pumps the main
 * looper until a condition holds. flowerOf works out which name belongs to a given day, so
 * assertions compare names without fixed strings. The pager tests depend on page order: older days
 * sit at lower positions, and loading more inserts them in front.
 */
package com.talnorix.flowers.garden

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.main.module.flower.FlowerDetailActivity
import com.talnorix.flowers.garden.main.module.flower.FlowerViewModel
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import com.google.gson.JsonParser
import flower.click.FlowerDetailFragment
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class FlowerTest {
    /**
     * Read when the instance is built, which is before setUp changes the default, so restoreZone
     * can put back the device's own zone and later tests are not left in UTC+8.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // Clears the shared store instance so each test starts without whatever an earlier test
        // left there.
        SettingsStore.instance = null
        StubServers.start()
        // The app asks the content server for days in UTC+8 (timezone=8); so does this device.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to ten seconds (10,000,000,000 ns). Each round runs the main looper's
        // queued work and then sleeps 20 ms, so answers from other threads can post back. The
        // final idle and assert make a timeout fail the test instead of passing quietly.
        val deadline = System.nanoTime() + 10_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done())
    }

    /**
     * Names in file order from the flowers array of flowers.json, in the directory given by the
     * stubs.data system property. It is lazy, so only tests that call flowerOf read the file.
     */
    private val names by lazy {
        JsonParser.parseReader(File(System.getProperty("stubs.data"), "flowers.json").reader())
            .asJsonObject["flowers"].asJsonArray.map { it.asJsonObject["name"].asString }
    }

    /** The stand-in's flower [daysAgo] days before today: flowers[day mod n], days since 1970 in UTC+8. */
    private fun flowerOf(daysAgo: Int): String {
        // Days since the epoch on the UTC+8 calendar. Adding 8 hours before dividing by 86,400,000
        // ms makes the day change at midnight in that zone. For example, 23:30 UTC on day d is
        // 07:30 the next day in UTC+8, so the result is d + 1.
        val today = Math.floorDiv(System.currentTimeMillis() + 8 * 3_600_000L, 86_400_000L)
        // floorMod keeps the index in 0 until names.size. For example, with 5 names and today =
        // 19,723, daysAgo 1 gives 19,722 mod 5 = 2, which is the third name.
        return names[Math.floorMod(today - daysAgo, names.size.toLong()).toInt()]
    }

    /**
     * Casts the pager's adapter to the activity's nested type so tests can read itemCount and
     * details. It throws ClassCastException if any other adapter is set.
     */
    private fun FlowerDetailActivity.adapter() = binding.flowersPager.adapter as FlowerDetailActivity.FlowerPagerAdapter

    /** The name on the day card the pager shows. */
    private fun FlowerDetailActivity.shownName(): String {
        val pager = binding.flowersPager
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" followed by its item id,
        // so the fragment for the current page is found by that tag.
        val card = supportFragmentManager.findFragmentByTag("f" + adapter().getItemId(pager.currentItem))
        return (card as FlowerDetailFragment).binding.tvName.text.toString()
    }

    @Test
    fun monthBeforeJanuaryIsDecemberOfTheYearBefore() {
        // A January date checks that stepping back a month also lowers the year: 2024-01 has to
        // come out as 2023-12.
        val january = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 15, 12, 0) }
        val start = Calendar.getInstance().apply { timeInMillis = FlowerViewModel.shiftToPreviousMonth(january.timeInMillis) }
        assertEquals(2023, start[Calendar.YEAR])
        assertEquals(Calendar.DECEMBER, start[Calendar.MONTH])
    }

    @Test
    fun pagerOpensOnTodayAndLoadsOlderDaysAtTheFirstPage() {
        // setup() runs create, start and resume, but the first page of days comes from the server,
        // so the test waits until the adapter has items.
        val activity = Robolectric.buildActivity(FlowerDetailActivity::class.java).setup().get()
        waitFor { activity.adapter().itemCount > 0 }
        assertEquals(flowerOf(0), activity.shownName())
        // The pager opens one position before the last, at itemCount - 2, and that page holds
        // today's flower.
        assertEquals(activity.adapter().itemCount - 2, activity.binding.flowersPager.currentItem)
        activity.binding.enFlowerTh.performClick()
        // The started intent carries today's FlowerDetail as a parcelable under "detail".
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(flowerOf(0), share.getParcelableExtra("detail", FlowerDetail::class.java)!!.name)
        activity.requireViewById<View>(R.id.title_bar_btn).performClick()
        assertEquals(FlowerHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // enFlowerScien is expected to step back to yesterday. Idling lets the page change finish
        // before the card is read.
        activity.binding.enFlowerScien.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(flowerOf(1), activity.shownName())
        activity.binding.enFlowerName.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The count and the oldest datetime are taken before jumping to position 0. Reaching the
        // first page should load older days, so the item count grows and the first entry's
        // datetime becomes earlier, which shows the new days go in front.
        val loaded = activity.adapter().itemCount
        val first = activity.adapter().details.first().datetime
        activity.binding.flowersPager.currentItem = 0
        waitFor { activity.adapter().itemCount > loaded }
        assertTrue(activity.adapter().details.first().datetime < first)
    }

    @Test
    fun calendarListsDaysByMonthAndADayOpensThePagerThere() {
        val calendar = Robolectric.buildActivity(FlowerHistoryActivity::class.java).setup().get()
        val list = calendar.binding.recyclerView
        val adapter = list.adapter as CalendarAdapter
        waitFor { adapter.itemCount > 0 }
        val now = Calendar.getInstance()
        // Position 0 is the current month's header. The month is Calendar.MONTH plus one because
        // Calendar months count from zero, so March shows as 3.
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.month)
        assertEquals("${now[Calendar.YEAR]}年${now[Calendar.MONTH] + 1}月", title.text.toString())
        // Newest first: this month's days under its title, then the month before under its own.
        val nextTitle = (1 until adapter.itemCount).first { adapter.items[it].isMonthHeader }
        // Each day of the month so far takes one row between the two headers. On the 10th, days
        // fill positions 1 to 10 and the next header is at 11, so nextTitle - 1 equals 10.
        assertEquals(now[Calendar.DAY_OF_MONTH], nextTitle - 1)

        // Position 1 is today, and headers are skipped, so this finds yesterday even on the 1st.
        // Then position 2 is the previous month's header, and position 3 is that month's last day.
        val yesterday = (2 until adapter.itemCount).first { !adapter.items[it].isMonthHeader }
        list.findViewHolderForAdapterPosition(yesterday)!!.itemView.performClick()
        val intent = shadowOf(calendar).nextStartedActivity
        // The intent the calendar started is replayed into a new pager activity, which should open
        // on yesterday's flower.
        val pager = Robolectric.buildActivity(FlowerDetailActivity::class.java, intent).setup().get()
        waitFor { pager.adapter().itemCount > 0 }
        assertEquals(flowerOf(1), pager.shownName())

        // The row and header counts are taken before scrolling to the last row, which should load
        // a further page of earlier months.
        val firstPage = adapter.itemCount
        val titles = adapter.items.count { it.isMonthHeader }
        var inserted = 0
        // Counting range inserts checks that the adapter reports new rows as inserts. A bare
        // notifyDataSetChanged would leave inserted at 0 and fail the last assert.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += itemCount
            }
        })
        list.scrollToPosition(firstPage - 1)
        waitFor { adapter.itemCount > firstPage }
        assertTrue(adapter.items.count { it.isMonthHeader } > titles)
        assertEquals(adapter.itemCount - firstPage, inserted)
    }
}
