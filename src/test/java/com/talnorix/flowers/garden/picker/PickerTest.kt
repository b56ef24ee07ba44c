/*
 * Robolectric tests that start MediaPickerActivity with setup() and then read its views, adapters
 * and dialogs directly. The first test stands TwoImagesProvider in for the media store and grants
 * image access. It then waits until both images load, filters by folder and taps the one image
 * left, which must reach MediaPickerActivity.selectionCallback and close the picker. The other two
 * tests start without the permission: one checks the tip and the request the picker makes, and the
 * other denies two requests through deny and looks for the reason text.
 */
package com.talnorix.flowers.garden.picker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PermissionGroupInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.view.View
import app.prefs.SettingsStore
import com.talnorix.flowers.garden.R
import model.MediaInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's media store: two images in two folders. */
class TwoImagesProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Whatever projection, selection or sort is passed, every query returns the same two rows,
     * rose.jpg in bucket "10" named Camera and tulip.jpg in bucket "20" named Garden, which is
     * where the test's expected folder name, path and bucket id come from.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME)).apply {
            addRow(arrayOf(1L, "/sdcard/DCIM/Camera/rose.jpg", "10", "Camera"))
            addRow(arrayOf(2L, "/sdcard/Pictures/Garden/tulip.jpg", "20", "Garden"))
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class PickerTest {
    @Before
    fun setUp() {
        // Clears the shared SettingsStore singleton before every test, so no test sees an instance
        // another one left behind.
        SettingsStore.instance = null
    }

    /**
     * Polls done for up to ten seconds (10_000_000_000 ns), running the main looper and sleeping
     * 20 ms between checks. It returns quietly on timeout, so the caller asserts the condition
     * again afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 10_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun foldersFilterTheGridAndATapHandsTheImageBack() {
        // "media" is the media store's authority, so queries on MediaStore URIs reach
        // TwoImagesProvider instead of the device's store.
        Robolectric.setupContentProvider(TwoImagesProvider::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        var picked: MediaInfo? = null
        MediaPickerActivity.selectionCallback = { _, item, _ -> picked = item; false }
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        waitFor { picker.mediaAdapter.itemCount == 2 }
        assertEquals(2, picker.mediaAdapter.itemCount)
        // Being the latest dialog proves the loading dialog was shown, and not showing proves
        // loading has dismissed it.
        assertTrue(ShadowDialog.getLatestDialog() === picker.loadingDialog && !picker.loadingDialog.isShowing)

        picker.viewBinding.tvFolder.performClick()
        assertTrue(picker.folderPopup.isShowing)
        // Finds Garden by name, so the test holds whatever order or extra entries the folder list
        // has.
        val garden = picker.folderAdapter.filterInfos.indexOfFirst { it.name == "Garden" }
        picker.folderPopup.performItemClick(garden)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Garden", picker.viewBinding.tvFolder.text.toString())
        assertEquals(listOf("/sdcard/Pictures/Garden/tulip.jpg"), picker.mediaAdapter.dataList.map { it.path })

        picker.viewBinding.rvMedia.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("20", picked?.bucketId)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun withoutPermissionTheTipAndAllowButtonShow() {
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        val tip = picker.getString(R.string.permission_tip_request, picker.getString(R.string.app_name))
        assertEquals(tip, picker.viewBinding.tvPermissionTip.text.toString())
        assertEquals(View.VISIBLE, picker.viewBinding.groupPermission.visibility)
        assertEquals(View.VISIBLE, picker.viewBinding.btnAllow.visibility)
        assertEquals(0, picker.mediaAdapter.itemCount)
        val asked = shadowOf(picker).lastRequestedPermission.requestedPermissions
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.toList())
    }

    /** Answers the picker's pending permission request with a denial, as the system would. */
    private fun deny(picker: MediaPickerActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(picker).nextStartedActivityForResult
        // -1 is PackageManager.PERMISSION_DENIED, and the two extras are where the platform
        // returns the names and results of a permission request.
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(-1))
        shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, answer)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun allowAfterADenialExplainsWhyTheAlbumNeedsPhotos() {
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        // The device's permission group, which the reason dialog lists.
        shadowOf(picker.packageManager).addPermissionGroupInfo(
            PermissionGroupInfo().apply { name = "android.permission-group.READ_MEDIA_VISUAL"; labelRes = R.string.picker_title }
        )
        // From here Robolectric reports that a rationale should be shown for the image permission,
        // which steers how the picker treats the next denial.
        shadowOf(picker.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true)
        // The first denial answers the request made at start-up, and after Allow asks again the
        // second deny refuses that one too.
        deny(picker)
        picker.viewBinding.btnAllow.performClick()
        deny(picker)
        val reason = picker.getString(R.string.picture_permission, picker.getString(R.string.app_name))
        val found = ArrayList<View>()
        // findViewsWithText matches views whose text contains the reason, ignoring case, so
        // exactly one match means the dialog shows it once.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, reason, View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
    }
}
