/*
 * Provides one shared factory that returns a new, empty HistoryInfo list on each call, for use as
 * a lazy initializer.
 */
package app.history2

class ArrayListFactory :
    Function0<ArrayList<HistoryInfo>> {
    override fun invoke() = ArrayList<HistoryInfo>()

    companion object {
        val instance = ArrayListFactory()
    }
}
