/*
 * Reads the status bar height from the platform's own dimension resource.
 */
package screen

import android.content.Context

object ScreenUtils {
    /** The platform's status bar height in px; 0 where it has none. */
    fun statusBarHeight(context: Context): Int {
        // getIdentifier yields 0 for an unknown name.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
