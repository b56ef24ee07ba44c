/*
 * Runs one of several deferred actions by kind. Kind 0 drops a capture listener from the held set
 * shared on ProcessingSession, and the default removes an invalidation observer from its tracker
 * and resyncs database triggers when the table counter reports a change.
 */
package app.tasks

import java.util.Arrays

import cameraimpl.CaptureListener
import camerautil.Threads
import database.InvalidationObserverHolder
import launcher.ActivityLauncher

class TaskRunnable (val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {ProcessingSession.heldListeners.remove((this.target as CaptureListener));}
            1 -> {
                val launcher = (this.target as ActivityLauncher<*, *>)
                Threads.checkMainThread()
                launcher.prepare()
                ActivityLauncher.Request(null)
				throw NullPointerException()
			}
			else -> {
				val holder: InvalidationObserverHolder = (this.target as InvalidationObserverHolder);
				val tracker = holder.tracker
				val observer = holder.observer
				// Only the map removal runs under the map's lock; the table counting and trigger
				// sync happen after it is released.
				val removedWrapper = synchronized(tracker.observerMap) {
					tracker.observerMap.remove(observer)
				}
				// Drop the triggers of tables that are no longer observed.
				if (removedWrapper != null) {
					val counter = tracker.tableCounter
					val tableIds = removedWrapper.tableIds
					// The counter gets a copy of the table ids, and only a true result leads to a
					// trigger resync.
					if (counter.onRemoved(Arrays.copyOf(tableIds, tableIds.size))) {
						val database = tracker.database
						val sqlDatabase = database.sqlDatabase
						// Triggers are synced only against a database that exists and is open;
						// otherwise the step is skipped.
						if (sqlDatabase != null && sqlDatabase.isOpen) {
							val writableDatabase = database.getOpenHelper().getWritableDatabase()
							tracker.syncTriggers(writableDatabase)
						}
					}
				}
        	}
		}
	}
}
