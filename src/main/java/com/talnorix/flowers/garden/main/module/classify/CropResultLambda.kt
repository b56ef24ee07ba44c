/*
 * Re-decodes the cropped image at the fragment's file path on the IO dispatcher. If the bitmap is
 * larger than 4 KB, it asks Glide to reload it at 1080 pixels wide with the aspect ratio kept, and
 * rewrites the same file as JPEG. The IO block returns a success flag paired with a failure
 * reason. On success the caller navigates to the classify screen with the crop URI, path and photo
 * source; on failure it reports "crop_fail" to listeners and shows a toast, then dismisses the
 * crop dialog.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Size
import android.widget.Toast
import app.classify.support.CropToClassifyAction
import app.media.ImageSizes
import app.report.ReportData
import androidx.navigation.fragment.NavHostFragment.findNavController
import app.util.notifyListeners
import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.App
import com.talnorix.flowers.garden.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CropResultLambda(
    private val fragment: CropFragment,
    private val cropResultUri: Uri
) {
    /**
     * The navigation, toast and dialog calls after withContext run on the caller's dispatcher, not
     * on IO.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        val cropResult = withContext(Dispatchers.IO) {
            val path = fragment.filePath
            // A null or empty path stops here with reason "NullPath", before any decoding or file
            // access.
            if (TextUtils.isEmpty(path)) {
                return@withContext false to "NullPath"
            }
            try {
                var isSuccess = true
                var reason: String? = null

                // The decoded bitmap is stored on the fragment first, so it stays there even when
                // the resize branch below is skipped; a null decode returns "CropDecodeFailure".
                fragment.bitmap = BitmapFactory.decodeFile(path)
                val bitmap = fragment.bitmap ?: return@withContext false to "CropDecodeFailure"
                // Only bitmaps allocating more than 4096 bytes are resized and rewritten; smaller
                // ones succeed with the file left as it is.
                if (bitmap != null && bitmap.allocationByteCount > 4 * 1024) {
                    val resizeWidth = 1080
                    val contentResolver = App.instance.contentResolver
                    val size = ImageSizes.getImageSize(contentResolver, fragment.filePath!!)
                    // Example: a 3000x4000 source gives 1080 * (4000 / 3000) = 1440, so the target
                    // is 1080x1440; an unknown size or zero width gives 0f.
                    val resizeHeight = if (size != null && size.width > 0) {
                        resizeWidth * ((size.height.toFloat()) / size.width)
                    } else {
                        0f
                    }
                    // Int.MIN_VALUE on both sides keeps the image's original size
                    val targetSize = if (resizeHeight == 0f) {
                        Size(Int.MIN_VALUE, Int.MIN_VALUE)
                    } else {
                        Size(resizeWidth, resizeHeight.toInt())
                    }
                    val bmpWidth: Int
                    val bmpHeight: Int
                    targetSize.apply {
                        bmpWidth = width
                        bmpHeight = height
                    }
                    // get() blocks until Glide finishes, which is acceptable on the IO dispatcher;
                    // any load error throws and becomes "CropException".
                    fragment.bitmap = Glide
                        .with(fragment)
                        .asBitmap()
                        .load(fragment.filePath)
                        .submit(bmpWidth, bmpHeight)
                        .get()

                    var imagePath: String? = null
                    val imageFile = File(fragment.filePath!!)
                    // A null Glide result deletes the file and leaves imagePath null, which
                    // becomes "CropSaveFailure" below.
                    if (fragment.bitmap == null) {
                        imageFile.delete()
                    } else {
                        if (imageFile.exists()) {
                            imageFile.delete()
                        }
                        var imageFOutStream: FileOutputStream? = null
                        try {
                            imageFOutStream = FileOutputStream(imageFile)
                            // The resized JPEG replaces the file at the original path, so the
                            // classify step later reads the rescaled image from the same path.
                            val res = fragment.bitmap?.compress(
                                Bitmap.CompressFormat.JPEG,
                                90,
                                imageFOutStream
                            )
                            imageFOutStream.flush()
                            // The path is recorded only when compress reports success, so a false
                            // or null result counts as a save failure.
                            if (res == true) {
                                imagePath = imageFile.absolutePath
                            }
                        } catch (e: IOException) {
                            imageFile.delete()
                        } finally {
                            // Errors on close are swallowed so they cannot discard an already
                            // written file or its result.
                            try {
                                imageFOutStream?.close()
                            } catch (e: Exception) {
                            }
                        }
                    }
                    if (imagePath == null) {
                        isSuccess = false
                        reason = "CropSaveFailure"
                    }
                }
                return@withContext isSuccess to reason
            } catch (e: Exception) {
                return@withContext false to "CropException"
            }
        }

        if (cropResult.first) {
            val path = fragment.filePath ?: ""
            val photoFrom = fragment.photoFrom
            try {
                // Navigation errors are caught and ignored, so the dialog dismissal below still
                // runs.
                findNavController(fragment).navigate(
                    CropToClassifyAction(
                        cropResultUri,
                        path,
                        photoFrom
                    )
                )
            } catch (e: Exception) {
            }
        } else {
            // The report falls back to "cropFailure" when no reason is set, while the toast
            // formats the raw reason.
            val reason = cropResult.second ?: "cropFailure"
            notifyListeners(ReportData("crop_fail", reason), "fail", 3)
            fragment.requireContext().apply {
                Toast.makeText(this, resources.getString(R.string.crop_failed, cropResult.second), Toast.LENGTH_SHORT).show()
            }
        }
        fragment.cropDialog.dismiss()
    }
}
