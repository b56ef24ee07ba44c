/*
 * Forwards pay events to the report modules, packing params and value into ReportData and
 * remapping the level. For example, a level of 2 or -1 becomes 3.
 */
package app.presentation

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import app.report.ReportData
import app.util.notifyListeners

object PayEventReporter : Lambda<Unit>(4), Function4<String, String, String, Int, Unit> {

    /**
     * Maps level 0 to 2 and level 1 to 1; any other level maps to 3.
     */
    override fun invoke(key: String, params: String, value: String, level: Int) {
        ReportData(params, value).notifyListeners(key, when (level) {
            0 -> 2
            1 -> 1
            else -> 3
        })
    }
}
