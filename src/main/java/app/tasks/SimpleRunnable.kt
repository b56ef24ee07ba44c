package app.tasks

import androidx.fragment.app.Fragment

import cameraimpl.CaptureListener
import database.QueryLoggingDatabase
import futures.AsyncFuture

class SimpleRunnable (val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> (this.target as CapturePipeline.TaskStep).complete();
            // Cancels with interruption allowed.
            1 -> (this.target as AsyncFuture<*>).cancel(true);
            2 -> (this.target as CaptureListener).release();
            3 -> {
                val handler3 = (this.target as Fragment);
                val z = handler3.mViewLifecycleOwner;
                val bundle = handler3.mSavedViewRegistryState;
                // Restores the saved view state, then clears the bundle so it is applied only
                // once.
                z.mSavedStateRegistryController.performRestore(bundle);
                handler3.mSavedViewRegistryState = null;
            }
			else -> {
				val handler6 = (this.target as QueryLoggingDatabase);
				emptyList<Any?>()
				throw NullPointerException()
			}
		}
	}
}
