package app.report

/**
 * One report event's parameter name and value.
 */
data class ReportData(val params: String, val value: String)
