/*
 * Debounces taps and, on an accepted tap, captures a photo to a timestamped .tmp file through
 * CameraX. A subclass must also implement PictureTakeHost, because onClick casts itself to reach
 * the fragment. That fragment's cameraManager supplies the ImageCapture, output folder, lens
 * facing and executor. Right after takePicture is queued, the PostDelayedRunner is invoked, while
 * PhotoSaveCallback reports the saved file later through PhotoSavedCallback.
 */
package app.media

import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import app.camera.PhotoSaveCallback
import app.classify.support.PhotoSavedCallback
import app.classify.support.PictureTakeHost
import app.classify.support.PostDelayedRunner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

abstract class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // For example, a tap at 1000 ms followed by one at 1400 ms is dropped, but one at 1500 ms
        // goes through.
        if (now - lastClickTime < 500) return
        val fragment = (this as PictureTakeHost).fragment
        val cameraManager = fragment.cameraManager
        if (cameraManager != null) {
            val onTake = PostDelayedRunner(fragment)
            val onSaved = PhotoSavedCallback(fragment)
            val imageCapture = cameraManager.imageCapture
            if (imageCapture != null) {
                val photoFile = File(
                    cameraManager.outputDirectory,
                    SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
                        .format(System.currentTimeMillis()) + ".tmp"
                )
                val metadata = ImageCapture.Metadata()
                // mirror the saved picture when the front lens is in use
                metadata.isReversedHorizontal = cameraManager.lensFacing == CameraSelector.LENS_FACING_FRONT
                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                    .setMetadata(metadata)
                    .build()
                imageCapture.takePicture(
                    outputOptions,
                    cameraManager.cameraExecutor,
                    PhotoSaveCallback(photoFile, onSaved)
                )
                onTake.invoke()
            }
        }
        // Stamped even when no camera or capture use case was available, so those taps also start
        // the 500 ms window.
        lastClickTime = System.currentTimeMillis()
    }
}
