/*
 * Runs one of two deferred actions. Kind 0 passes the owner to the onComplete method of an
 * operation-registry listener, and any other kind removes the given operation from both the b and
 * the c of the owner, in that order.
 */
package callbacks

import androidx.camera.core.j_2
import androidx.fragment.app.c1_2
import camera.OperationRegistry

/**
 * Runnable whose action is chosen by [kind].
 */
class RemoveOperationRunnable(val kind: Int, val owner: Any, val operation: Any) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val target = owner as j_2
                val listener = operation as OperationRegistry.Listener
                listener.onComplete(target)
            }
            else -> {
                val controller = owner as c1_2
                val op = operation as c1_2.a_2
                controller.b.remove(op)
                controller.c.remove(op)
            }
        }
    }
}
