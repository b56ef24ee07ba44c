// Stand-in for CameraX's androidx.camera:camera-lifecycle (not served by the registry): binds use
// cases to a camera2 camera chosen by lens facing, until unbindAll or the owner's destruction.
package androidx.camera.lifecycle

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.DoneFuture
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor(private val context: Context) {
    private val manager = context.getSystemService(android.hardware.camera2.CameraManager::class.java)!!
    private val bound = ArrayList<UseCaseGroup>()

    /** Throws IllegalArgumentException when no camera has the selector's lens facing. */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, group: UseCaseGroup): Camera {
        check(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "The owner is destroyed" }
        val id = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == selector.lensFacing
        } ?: throw IllegalArgumentException("No available camera can be found")
        val camera = Camera(manager, id)
        group.useCases.forEach { it.boundCamera = camera }
        bound.add(group)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(group)
        })
        return camera
    }

    fun unbindAll() = bound.toList().forEach { unbind(it) }

    private fun unbind(group: UseCaseGroup) {
        group.useCases.forEach { it.boundCamera = null }
        bound.remove(group)
    }

    companion object {
        private var instance: ProcessCameraProvider? = null

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> {
            val app = context.applicationContext
            val provider = instance?.takeIf { it.context === app } ?: ProcessCameraProvider(app).also { instance = it }
            return DoneFuture(provider, null)
        }
    }
}
