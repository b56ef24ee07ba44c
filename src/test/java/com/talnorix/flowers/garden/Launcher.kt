/*
 * Runs the app under Robolectric from its launcher intent, the way the system would start it, and
 * saves a PNG of each activity and each newly shown dialog to target/screens/, numbered in order.
 * Taps named in the tap system property are used one at a time against the showing dialog, or
 * against the activity window when no dialog is showing. When the taps run out or the activity
 * finishes, the loop moves on to the next activity that activity started, and it stops when none
 * was started. idle gives server replies time to arrive between steps.
 */
package com.talnorix.flowers.garden

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.StubServers

/**
 * The README's start command: starts the stand-in servers and the app as Android does, and saves
 * each screen it shows to target/screens/. -Dtap=id1,id2 taps those views in order, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    /**
     * Created at construction, so save can write files without checking for the folder.
     */
    private val out = File("target/screens").apply { mkdirs() }
    /**
     * Pre-incremented in save, so the first screenshot is numbered 01.
     */
    private var shots = 0
    /**
     * For example, -Dtap=btn_a,,btn_b queues btn_a then btn_b; blank entries are dropped.
     */
    private val taps = ArrayDeque(System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() })

    @Test
    fun launch() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        DeviceCamera.add(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown: Dialog? = null
        while (intent != null) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            idle()
            save(activity.javaClass.simpleName, activity.window.decorView)
            while (true) {
                // A dialog counts as new only while it is showing and is not the one already
                // saved, so each dialog is saved once.
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== shown }
                dialog?.let { shown = it; save("dialog", it.window!!.decorView) }
                // Taps go to the remembered dialog while it still shows; otherwise they go to the
                // activity's window.
                val root = (shown?.takeIf { it.isShowing }?.window ?: activity.window).decorView
                val name = taps.removeFirstOrNull() ?: break
                // The view id is looked up by resource name in the app's package. The safe call
                // skips the tap when no view in that window matches.
                root.findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName))?.performClick()
                idle()
                // A finishing activity takes no more taps; the outer loop moves on to any activity
                // it started.
                if (activity.isFinishing) break
            }
            // Null when the activity started nothing, which ends the outer loop.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    /** Lets the main looper run for about a second, so answers from the servers arrive. */
    private fun idle() = repeat(20) {
        // Each of the 20 rounds runs all due main-looper work and then sleeps 50 ms, so replies
        // from background threads can be posted for the next round.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun save(name: String, view: View) {
        // Width and height are clamped to at least 1 because Bitmap.createBitmap throws on a zero
        // size, as with a view that has not been laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // For example, the third save of MainActivity writes 03-MainActivity.png.
        File(out, "%02d-%s.png".format(++shots, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
