/*
 * A mutable Application slot for the whole process, null until something assigns it.
 */
package app.pay

import android.app.Application

/**
 * The Application the pay pages start from.
 */
object PayContext {
    var application: Application? = null
}
