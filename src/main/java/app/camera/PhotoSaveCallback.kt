/*
 * Adapts CameraX's save callback to a plain (file, uri) lambda that is tied to the file the
 * capture was written to.
 */
package app.camera

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File

/**
 * Hands a saved capture to [onSaved] as (file, uri); the uri falls back to the file's. A failed
 * capture is dropped, and the user stays on the camera screen.
 */
class PhotoSaveCallback(
    private val photoFile: File,
    private val onSaved: (File, Uri) -> Unit
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // When CameraX reports no saved uri, a file uri is built from photoFile, so onSaved never
        // receives a null uri.
        onSaved(photoFile, outputFileResults.savedUri ?: Uri.fromFile(photoFile))
    }

    override fun onError(exception: ImageCaptureException) {
    }
}
