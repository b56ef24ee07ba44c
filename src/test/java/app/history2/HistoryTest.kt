package app.history2

import android.os.Looper
import app.entity.HistoryRecord
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.main.module.classify.history.HistoryViewModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.BaseApplication

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun setUp() {
        SettingsStore.instance = null
    }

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
        val rows = viewModel.page(false) + viewModel.page(true) + viewModel.page(true)
        assertEquals(1, rows.count { it.isTitle })
        assertEquals((0 until 70).toList(), rows.filter { !it.isTitle }.map { it.position })
    }
}
