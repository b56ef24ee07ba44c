/*
 * Runs the crop screen: handleArguments reads the source image path, URI and origin, and finishes
 * the host activity when the path or URI is missing. onContentReady then creates a temp output
 * file in the "crop" cache folder, loads the source URI into the crop view writing to that file,
 * and wires the action button. Crop results come back through cacheCropResultImage, and onDestroy
 * starts a cleanup coroutine. If imageUri is still null when onContentReady runs, the crop view
 * receives no image.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import ui.click.DispatchClickListener
import databinding.CropBinding
import app.picker.ui.LoadingDialog
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.FileHelper
import app.report.ReportData
import base.BaseFragment
import app.classify.support.CropCleanup
import callbacks.CropSetupRunnable
import app.util.notifyListeners

class CropFragment : BaseFragment() {

    lateinit var binding: CropBinding
    /**
     * Defaults to "photo" and is replaced by the "photo_from" argument, which falls back to the
     * same value.
     */
    var photoFrom = "photo"

    /**
     * Lazy, so requireActivity is only called on first use. Touches outside the dialog don't close
     * it; CropFragmentCallback dismisses it when cropping fails.
     */
    val cropDialog by lazy {
        LoadingDialog(requireActivity()).apply { setCanceledOnTouchOutside(false) }
    }

    var bitmap: Bitmap? = null
    var imagePath: String? = null
    var imageUri: Uri? = null
    /**
     * Absolute path of the temp output file; it stays null when no context is available in
     * onContentReady.
     */
    var filePath: String? = null

    /** Resizes and keeps the crop result, then opens the result screen (CropResultLambda). */
    suspend fun cacheCropResultImage(resultUri: Uri, context: Context?) =
        CropResultLambda(this, resultUri).run(lifecycleScope)

    @OptIn(DelicateCoroutinesApi::class)
    override fun onDestroy() {
        super.onDestroy()
        // The fragment's own scope is already cancelled here, so the cleanup outlives it.
        GlobalScope.launch {
            CropCleanup(this@CropFragment).clean()
        }
    }

    /**
     * Reports a page "show" event on every start, including returns from the background.
     */
    override fun onStart() {
        super.onStart()
        notifyListeners(
            ReportData("page", "crop_page"),
            "show",
            3
        )
    }

    override fun createContentView(): View {
        CropBinding.inflate(layoutInflater, null, false).run {
            binding = this
        }
        return binding.root
    }

    override fun onContentReady() {
        // Seconds rather than milliseconds, so 5000 ms gives "Crop-5"; two crops within the same
        // second share a name.
        val fileName = "Crop-${System.currentTimeMillis() / 1000}"

        // With no context, cropFile is null, so outputUri is null and the image load below is
        // skipped.
        val cropFile = context
            ?.run {
                val dir = FileHelper.getCacheFolder(this, "crop")
                File(dir, fileName + ".tmp")
            }
            .also { if (it != null) filePath = it.absolutePath }

        val outputUri = cropFile?.let { Uri.fromFile(it) }

        binding.cropView.apply {
            // The setup only runs when the host is a ClassifyActivity. It is posted to the
            // toolbar, so it runs later on the main thread, not inline.
            activity.let { activity ->
                if (activity is ClassifyActivity) {
                    activity.binding.toolbar.post(CropSetupRunnable(3, this, activity))
                }
            }
        }

        // Loads the source image into the crop view in the background, writing to the temp file
        val sourceUri = imageUri
        // Loading needs both a destination and a source; if either is missing the view stays
        // empty.
        if (outputUri != null && sourceUri != null) {
            binding.cropView.cropImageView.setImageUri(sourceUri, outputUri)
        }

        binding.actionView.setOnClickListener(DispatchClickListener(2, this))
    }

    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)

        imagePath = arguments.getString("image_path")
        // API 33 and above use the typed getParcelable; older versions fall back to the untyped
        // call.
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("image_uri", Uri::class.java)
        } else {
            arguments.getParcelable<Uri>("image_uri")
        }
        photoFrom = arguments.getString("photo_from", "photo")

        // Null or "" paths, a null URI and Uri.EMPTY all finish the activity. The method doesn't
        // return early, so the fields keep the values just read.
        if (TextUtils.isEmpty(imagePath) || imageUri == null || imageUri == Uri.EMPTY) {
            activity?.finish()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
