/*
 * Sends each report event to every module in ReportManager's list.
 */
package app.util

import app.report.ReportData
import app.report.ReportManager

/**
 * Reports [data] under [key] with its [level] (3 unless given) to every report module.
 */
fun notifyListeners(data: ReportData, key: String, level: Int = 3) {
    // Until ReportManager.init sets a context, events are dropped here.
    val ctx = ReportManager.context ?: return
    ReportManager.modules().forEach { it?.onEvent(ctx, key, data, level) }
}

/**
 * The extension's JVM signature, (ReportData, String, int), is the same as the top-level
 * function's, so the extension needs its own JVM name.
 */
@JvmName("notifyReportData")
fun ReportData.notifyListeners(key: String, level: Int) = notifyListeners(this, key, level)
