// Stand-in for CameraX's androidx.camera:camera-core (not served by the registry): the members
// that CameraManager and the shutter use, on the device's camera2 service. It finds a camera by
// lens facing, reads its flash unit and sets the torch through android.hardware.camera2 (which
// Robolectric shadows); it has no frames, so takePicture reports ERROR_CAMERA_CLOSED.
package androidx.camera.core

import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.util.Rational
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

abstract class UseCase {
    /** The camera this use case is bound to, or null. */
    var boundCamera: Camera? = null
}

class Preview private constructor() : UseCase() {
    interface SurfaceProvider

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun setTargetResolution(size: Size) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = Preview()
    }
}

class ImageCapture private constructor() : UseCase() {
    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }
            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    /** Reports on [executor]: the stand-in has no camera frames to save. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "No camera frames in this stand-in", null))
        }
    }

    class Builder {
        fun setCaptureMode(mode: Int) = this
        fun setTargetResolution(size: Size) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageCapture()
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_CAMERA_CLOSED = 3
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class CameraSelector private constructor(val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK
        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = CameraCharacteristics.LENS_FACING_FRONT
        const val LENS_FACING_BACK = CameraCharacteristics.LENS_FACING_BACK
    }
}

class ViewPort private constructor(val aspectRatio: Rational, val rotation: Int) {
    class Builder(private val aspectRatio: Rational, private val rotation: Int) {
        fun build() = ViewPort(aspectRatio, rotation)
    }
}

class UseCaseGroup private constructor(val viewPort: ViewPort?, val useCases: List<UseCase>) {
    class Builder {
        private val useCases = ArrayList<UseCase>()
        private var viewPort: ViewPort? = null
        fun addUseCase(useCase: UseCase) = apply { useCases.add(useCase) }
        fun setViewPort(viewPort: ViewPort) = apply { this.viewPort = viewPort }
        fun build(): UseCaseGroup {
            require(useCases.isNotEmpty()) { "UseCase must not be empty." }
            return UseCaseGroup(viewPort, useCases)
        }
    }
}

object TorchState {
    const val OFF = 0
    const val ON = 1
}

interface CameraInfo {
    fun hasFlashUnit(): Boolean
    val torchState: LiveData<Int>
}

interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?>
}

/** One camera2 camera by id; the torch goes through CameraManager.setTorchMode. */
class Camera(private val manager: android.hardware.camera2.CameraManager, val cameraId: String) {
    private val torch = MutableLiveData(TorchState.OFF)

    val cameraInfo: CameraInfo = object : CameraInfo {
        override fun hasFlashUnit() = manager.getCameraCharacteristics(cameraId)
            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        override val torchState: LiveData<Int> get() = torch
    }

    val cameraControl: CameraControl = object : CameraControl {
        override fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
            if (!cameraInfo.hasFlashUnit()) return DoneFuture(null, IllegalStateException("No flash unit"))
            manager.setTorchMode(cameraId, torch)
            this@Camera.torch.value = if (torch) TorchState.ON else TorchState.OFF
            return DoneFuture(null, null)
        }
    }
}

/** A future that is already done, with a value or a failure. */
class DoneFuture<T>(private val value: T, private val failure: Throwable?) : ListenableFuture<T> {
    override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
    override fun cancel(mayInterruptIfRunning: Boolean) = false
    override fun isCancelled() = false
    override fun isDone() = true
    override fun get(): T = if (failure != null) throw java.util.concurrent.ExecutionException(failure) else value
    override fun get(timeout: Long, unit: TimeUnit): T = get()
}
