package app.plant.ui

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.article.ArticleAdapter
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.module.plant.PlantActivity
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
        StubServers.start()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 10_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun articlePageShowsTitleAndBlocks() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlantActivity::class.java)
            .putExtra("extra_detail_id", 3L)
        val page = Robolectric.buildActivity(PlantActivity::class.java, intent).setup().get()
        val adapter = page.requireViewById<RecyclerView>(R.id.list).adapter as ArticleAdapter
        waitFor { adapter.itemCount > 0 }
        assertEquals(listOf(0, 1, 1, 1), adapter.items.map { it.type })
        assertEquals("Repotting in spring", adapter.items[0].content)
        assertTrue(!page.loadingDialog.isShowing)
    }
}
