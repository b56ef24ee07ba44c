/*
 * Compares month strings by the count year * 12 + month, comparing b against a so that the order
 * is descending.
 */
package app.history2

/**
 * Orders "yyyy-M" months newest first.
 */
class HistoryDateComparator : Comparator<String> {
    private fun monthIndex(month: String): Int {
        val parts = month.split('-')
        // For example, "1-12" gives 24 and "2-1" gives 25, so "2-1" sorts first. A part that is
        // missing or cannot be parsed counts as 0.
        return (parts[0].toIntOrNull() ?: 0) * 12 + (parts.getOrNull(1)?.toIntOrNull() ?: 0)
    }

    override fun compare(a: String, b: String) = monthIndex(b).compareTo(monthIndex(a))
}
