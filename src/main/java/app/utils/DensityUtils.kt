/*
 * Converts dp to pixels using a density that is cached on the first positive call and then reused
 * for every later context.
 */
package app.utils

import android.content.Context
import kotlin.jvm.JvmStatic

object DensityUtils {

    // cached screen density, read on first use
    @JvmField
    var density = 0F

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        if (dp <= 0) {
            return 0
        }
        if (density == 0F) {
            density = context.resources.displayMetrics.density
        }
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 2.75 gives
        // 8.75, which becomes 8.
        return (dp * density + 0.5f).toInt()
    }

}
