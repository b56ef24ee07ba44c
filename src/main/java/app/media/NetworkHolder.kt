/*
 * A single mutable slot for the whole process, null until some code assigns it.
 */
package app.media

import android.net.ConnectivityManager

/**
 * The process's ConnectivityManager, kept on first use.
 */
object NetworkHolder {
    var connectivityManager: ConnectivityManager? = null
}
