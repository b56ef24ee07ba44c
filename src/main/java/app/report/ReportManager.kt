/*
 * Acts as the reporting hub for the whole process. init stores the config, keeps the application
 * as context and sets the SDK's logging. The event helpers read that context and the module list.
 * Before init runs, context is null and logging is off.
 */
package app.report

import android.app.Application
import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * Hands the app's events to its report modules, the Umeng analytics SDK. Modules start only after
 * privacy consent (PayInitializer); events before that are dropped by the SDK.
 */
object ReportManager {
    var context: Context? = null
    private var config = ReportConfig(false)
    /**
     * Reads the current config each time, so it reflects the latest init.
     */
    val logEnabled: Boolean get() = config.debugLog

    interface Module {
        fun initialize(app: Application, appKey: String)
        fun onPageEnd(context: Context)
        fun onEvent(context: Context, key: String, data: ReportData, level: Int)
    }

    /**
     * This is the only module in the list. Each event becomes a map holding its one parameter plus
     * "level".
     */
    private val umeng = object : Module {
        override fun initialize(app: Application, appKey: String) =
            UMConfigure.init(app, appKey, null, UMConfigure.DEVICE_TYPE_PHONE, null)

        override fun onPageEnd(context: Context) = MobclickAgent.onPageEnd(context.javaClass.simpleName)

        override fun onEvent(context: Context, key: String, data: ReportData, level: Int) =
            MobclickAgent.onEventObject(context, key, mapOf(data.params to data.value, "level" to level))
    }

    fun init(app: Application, config: ReportConfig) {
        this.config = config
        context = app
        UMConfigure.setLogEnabled(config.debugLog)
    }

    fun getReportConfig() = config

    fun modules(): List<Module?> = listOf(umeng)
}
