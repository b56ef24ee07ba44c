/*
 * Runs one of several deferred actions chosen by kind, casting target to the type that action
 * needs. Kind 0 refreshes a camera session's config, kind 1 reopens the camera through its
 * controller unless the reopen task is done, and any kind other than 0, 1 and 2 delivers an
 * animation task's stored result to its listeners.
 */
package app.tasks

import animation.AnimationTask
import logging.Logs
import support.Targets
import util.Checks

class DispatchRunnable (val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> (this.target as CameraSession).updateSessionConfig();
            1 -> {
                val reopenTask = (this.target as CaptureController.DeviceCallback.ReopenTask);
                // A reopen task already marked done does nothing.
                if (!reopenTask.done) {
                    // Requires the controller state to be 6 here; checkState is given no message.
                    Checks.checkState(null, reopenTask.callbacks.controller.state == 6);
                    if (reopenTask.callbacks.shouldForceOpen()) {
                        reopenTask.callbacks.controller.forceOpenCamera(true)
                    } else {
                        reopenTask.callbacks.controller.openCamera(true)
                    }
                }
            }
            2 -> {
                Targets.verify(this.target);
                throw NullPointerException();
            }
			else -> {
				notifyFailure()
			}
        }
	}
	/**
	 * A non-null result value goes to notifySuccess; otherwise the throwable is handed to each
	 * listener from a copy taken under the task's lock, and with no listeners it is only logged. A
	 * null result does nothing.
	 */
	private fun notifyFailure() {
		val task = (this.target as AnimationTask<Any?>)
		val taskResult = task.result
		if (taskResult != null) {
			val value = taskResult.value
			if (value != null) {
				task.notifySuccess(value)
				return
			} else {
				val error = taskResult.throwable
				synchronized (task) {

					// Iterating a copy lets a listener add or remove listeners from onResult
					// without disturbing the loop.
					val list = ArrayList(task.listeners)
					if (list.isEmpty()) {
						Logs.warning("Lottie encountered an error but no failure listener was added:", error)
						return
					} else {
						for (listener in list) {
							listener.onResult(error)
						}
					}
				}
			}
		}
	}
}
