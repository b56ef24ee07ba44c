/*
 * Sets up the process at launch: stores itself in instance, then, inside PayInitializer.instance,
 * initializes ReportManager with a config built from RemoteConfigFlags.DEBUG_LOG and calls
 * initPay.
 */
package com.talnorix.flowers.garden

import android.app.Application
import presentation.BaseApplication
import app.presentation.RemoteConfigFlags
import app.report.ReportConfig
import app.report.ReportManager

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        PayInitializer.instance.apply {
            val config = ReportConfig(RemoteConfigFlags.DEBUG_LOG)
            ReportManager.init(app, config)
            initPay()
        }
    }

    companion object {
        lateinit var instance: Application
    }
}
