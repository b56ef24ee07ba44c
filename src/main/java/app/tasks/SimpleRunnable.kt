/*
 * Runs one of several deferred single-target actions picked by kind: completing a capture pipeline
 * step, cancelling a future with interruption, releasing a capture listener, or restoring a
 * fragment's saved view state.
 */
package app.tasks

import androidx.fragment.app.Fragment

import cameraimpl.CaptureListener
import database.QueryLoggingDatabase
import futures.AsyncFuture

class SimpleRunnable (val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> (this.target as CapturePipeline.TaskStep).complete();
            1 -> (this.target as AsyncFuture<*>).cancel(true);
            2 -> (this.target as CaptureListener).release();
            3 -> {
                val fragment = (this.target as Fragment);
                val viewLifecycleOwner = fragment.mViewLifecycleOwner;
                val bundle = fragment.mSavedViewRegistryState;
                // The saved bundle is cleared only after the restore, so it is applied once and
                // the fragment keeps no reference to it afterwards.
                viewLifecycleOwner.mSavedStateRegistryController.performRestore(bundle);
                fragment.mSavedViewRegistryState = null;
            }
			else -> {
				val database = (this.target as QueryLoggingDatabase);
				emptyList<Any?>()
				throw NullPointerException()
			}
		}
	}
}
