/*
 * Checks that view models built by the application's factory reach real collaborators: article
 * loading against the stub servers, access token caching in the settings store and the history
 * DAO's paged query.
 */
package app.presentation

import android.os.Looper
import app.entity.HistoryRecord
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.main.module.classify.ClassifyViewModel
import com.talnorix.flowers.garden.main.module.plant.PlantViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.BaseApplication
import status.LoadStatus
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class GraphTest {
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun setUp() {
        SettingsStore.instance = null
        StubServers.start()
    }

    @Test
    fun viewModelFromTheGraphLoadsTheArticles() {
        val viewModel = app.viewModelFactory().create(PlantViewModel::class.java)
        viewModel.loadPlantHelps()
        val deadline = System.nanoTime() + 10_000_000_000
        // Waits for the first loading emission, which pairs a LoadStatus with the articles.
        while (viewModel.loading.value == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val (status, articles) = viewModel.loading.value!!
        assertEquals(LoadStatus.SUC, status)
        assertTrue(articles!!.isNotEmpty())
    }

    @Test
    fun tokenIsReusedUntilFiveMinutesBeforeItExpires() = runBlocking {
        val viewModel = app.viewModelFactory().create(ClassifyViewModel::class.java)
        var first: String? = null
        var second: String? = null
        viewModel.fetchAccessToken { first = it }
        // A second fetch right away must reuse the stored token.
        viewModel.fetchAccessToken { second = it }
        assertNotNull(first)
        assertEquals(first, second)

        val store = viewModel.config
        // Moves the stored expiry to four minutes ahead, inside the five-minute margin, so the
        // next fetch must ask for a new token.
        store.preferences().edit()
            .putLong(store.androidTokenExpireKey, System.currentTimeMillis() + 4 * 60 * 1000).commit()
        var third: String? = null
        viewModel.fetchAccessToken { third = it }
        assertNotNull(third)
        assertNotEquals(first, third)
    }

    @Test
    fun historyIsReadAPageAtATimeBeforeATime() = runBlocking(Dispatchers.IO) {
        val dao = app.generatedComponent().databaseProvider.get().historyDao()
        (1..35).forEach {
            // 35 records with times from 1000 to 35000 ms; the path and name are unique per
            // record.
            dao.insert(HistoryRecord(0, "p$it", it * 1000L, "2026-12", "plant $it", "", "", ""))
        }
        // Long.MAX_VALUE as the bound returns the newest 30, newest first.
        val page = dao.queryBefore(Long.MAX_VALUE)
        assertEquals(30, page.size)
        assertEquals(35_000L, page.first().date)
        // Passing a page's oldest time as the bound returns the remaining, strictly earlier
        // records, still newest first.
        assertEquals(listOf(5_000L, 4_000L, 3_000L, 2_000L, 1_000L), dao.queryBefore(page.last().date).map { it.date })
    }
}
