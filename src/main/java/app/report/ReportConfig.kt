/*
 * Holds the log switch that ReportManager.init hands to UMConfigure.setLogEnabled.
 */
package app.report

/**
 * Reporting set-up: the analytics app key and whether the SDK logs.
 */
class ReportConfig(val debugLog: Boolean) {
    val appKey = "YOUR_UMENG_APP_KEY"
}
