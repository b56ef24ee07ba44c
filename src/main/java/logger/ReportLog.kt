/*
 * Writes report logs to Logcat under the tag "report" in the form {thread}[subTag] msg.
 */
package logger

import android.util.Log
import app.report.ReportManager

object ReportLog {

    /**
     * Read once when the object is first used, so later changes to ReportManager.logEnabled are
     * ignored.
     */
    val enabled: Boolean = ReportManager.logEnabled

    fun log(subTag: String, msg: String) {
        if (enabled) {
            val buffer = StringBuffer("{").append(Thread.currentThread().getName()).append("}[")
                .append(subTag).append("] ").append(msg)
            Log.i("report", buffer.toString())
        }
    }

}
