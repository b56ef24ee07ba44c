/*
 * Shows one flower card built from the "detail" intent extra, with the image, a blurred copy of it
 * as backdrop, the proverb, the name and the date, and lets the user save or share a snapshot of
 * that card. Saving and sharing both turn the shareContent layout into a bitmap with captureLayout
 * and insert it into MediaStore. Sharing goes through checkPermissionAndShare, which asks for
 * storage permission only on API 23 to 28, and then through shareBitmapUri, which hands the
 * inserted image's Uri to one of the (Context, Uri) -> Boolean share actions. Results are reported
 * through notifyListeners with a "select_share_app_suc" or "select_share_app_fail" event.
 */
package com.talnorix.flowers.garden

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import base.BaseViewBindingActivity
import callback.PermissionExplainCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import databinding.ActivityShareBinding
import permission.PermissionRequester
import app.presentation.MultiActionClickListener
import app.presentation.ShareMomentsClickListener
import app.presentation.ShareQqClickListener
import app.presentation.ToolbarClickListener
import app.report.ReportData
import share.ShareHelper
import app.util.notifyListeners
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Calendar

class ShareActivity : BaseViewBindingActivity() {

    /**
     * Declared lateinit, so any read before getRootView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityShareBinding

    override fun getRootView(): View {
        binding = ActivityShareBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
        // With a missing or null "detail" extra the image, texts and date stay as the layout
        // defines them, but the toolbar and buttons below are still set up.
        val detail = intent.getParcelableExtra<FlowerDetail>("detail")
        detail?.let { flowerDetail ->
            Glide.with(this)
                .load(flowerDetail.imageUrl)
                .into(binding.flowerImage)
            // The same image is loaded a second time, blurred with radius 8, into the backdrop
            // layout.
            Glide.with(this)
                .load(flowerDetail.imageUrl)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(8)))
                .into(binding.wallLayout)
            binding.proverb.text = flowerDetail.proverb
            binding.flowerName.text = flowerDetail.name
            // Calendar.getInstance() uses the device's default time zone, so the shown day follows
            // the phone's zone, not the zone the timestamp was made in.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = flowerDetail.datetime
            }
            // Calendar.MONTH counts from 0, hence the +1, so January prints as 1. Nothing is
            // zero-padded: the ninth day of a month prints as 9, not 09.
            binding.dataText.text = "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}"

        }
        binding.toolbar.apply {
            applyDefaultStyle()
            setBackBtnImage(R.drawable.back_black)
            setTitleColor(resources.getColor(R.color.color_black))
            setTitle(R.string.share)
        }
        binding.saveBtn.setOnClickListener { saveBitmapToGallery() }
        // Each listener reports the tap, then shares under its tag ("pyq", "wx", "more", "qq"),
        // which becomes the shareFlag in the success or failure report.
        binding.shareMoments.setOnClickListener(ShareMomentsClickListener(this))
        binding.shareWx.setOnClickListener(MultiActionClickListener(this, 0))
        binding.shareMoreFi.setOnClickListener(ToolbarClickListener(this, 0))
        binding.shareQq.setOnClickListener(ShareQqClickListener(this))
    }

    /**
     * "More": the system chooser for any app that takes an image.
     */
    class SystemShareAction(private val activity: Activity) : (Context, Uri) -> Boolean {
        /**
         * Returns true once the chooser has been started. Any exception is reported as a
         * "more-Open_System_Exception" failure and gives false, so shareBitmapUri then sends no
         * success report.
         */
        override fun invoke(ctx: Context, uri: Uri): Boolean {
            return try {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)

                activity.startActivity(Intent.createChooser(intent, "title"))
                true
            } catch (e: Exception) {
                notifyListeners(
                    ReportData("select_share_app_fail", "more-Open_System_Exception"),
                    "fail", 3
                )
                false
            }
        }
    }

    /**
     * Does nothing when the capture gives null. Success is reported and toasted only when
     * insertImage returns a non-null result. A failed insert produces no report and no toast.
     */
    fun saveBitmapToGallery() {

        captureLayout(binding.shareContent)?.let {
            var addSuccess = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Write the PNG into the app's pictures folder first, then publish it to the gallery
                val filename = "" + System.currentTimeMillis() + "planet.png"
                val picturesDir =
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val file = File(picturesDir!!.path + "/" + filename)
                val fos: OutputStream?
                try {

                    fos = FileOutputStream(file)
                    it.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    fos.close()
                    // insertImage returns the new entry's Uri string, or null if the insert
                    // failed. Only a non-null result counts as saved.
                    addSuccess = MediaStore.Images.Media.insertImage(
                        this.contentResolver,
                        file.absolutePath, filename, null
                    ) != null
                    val uri = Uri.fromFile(File(file.path))
                    // Asks the media scanner to index the private PNG file as well.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // Below Q the bitmap is inserted directly, with no intermediate file.
                addSuccess = MediaStore.Images.Media.insertImage(
                    this.contentResolver,
                    it, "title", "desc"
                ) != null
            }

            if(addSuccess){
                notifyListeners(
                    ReportData("select_share_app_suc", "gallery"),
                    "success", 3
                )
                Toast.makeText(this, R.string.save_successfully, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /** Shares to the moments page of the chat app. */
        val MomentsShareAction: (Context, Uri) -> Boolean = { ctx, uri ->
            ShareHelper.shareToApp(
                ctx,
                uri,
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                "pyq"
            )
        }

        /** Shares to a chat of the chat app. */
        val WeChatShareAction: (Context, Uri) -> Boolean = { ctx, uri ->
            ShareHelper.shareToApp(
                ctx,
                uri,
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI",
                "wx"
            )
        }

        /** Shares to the QQ app. */
        val QqShareAction: (Context, Uri) -> Boolean = { ctx, uri ->
            ShareHelper.shareToApp(
                ctx,
                uri,
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity." + "JumpActivity",
                "qq"
            )
        }

        /**
         * Briefly turns on the view's drawing cache with a transparent (0) background and builds
         * it. It copies the cached bitmap, then restores the previous cache flag and background
         * color.
         */
        fun captureLayout(layout: ConstraintLayout): Bitmap? {
            layout.clearFocus()
            layout.setPressed(false)
            val willNotCache: Boolean = layout.willNotCacheDrawing()
            layout.setWillNotCacheDrawing(false)
            val color: Int = layout.getDrawingCacheBackgroundColor()
            layout.setDrawingCacheBackgroundColor(0)
            // A cache built with a non-transparent background color is thrown away, so that
            // buildDrawingCache redraws it with color 0.
            if (color != 0) {
                layout.destroyDrawingCache()
            }
            layout.buildDrawingCache()
            //执行生成缓存
            val cacheBitmap: Bitmap? = layout.getDrawingCache()
            if (cacheBitmap == null) {
                return null
            }

            //重新设置cache相关的属性
            val bitmap: Bitmap = Bitmap.createBitmap(cacheBitmap)
            // The bitmap was copied out above because the cache bitmap belongs to the view and is
            // released here.
            layout.destroyDrawingCache()
            layout.setWillNotCacheDrawing(willNotCache)
            layout.setDrawingCacheBackgroundColor(color)
            return bitmap
        }


        fun hasStoragePermission(context: ShareActivity): Boolean {
            // `until` leaves out Q, so the runtime check covers API 23 through 28 only. Every
            // other level returns true without checking.
            return if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M until Build.VERSION_CODES.Q) {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
        }
    }

    /**
     * Any exception from capturing, inserting or parsing leaves bitmapUri null, which is reported
     * as "<shareFlag>-Null_Uri". Success is reported only when the action returns true. A null
     * action, or one that returns false, sends no report.
     */
    fun shareBitmapUri(
        context: Context,
        shareFlag: String,
        action: ((activity: Context, bitmapUri: Uri) -> Boolean)?
    ) {
        val bitmapUri = try {
            Uri.parse(
                MediaStore.Images.Media.insertImage(
                    this.contentResolver,
                    captureLayout(binding.shareContent),
                    "PlantMaster_${System.currentTimeMillis()}",
                    "Share Flower"
                )
            )
        } catch (e: Exception) {
            null
        }

        if (bitmapUri != null) {
            if (action?.invoke(context, bitmapUri) == true) {
                notifyListeners(
                    ReportData("select_share_app_suc", shareFlag),
                    "success", 3
                )
            }
        } else {
            notifyListeners(
                ReportData("select_share_app_fail", "$shareFlag-Null_Uri"),
                "fail", 3
            )
        }
    }

    fun checkPermissionAndShare(
        context: ShareActivity,
        shareFlag: String,
        action: ((activity: Context, bitmapUri: Uri) -> Boolean)?
    ) {
        // The permission check uses this activity, while sharing uses the context argument.
        if (hasStoragePermission(this)) {
            shareBitmapUri(context, shareFlag, action)
        } else {
            val request = PermissionRequester(this).createRequest(
                listOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
            request.explainReasonCallback = PermissionExplainCallback(this)
            // Shares only if every requested permission was granted. A denial ends the flow
            // silently.
            request.request { allGranted, _, _ ->
                if (allGranted) {
                    shareBitmapUri(context, shareFlag, action)
                }
            }
        }
    }
}
