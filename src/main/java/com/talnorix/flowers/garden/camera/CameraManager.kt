package com.talnorix.flowers.garden.camera

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.util.Size
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.FileHelper
import app.presentation.RemoteConfigFlags
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraManager(
    context: ContextWrapper,
    private val previewView: PreviewView
) : DefaultLifecycleObserver {

    private val context: Context = context
    private lateinit var lifecycleOwner: LifecycleOwner
    private val logTag = "plantMaster"
    private lateinit var cameraProvider: ProcessCameraProvider
    var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    var camera: Camera? = null
    private val cameraStateLazy = lazy { MutableLiveData<Pair<Boolean, Boolean>>() }
    private val mainExecutor by lazy { ContextCompat.getMainExecutor(this.context) }
    /** Whether the torch is lit (first of [state]); set by the flash button and the torch state. */
    var isTorchOn = false
    /** Whether the bound camera has a flash unit, as the helpers last read it. */
    var hasFlash = false
    var lensFacing = CameraSelector.LENS_FACING_BACK
    private var isPaused = false
    private var restartNeeded = false
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /** (torch lit, flash unit present) of the bound camera. */
    val state: LiveData<Pair<Boolean, Boolean>> get() = cameraStateLazy.value

    /** Where captured photos are written: a temporary folder in the cache. */
    val outputDirectory: File get() = FileHelper.getCacheFolder(context, "camera")

    init {
        // Start the camera once the view has been laid out
        previewView.post {
            // Deferred with post so the view is attached before binding; bindCamera returns
            // without binding while previewView has no display.
            startCamera(this.context)
        }
    }

    fun bindCamera() {
        // With no display nothing is bound and no retry is scheduled here.
        val display = previewView.display ?: return
        val rotation = display.rotation

        val provider = cameraProvider
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Image capture
        if (imageCapture == null) {
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()
        }

        try {
            provider.unbindAll()
        } catch (e: Exception) {
            // Unbinding failures are ignored
        }

        // Preview
        preview = Preview.Builder()
            .setTargetResolution(Size(1080, 1920))
            .setTargetRotation(rotation)
            .build()
        (preview as Preview).setSurfaceProvider(previewView.surfaceProvider)

        // Group the use cases with the preview's viewport, if there is one
        val viewPort = previewView.viewPort
        // Without a viewport the group is null, camera ends up null and no use case is bound.
        val group: UseCaseGroup? = if (viewPort != null) {
            UseCaseGroup.Builder()
                .addUseCase(preview!!)
                .addUseCase(imageCapture!!)
                .setViewPort(viewPort)
                .build()
        } else {
            null
        }

        try {
            // Now bind camera using the correct lifecycle scope
            camera = if (group != null) {
                // If onCreate has not run yet, reading lifecycleOwner throws here and the catch
                // below leaves camera unchanged and asks for a retry on the next resume.
                provider.bindToLifecycle(lifecycleOwner, cameraSelector, group)
            } else {
                null
            }

            if (camera != null) {
                // Observe state for any mutation
                camera!!.cameraInfo.torchState.observe(lifecycleOwner) {
                    isTorchOn = it == TorchState.ON
                    updateCameraState()
                }
            }

            // Runs even when camera is null, so observers still receive a pair with false for the
            // second field.
            updateCameraState()
        } catch (e: Exception) {
            Log.e(logTag, "Use case binding failed", e)
            restartNeeded = true
        }
    }

    fun startCamera(context: Context = this.context) {
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            // cameraProvider must be assigned before bindCamera reads it, since an uninitialized
            // lateinit read throws.
            cameraProvider = future.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(context))
    }

    /** Unbinds every use case, e.g. before the lens is switched; startCamera binds again. */
    fun releaseCamera() {
        if (::cameraProvider.isInitialized) cameraProvider.unbindAll()
        camera = null
        imageCapture = null
    }

    /** Publishes the torch flag that the flash button just set. */
    fun applyTorch() = updateCameraState()

    fun updateCameraState() {
        // A null stored value counts as changed, so the first call always publishes.
        val cameraState = cameraStateLazy.value.value
        val cameraStateUnchanged = cameraState != null && cameraState.first == isTorchOn &&
                cameraState.second == (camera?.cameraInfo?.hasFlashUnit() ?: false)
        // A new pair is set only when either field differs, which avoids notifying observers with
        // an identical value.
        if (!cameraStateUnchanged) {
            cameraStateLazy.value.value = Pair(isTorchOn, camera?.cameraInfo?.hasFlashUnit() ?: false)
        }
    }

    fun restartCameraIfNeeded() {
        if (restartNeeded) {
            // Retry binding the camera
            if (RemoteConfigFlags.DEBUG_LOG) {
                Toast.makeText(context, "restartCameraIfNeed", Toast.LENGTH_SHORT).show()
            }

            try {
                startCamera(context)
            } catch (e: Exception) {
            }

            // Cleared even when startCamera throws; a bind that fails again sets it for the next
            // resume.
            restartNeeded = false
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Must run before any bind, because bindCamera and its state observer both use this owner.
        this.lifecycleOwner = owner
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {
        restartCameraIfNeeded()
        updateCameraState()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        isTorchOn = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The executor is never recreated, so this instance cannot use it after destroy.
        cameraExecutor.shutdown()
    }

}
