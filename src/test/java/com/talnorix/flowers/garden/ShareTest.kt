/*
 * Exercises ShareActivity, opened with a Rose FlowerDetail under "detail": saving the card to the
 * media store, a save whose write fails, and sending the image to a chat app. storedImage
 * registers an output stream on the content resolver's shadow for the row the save is expected to
 * insert, so a test can read the bytes written or make the write fail. NATIVE graphics mode makes
 * the card actually draw, so the saved bytes are a real encoded image.
 */
package com.talnorix.flowers.garden

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    @Before
    fun setUp() {
        SettingsStore.instance = null
        StubServers.start()
    }

    private fun shareCard(): ShareActivity {
        val detail = FlowerDetail().apply {
            name = "Rose"
            proverb = "A rose speaks where words fall short."
            datetime = System.currentTimeMillis()
            imageUrl = "https://api.floraguide.example/img/rose.png"
        }
        val intent = Intent(Intent.ACTION_VIEW).putExtra("detail", detail)
        return Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
    }

    /** The media store's first new image: its row, and the bytes written into it. */
    private fun ShareActivity.storedImage(out: OutputStream): Uri {
        // Row 1 under the external images URI is where the first insert is expected to land.
        // Registering a stream there sends openOutputStream on that URI to out.
        val row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")
        shadowOf(contentResolver).registerOutputStream(row, out)
        return row
    }

    @Test
    fun saveWritesTheCardToTheMediaStore() {
        val activity = shareCard()
        val image = ByteArrayOutputStream()
        activity.storedImage(image)
        activity.binding.saveBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A JPEG begins with FF D8.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), image.toByteArray().take(2))
        assertEquals(activity.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveThatTheMediaStoreRefusesShowsNoSuccess() {
        val activity = shareCard()
        // write throws the bytes away and close throws IOException, so the save fails at its last
        // step. No toast at all is expected then.
        activity.storedImage(object : OutputStream() {
            override fun write(b: Int) = Unit
            override fun close() = throw IOException("disk full")
        })
        activity.binding.saveBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareToTheChatAppSendsTheImageToItsPackage() {
        val activity = shareCard()
        // Installing the package makes the chat app visible to the package manager before the
        // share button is pressed.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        activity.binding.shareWx.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertEquals("com.tencent.mm", send.component!!.packageName)
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }
}
