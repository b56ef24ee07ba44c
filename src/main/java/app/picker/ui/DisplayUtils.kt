/*
 * Converts dp to pixels and caches the display density on first use. Zero or negative dp gives 0.
 * Adding 0.5 rounds, so 10dp at density 2.625 gives 26.
 */
package app.picker.ui

import android.content.Context

object DisplayUtils {
    private var density = 0f

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        var result = 0f
        if (dp > result) {
            if (density == 0f) density = context.resources.displayMetrics.density
            result = dp * density + 0.5f
        }
        return result.toInt()
    }
}
