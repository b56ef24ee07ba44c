package com.talnorix.flowers.garden.camera

import a3.x_2
import android.content.Context
import android.content.ContextWrapper
import android.util.Size
import android.widget.Toast
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.c_2
import androidx.camera.view.PreviewView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.w_2
import config.DebugConfig
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import callbacks.e1_2
import callbacks.g_2
import callbacks.j_2
import callbacks.m_2
import callbacks.p_2
import callbacks.v_2
import w.g1_2
import w.i1_2
import w.r0_2
import w.t0_2
import w.u0_2
import w.x0_2

class CameraManager(
    context: ContextWrapper,
    private val previewView: PreviewView
) : DefaultLifecycleObserver {

    private val context: Context = context
    private lateinit var lifecycleOwner: LifecycleOwner
    private val logTag = "plantMaster"
    private lateinit var cameraProvider: ProcessCameraProvider
    private var imageCapture: androidx.camera.core.f_2? = null
    private var preview: Preview? = null
    private var camera: g_2? = null
    private val cameraStateLazy = lazy { w_2<Pair<Boolean, Boolean>>() }
    private val mainExecutor by lazy { u0.b_2.d(this.context) }
    private var cameraActive = false
    private var lensFacing = 1
    private var isPaused = false
    private var restartNeeded = false
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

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
        val lensFilters = LinkedHashSet<m_2>()
        x_2.i("The specified lens facing is invalid.", lensFacing != -1)
        lensFilters.add(x0_2(lensFacing))
        val cameraSelector = p_2(lensFilters)

        // Image capture
        if (imageCapture == null) {
            val captureBuilder = androidx.camera.core.f_2.f_3()
            val captureConfig = captureBuilder.a
            captureConfig.I(r0_2.C, 1)
            captureConfig.I(u0_2.m, Size(1080, 1920))
            captureConfig.I(u0_2.k, rotation)
            imageCapture = captureBuilder.c()
        }

        try {
            provider.b()
        } catch (e: Exception) {
            // Unbinding failures are ignored
        }

        // Preview
        val previewBuilder = Preview.Builder()
        val previewConfig = previewBuilder.a
        previewConfig.I(u0_2.m, Size(1080, 1920))
        previewConfig.I(u0_2.k, rotation)
        previewConfig.I(u0_2.l, rotation)

        val ux = i1_2(g1_2.F(previewConfig))
        t0_2.d(ux)
        preview = Preview(ux)
        (preview as Preview).setSurfaceProvider(previewView.surfaceProvider)

        // Group the use cases with the preview's viewport, if there is one
        val viewPort = previewView.viewPort
        // Without a viewport the group is null, camera ends up null and no use case is bound.
        val group: e1_2? = if (viewPort != null) {
            val groupBuilder = e1_2.a_2()
            val useCases = groupBuilder.b
            useCases.add(preview!!)
            useCases.add(imageCapture!!)
            groupBuilder.a = viewPort

            x_2.d("UseCase must not be empty.", !useCases.isEmpty())

            // Each effect must have a supported and unique target
            val effectsByTarget = HashMap<Int, j_2>()
            val effects = groupBuilder.c
            for (effect in effects) {
                // Every effect is checked against target 0, so a second effect always reaches the
                // duplicate branch and throws.
                val target = 0
                val supportedTargets = e1_2.a_2.d
                if (!supportedTargets.contains(target)) {
                    val targetNames = ArrayList<String>()
                    for (supported in supportedTargets) {
                        targetNames.add(e1_2.a_2.a(supported))
                    }
                    val joined = StringBuilder()
                    val iterator = targetNames.iterator()
                    while (iterator.hasNext()) {
                        joined.append(iterator.next())
                        if (iterator.hasNext()) {
                            joined.append(", ")
                        }
                    }
                    throw IllegalArgumentException(
                        String.format(
                            Locale.US,
                            "Effects target %s is not in the supported list %s.",
                            e1_2.a_2.a(target),
                            "[$joined]"
                        )
                    )
                }
                if (!effectsByTarget.containsKey(target)) {
                    effectsByTarget[target] = effect
                } else {
                    Objects.requireNonNull(effectsByTarget[target])
                    throw IllegalArgumentException(
                        String.format(
                            Locale.US,
                            "Effects %s and %s contain duplicate targets %s.",
                            j_2::class.java.name,
                            j_2::class.java.name,
                            e1_2.a_2.a(target)
                        )
                    )
                }
            }
            e1_2(groupBuilder.a, useCases, effects)
        } else {
            null
        }

        try {
            // Now bind camera using the correct lifecycle scope
            camera = if (group != null) {
                // If onCreate has not run yet, reading lifecycleOwner throws here and the empty
                // catch below swallows it, leaving camera unchanged.
                provider.bindToLifecycle(lifecycleOwner, cameraSelector, group)
            } else {
                null
            }

            if (camera != null) {
                // Observe state for any mutation
                camera!!.b().a().observe(lifecycleOwner) {
                    updateCameraState()
                }
                cameraActive = false
            }

            // Runs even when camera is null, so observers still receive a pair with false for the
            // second field.
            updateCameraState()
        } catch (e: Exception) {
        }
    }

    fun startCamera(context: Context) {
        val provider = ProcessCameraProvider.f
        // The lock makes concurrent startCamera calls share one init future; it is created once
        // and cached in provider.b.
        val initFuture = synchronized(provider.a) {
            var future = provider.b
            if (future == null) {
                val cameraX = v_2(context)
                future = l0.b_2.a(c_2(provider, cameraX))
                provider.b = future
            }
            future
        }

        val future = z.f_2.f(initFuture, androidx.camera.lifecycle.b_2(context), d1.b_2.i())
        future.d({
            // cameraProvider must be assigned before bindCamera reads it, since an uninitialized
            // lateinit read throws.
            cameraProvider = future.get()
            bindCamera()
        }, u0.b_2.d(context))
    }

    fun updateCameraState() {
        // A null stored value counts as changed, so the first call always publishes.
        val cameraState = cameraStateLazy.value.d() as Pair<Boolean, Boolean>?
        val cameraStateUnchanged = cameraState != null && cameraState.first == cameraActive &&
                cameraState.second == (camera?.b()?.f() ?: false)
        // A new pair is set only when either field differs, which avoids notifying observers with
        // an identical value.
        if (!cameraStateUnchanged) {
            cameraStateLazy.value.j(Pair(cameraActive, camera?.b()?.f() ?: false))
        }
    }

    fun restartCameraIfNeeded() {
        if (restartNeeded) {
            // Retry binding the camera
            if (DebugConfig.DEBUG_LOG) {
                Toast.makeText(context, "restartCameraIfNeed", Toast.LENGTH_SHORT).show()
            }

            try {
                startCamera(context)
            } catch (e: Exception) {
            }

            // Cleared even when startCamera throws, so a failed retry is not repeated on the next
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
        cameraActive = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The executor is never recreated, so this instance cannot use it after destroy.
        cameraExecutor.shutdown()
    }

}
