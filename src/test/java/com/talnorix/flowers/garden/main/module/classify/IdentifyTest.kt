/*
 * Drives ClassifyActivity's navigation graph: the camera screen, the crop screen, and the result
 * screen, which identifies a photo against StubServers and writes a history row. setUp clears the
 * store and NetworkHolder's connectivity manager, stores privacy consent, starts the servers and
 * calls DeviceCamera.add. tearDown waits for CameraX's process-wide provider to finish starting,
 * then shuts it down. screen holds one ActivityController per test, so after open the same
 * activity can be paused, resumed or destroyed. The helpers reach the NavHostFragment, its current
 * fragment and the current destination id, and idleUntil pumps the main looper with a timeout.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.classify.support.CropCleanup
import app.classify.support.PhotoSavedCallback
import app.media.NetworkHolder
import app.prefs.SettingsStore
import com.product.base.ui.WebViewActivity
import com.talnorix.flowers.garden.DeviceCamera
import com.talnorix.flowers.garden.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import com.talnorix.flowers.garden.picker.MediaPickerActivity
import model.MediaInfo
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import presentation.BaseApplication
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentifyTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var store: SettingsStore

    @Before
    fun setUp() {
        SettingsStore.instance = null
        // Cleared together with the store, so no value held from an earlier test remains.
        NetworkHolder.connectivityManager = null
        store = SettingsStore.get(app)!!
        // Consent is stored up front so the privacy dialog does not come up in these tests.
        store.preferences().edit().putBoolean(store.privacyAgreedKey, true).commit()
        StubServers.start()
        DeviceCamera.add(app)
    }

    @After
    fun tearDown() {
        // CameraX's provider is one per process: its start-up ends before it is shut down.
        val provider = ProcessCameraProvider.getInstance(app)
        idleUntil("CameraX") { provider.isDone }
        ProcessCameraProvider.shutdown().get()
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        // The limit is twenty seconds. Each check's message names what was awaited and the latest
        // toast, so a timeout shows where the flow stopped.
        val deadline = System.nanoTime() + 20_000_000_000
        while (!done()) {
            assertTrue("timed out waiting for $what (toast: ${ShadowToast.getTextOfLatestToast()})", System.nanoTime() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun greenPhoto(): File {
        // The camera folder under the cache dir may not exist yet, so its parents are created
        // first.
        val file = File(app.cacheDir, "camera/green.tmp").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 150, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Lazy and per test instance, so open and the later pause, resume or destroy calls all act on
     * one controller.
     */
    private val screen by lazy { Robolectric.buildActivity(ClassifyActivity::class.java) }

    private fun open(): ClassifyActivity {
        val activity = screen.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun ClassifyActivity.host() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The NavHost's primary navigation fragment is the fragment of the current destination.
     */
    private fun ClassifyActivity.current() = host().childFragmentManager.primaryNavigationFragment

    private fun ClassifyActivity.atDestination(id: Int) = host().navController.currentDestination?.id == id

    @Test
    fun photoIsCroppedIdentifiedListedAndSavedToHistory() {
        // Camera permission is granted, and the active network is given the internet capability,
        // so the identify step sees a connection.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        var refreshed = false
        // Records whether the history refresh broadcast was sent on the app's local broadcast
        // manager.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshed = true
            }
        }, IntentFilter("com.talnorix.flowers.garden.ACTION_REFRESH_HISTORY"))
        val activity = open()
        val camera = activity.current() as PictureTakeFragment
        // The camera binds asynchronously, so the test waits for it before touching the flash.
        idleUntil("the camera") { camera.cameraManager?.camera != null }
        camera.binding.flashButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The flash button is expected to turn the torch on.
        assertEquals(TorchState.ON, camera.cameraManager!!.camera!!.cameraInfo.torchState.value)

        val photo = greenPhoto()
        // Calls the photo-saved callback directly with the green file, as a capture would, which
        // should lead to the crop screen.
        PhotoSavedCallback(camera).invoke(photo, Uri.fromFile(photo))
        idleUntil("the crop screen") { activity.current() is CropFragment }
        val crop = activity.current() as CropFragment
        // The crop view loads the photo asynchronously, so the action is clicked only once it has
        // a drawable.
        idleUntil("the photo in the crop view") { crop.binding.cropView.cropImageView.drawable != null }
        crop.binding.actionView.performClick()
        idleUntil("the result screen") { activity.current() is CommonClassifyFragment }

        val result = activity.current() as CommonClassifyFragment
        val list = result.getBinding().rvDetectResult
        idleUntil("the suggestions") { (list.adapter?.itemCount ?: 0) > 0 }
        // The first suggestion's keyword and detailUrl become the expected values for the web page
        // and the history row.
        val first = (list.adapter as ClassifyResultFragment.SuggestionAdapter).items.first()
        assertTrue(first.keyword.isNotEmpty())
        list.getChildAt(0).requireViewById<TextView>(R.id.tv_plant_detail).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals(first.detailUrl, page.getStringExtra("url"))
        assertTrue(refreshed)
        // The history DAO comes from the application's generated component. It is queried with
        // runBlocking on Dispatchers.IO, and Long.MAX_VALUE as the bound lets every row count.
        val history = (app as BaseApplication).generatedComponent().databaseProvider.get().historyDao()
        val saved = { runBlocking(Dispatchers.IO) { history.queryBefore(Long.MAX_VALUE) } }
        idleUntil("the history row") { saved().isNotEmpty() }
        val rows = saved()
        // Exactly one row is expected, named after the first suggestion.
        assertEquals(1, rows.size)
        assertEquals(first.keyword, rows[0].flowerName)
        // The camera's temporary photo goes with the crop screen; the saved crop stays.
        screen.pause().stop().destroy()
        idleUntil("the cleanup") { !photo.exists() }
        assertTrue(File(rows[0].imagePath!!).exists())
    }

    @Test
    fun cameraThatFailedToBindBindsAgainOnResume() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val manager = (open().current() as PictureTakeFragment).cameraManager!!
        idleUntil("the camera") { manager.camera != null }
        // The camera is released and then bound with the front lens, which this device lacks. The
        // lens is then set back to the back camera, and pause and resume should bind it again.
        manager.releaseCamera()
        // This device has no front camera.
        manager.lensFacing = CameraSelector.LENS_FACING_FRONT
        manager.bindCamera()
        manager.lensFacing = CameraSelector.LENS_FACING_BACK
        screen.pause().resume()
        idleUntil("the camera again") { manager.camera != null }
    }

    @Test
    fun albumPickGoesBackToTheCameraScreenAndOnToCrop() {
        val activity = open()
        val camera = activity.current() as PictureTakeFragment
        camera.binding.albumButton.performClick()
        // The album button opens MediaPickerActivity. The picker's result is then delivered
        // through its static selectionCallback.
        assertEquals(MediaPickerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val photo = greenPhoto()
        val picked = MediaInfo(Uri.fromFile(photo), photo.path, "1", "Camera")
        // The pick is delivered as the picker would with one item. After resume, the crop screen
        // should open with photoFrom "album".
        assertEquals(false, MediaPickerActivity.selectionCallback!!.invoke(listOf(picked), picked, false))
        screen.pause().resume()
        idleUntil("the crop screen") { activity.current() is CropFragment }
        assertEquals("album", (activity.current() as CropFragment).photoFrom)
    }

    @Test
    fun cleanupKeepsAPhotoFromTheAlbum() = runBlocking {
        val photo = greenPhoto()
        // Cleanup on a photo from the album leaves the file in place.
        CropCleanup(CropFragment().apply { imagePath = photo.path; photoFrom = "album" }).clean()
        assertTrue(photo.exists())
    }

    @Test
    fun refusedTokenShowsTheErrorToast() {
        // A token of "refused" is stored with an expiry one hour ahead (3,600,000 ms).
        store.preferences().edit().putString(store.androidTokenKey, "refused")
            .putLong(store.androidTokenExpireKey, System.currentTimeMillis() + 3_600_000).commit()
        val activity = open()
        val photo = greenPhoto()
        // Navigates straight to the result screen with the arguments it reads, skipping the camera
        // and crop screens.
        activity.host().navController.navigate(R.id.common_classify_fragment, Bundle().apply {
            putString("saved_path", photo.path)
            putParcelable("result_uri", Uri.fromFile(photo))
        })
        // The error toast expected is saasAppErrorCode formatted with "110".
        val toast = app.getString(R.string.saasAppErrorCode, "110")
        idleUntil("the error toast") { ShadowToast.getTextOfLatestToast() == toast }
    }

    @Test
    fun offlineStartIdentifyShowsTheNoNetworkToast() {
        // Turns off the default network and removes the active network info, so the app sees no
        // connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = open()
        val photo = greenPhoto()
        activity.host().navController.navigate(R.id.crop_fragment, Bundle().apply {
            putString("image_path", photo.path)
            putParcelable("image_uri", Uri.fromFile(photo))
        })
        shadowOf(Looper.getMainLooper()).idle()
        (activity.current() as CropFragment).binding.actionView.performClick()
        // Tapping identify while offline shows no_network_error and stays on the crop screen.
        assertEquals(app.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.atDestination(R.id.crop_fragment))
    }

    @Test
    fun deniedCameraPermissionShowsTheHint() {
        val activity = open()
        val camera = activity.current() as PictureTakeFragment
        // The test did not grant camera permission, so opening the screen requests it.
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(View.GONE, camera.binding.permissionHint.visibility)
        // A denial is fed back through the activity. The hint then shows, and permissionRequestKey
        // is stored as false; reading it with a default of true tells a stored false apart from a
        // missing value.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(View.VISIBLE, camera.binding.permissionHint.visibility)
        assertFalse(store.preferences().getBoolean(store.permissionRequestKey, true))
        // The hint asks again.
        camera.binding.permissionHint.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A new request object means the hint made a second permission request.
        assertNotSame(request, shadowOf(activity).lastRequestedPermission)
    }
}
