/*
 * Packs several unrelated deferred actions into one Runnable whose kind decides, when run, how
 * target is cast and what is called on it. Kind 0 releases every listener of a ProcessingSession,
 * kinds 1 and 3 to 6 hand off to a camera, capture, surface or view object, 7 registers a
 * multi-instance invalidation callback through a remote service, and any other kind, 2 included,
 * updates a ScreenController. The caller must pair each kind with a target of the matching type,
 * or the cast throws ClassCastException.
 */
package app.tasks

import android.os.RemoteException
import android.util.Log
import android.view.View

import androidx.camera.core.CameraHandler
import androidx.fragment.app.TransitionViews

import app.listeners.ScreenController

import cameraimpl.CaptureListener
import database.InvalidationObserverHolder
import preview.ViewListener

class ActionRunnable (val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> for (listener in (this.target as ProcessingSession).listeners) {
                listener.release()
            };
            1 -> (this.target as CameraHandler).handle();
            3 -> {
                val controllerRef = (this.target as CaptureController.ControllerRef);
                // The camera is opened, with false, only when the controller's state is 2; in any
                // other state this task does nothing.
                if (controllerRef.controller.state == 2) {
                    controllerRef.controller.openCamera(false)
                }
            }
            4 -> (this.target as CaptureListener).close();
            5 -> (this.target as ViewListener).onSurfaceNotInUse();
            6 -> {
                TransitionViews.setVisibility(4, (this.target as ArrayList<View>));
            }
            7 -> {
                val holder = (this.target as InvalidationObserverHolder);
                try {
                    val service = holder.service
                    // Without a bound service nothing is registered and the observer is never
                    // added to the tracker.
                    if (service != null) {
                        // The client id is stored before the observer is added, so the tracker
                        // gets the observer only after registration returned; a RemoteException
                        // skips both steps and is only logged.
                        holder.clientId = service.registerCallback(holder.callback, holder.name);
                        val tracker = holder.tracker;
                        tracker.addObserver(holder.observer);
                    }
                } catch (e: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                }
            }
			else -> {
				(this.target as ScreenController).update(true)
			}
        }
	}
}
