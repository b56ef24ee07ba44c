/*
 * Runs one of several deferred actions that take a target and an argument, with kind choosing the
 * casts. Kinds 0 to 2 forward a capture result, drop a pending surface processing request, or pass
 * a JSON object to a click handler's listener. Any other kind sets up a CameraManager: it waits on
 * the provider future, stores the provider, picks a lens when none is chosen, then binds use
 * cases. A failure before binding is logged and ends the task, while a binding failure is only
 * logged.
 */
package app.tasks

import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider

import camera.LensSelector
import cameraimpl.CaptureResultData
import cameraimpl.CaptureResultListener
import com.talnorix.flowers.garden.camera.CameraManager
import futures.AsyncFuture
import processing.ProcessRequest
import processing.SurfaceProcessor
import ui.click.ClickHandler

import org.json.JSONObject

class MultiTaskRunnable (val kind: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> (this.target as CaptureResultListener).onCaptureResult(this.argument as CaptureResultData);
            1 -> {
                val processor: SurfaceProcessor = this.target as SurfaceProcessor;
                val request: ProcessRequest = this.argument as ProcessRequest
                processor.pendingRequests.remove(request);
            }
            2 -> {
                val handler: ClickHandler = (this.target as ClickHandler);
                val input: JSONObject = (this.argument as JSONObject);
                handler.listener.onResult(input);
            }
			else -> {
				val cameraManager: CameraManager = this.target as CameraManager
				// get() blocks until the provider is ready; a failure here is logged and nothing is
				// bound.
				val cameraProviderFuture = argument as AsyncFuture<*>
				try {
					val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
					cameraManager.cameraProvider = cameraProvider
					// Prefer the back camera and fall back to the front one.
					if (cameraManager.lensFacing == -1) {
						var selector: LensSelector = LensSelector.BACK
						var backAvailable = false

						try {
							// A normal return from select counts as available; an
							// IllegalArgumentException leaves the flag false.
							selector.select(cameraProvider.cameraX.cameraRepository.getCameras())
							backAvailable = true
						} catch (e: IllegalArgumentException) {
						}

						if (backAvailable) {
							// A found back lens sets lensFacing to 0; the front fallback below
							// sets 1 instead.
							cameraManager.lensFacing = 0
						} else {
							selector = LensSelector.FRONT
							var frontAvailable = false
							try {
								selector.select(cameraManager.cameraProvider.cameraX.cameraRepository.getCameras())
								frontAvailable = true
							} catch (e: IllegalArgumentException) {
							}
							if (!frontAvailable) {
								// This is caught by the outer Exception handler, so with neither
								// lens usable the error is logged and use cases are never bound.
								throw IllegalStateException("Back and front camera are unavailable")
							}
							cameraManager.lensFacing = 1
						}
					}
				} catch (e: Exception) {
					Log.e("CameraManager", "Camera provider or lens unavailable", e)
					return
				}

				// Binding has its own try, so its failure is logged under a separate message while
				// the provider and lens stay stored on the manager.
				try {
					cameraManager.bindUseCases()
				} catch (e: Exception) {
					Log.e("CameraManager", "Use case binding failed", e)
				}
			}
		}
	}
}
