/*
 * Sets up payment, analytics, push, anti-fraud and crash-reporting SDKs once the user has agreed
 * to the privacy policy. initPay returns early if this instance already finished a run, or if
 * consent is not stored, so it can safely be called again after consent. A run first initializes
 * report modules and caches missing device identifiers in SettingsStore. It then fills the static
 * holders (PayContext, AnalyticsTracker, PayGlobals, PayRuntime) with config and click actions and
 * resolves the process name. Init coroutine and anti-fraud work happen only in the main process.
 * Push parameters and Umeng push setup follow, then crash reporting.
 */
package com.talnorix.flowers.garden

import android.app.Application
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import antifraud.AntiFraudClient
import antifraud.AntiFraudTask
import antifraud.AntiFraudUrlUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tools.pay.PayPush
import com.umeng.commonsdk.UMConfigure
import device.DeviceInfoUtils
import hilt.EntryPointHelper
import java.util.Locale
import pay.AgreementLinks
import app.pay.AnalyticsTracker
import app.pay.PayConfig
import pay.PushMessageHandler
import app.pay.RemoteConfig
import app.pay.PayContext
import paysdk.InitCoroutine
import paysdk.PayEventSink
import paysdk.PayGlobals
import paysdk.PayRuntime
import paysdk.PayScope
import paysdk.PaySdkConfig
import paysdk.PayUtils
import paysdk.ProcessInfo
import paysdk.PushConfig
import paysdk.PushInitCoroutine
import paysdk.QuietLogger
import paysdk.VerboseLogger
import app.prefs.SettingsStore
import app.presentation.PayEventReporter
import app.presentation.CallbackAdapter
import app.presentation.OpenAgreementAction
import app.presentation.OpenZhiwuDashiAction
import app.presentation.OpenMainAction
import app.presentation.OpenPolicyAction
import app.presentation.RemoteConfigFlags
import app.report.ReportManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tokens.TokenUtils

class PayInitializer(override val app: Application) : AppDelegate {

    /**
     * Resolved through the Hilt entry point from App.instance on first use of prefs.
     */
    private val prefsLazy = lazy {
        EntryPointHelper.fromApplication(App.instance, SettingsStore.Provider::class.java).get()
    }
    override val prefs: SettingsStore by prefsLazy
    /**
     * Belongs to each instance and is set only at the very end of initPay, so an early return or
     * an exception leaves it false and a later call retries.
     */
    private var initialized = false

    companion object {
        /**
         * SYNCHRONIZED lazy builds one shared instance bound to App.instance, on first access from
         * any thread.
         */
        val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PayInitializer(App.instance)
        }
        val instance by instanceLazy
    }

    fun initPay() {
        if (initialized) return
        val store = SettingsStore.get(app.applicationContext)
        // A missing settings store counts as not agreed; returning here leaves initialized false.
        if (!(store != null && store.preferences().getBoolean(store.privacyAgreedKey, false))) {
            return
        }
        ReportManager.context = app.applicationContext
        ReportManager.modules().forEach {
            // Null module entries are skipped; each module gets the app key from the report
            // config.
            it?.initialize(app, ReportManager.getReportConfig().appKey)
        }
        if (TextUtils.isEmpty(prefs.openId)) {
            // OAID is requested asynchronously only when no openId is stored, with the result
            // going to CallbackAdapter.
            DeviceInfoUtils.requestOaid(app.applicationContext, CallbackAdapter(this))
        }
        // Each identifier is read only when its stored value is empty, so stored values are not
        // overwritten on later runs; a null read passes null to saveString.
        if (TextUtils.isEmpty(prefs.imeiRaw)) {
            prefs.saveString(
                prefs.imeiRawKey,
                DeviceInfoUtils.readImeiRaw(app.applicationContext)?.let { DeviceInfoUtils.normalize(it) }
            )
        }
        if (TextUtils.isEmpty(prefs.imeiMd5)) {
            prefs.saveString(
                prefs.imeiMd5Key,
                DeviceInfoUtils.readImeiMd5(app.applicationContext)?.let { DeviceInfoUtils.normalize(it) }
            )
        }
        if (TextUtils.isEmpty(prefs.androidId)) {
            prefs.saveString(prefs.androidIdKey, DeviceInfoUtils.getAndroidId(app.applicationContext))
        }

        val payConfig = PayConfig(
            appletId = app.getString(R.string.customer_service_applet_id),
            contactNumber = app.getString(R.string.contact_phone)
        )
        val remoteConfig = RemoteConfig(RemoteConfigFlags.REMOTE_CONFIG_PAY_CONFIRM_CHECK)
        val agreementClick = OpenAgreementAction(this)
        val privacyClick = OpenPolicyAction(this)
        val autoRenewalClick = OpenZhiwuDashiAction(this)
        val openMainCallback = OpenMainAction(this)
        PayContext.application = app
        AnalyticsTracker.config = payConfig
        AnalyticsTracker.remoteConfig = remoteConfig
        AnalyticsTracker.report = PayEventReporter
        AnalyticsTracker.agreementClick = agreementClick
        AnalyticsTracker.privacyClick = privacyClick
        AnalyticsTracker.autoRenewalClick = autoRenewalClick
        AnalyticsTracker.openMainCallback = openMainCallback

        val logEnabled = RemoteConfigFlags.DEBUG_LOG
        // The one DEBUG_LOG flag picks the logger and also becomes the SDK config's log flag,
        // which is copied into PayRuntime below.
        val logger = if (logEnabled) VerboseLogger.instance else QuietLogger.instance
        val eventSink = PayEventSink(null)
        val pushHandler = PushMessageHandler(app)
        // The push appKey and messageSecret are the Umeng key and push secret of the pay config.
        val pushConfig = PushConfig(payConfig.umengAppKey, payConfig.umengPushSecret, pushHandler)
        val links = AgreementLinks(agreementClick, privacyClick)
        val sdkConfig = PaySdkConfig(logEnabled, logger, links, eventSink, pushConfig, 4)

        val appContext = app.applicationContext
        PayGlobals.context = appContext.applicationContext
        PayRuntime.logEnabled = sdkConfig.logEnabled
        PayGlobals.config = sdkConfig

        // Resolve the current process name once, falling back to the package name
        if (TextUtils.isEmpty(ProcessInfo.processName)) {
            // API 28+ uses Application.getProcessName; older versions call
            // ActivityThread.currentProcessName by reflection, and any exception falls back to the
            // package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ProcessInfo.processName = Application.getProcessName()
            } else {
                try {
                    ProcessInfo.processName = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentProcessName").invoke(null) as String?
                } catch (e: Exception) {
                    ProcessInfo.processName = appContext.packageName
                }
            }
        }
        Log.e("", "process name : " + ProcessInfo.processName)
        val processName = ProcessInfo.processName
        val packageName = appContext.packageName
        // With package com.x, the process "com.x:push" starts with the package but differs, so it
        // is false; "com.x" is true; an empty or null name, or one not starting with the package,
        // is true.
        val isMainProcess = if (!TextUtils.isEmpty(processName) && processName?.startsWith(packageName) == true) {
            packageName == processName
        } else {
            true
        }
        if (isMainProcess) {
            PayScope.scope.launch(block = InitCoroutine(null))
            // Both patch URLs get the same query built from the context and Android id; any
            // Throwable is logged and swallowed so initialization continues.
            if (sdkConfig.antiFraudEnabled) {
                val antiFraud = AntiFraudClient.instance
                val androidId = DeviceInfoUtils.getAndroidId(appContext)
                val token = TokenUtils.getToken(appContext)
                try {
                    AntiFraudClient.context = appContext
                    antiFraud.patchAUrl = "https://api.service.example/v1/patch/patchA?" +
                        AntiFraudUrlUtils.toQuery(AntiFraudUrlUtils.buildParams(appContext, androidId))
                    antiFraud.patchBUrl = "https://api.service.example/v1/patch/patchB?" +
                        AntiFraudUrlUtils.toQuery(AntiFraudUrlUtils.buildParams(appContext, androidId))
                    antiFraud.executor.submit(AntiFraudTask(antiFraud, androidId, token))
                } catch (e: Throwable) {
                    Log.e("AntiFraud", "init error", e)
                }
            }
        }

        // This block is not gated by isMainProcess, so it runs in every process.
        val push = sdkConfig.pushConfig
        if (push != null) {
            val appKey = push.appKey
            val messageSecret = push.messageSecret
            val handler = push.handler
            val token = TokenUtils.getToken(appContext)
            val appVersionName = PayUtils.getVersionName(appContext)
            val language = Locale.getDefault().language
            val pkg = appContext.packageName
            // Each value is URL-encoded into a query string, e.g. "tk=…&appvn=1.0&pkg=…&lang=zh".
            PayPush.commonParams = "tk=" + Uri.encode(token) + "&appvn=" + Uri.encode(appVersionName) +
                "&pkg=" + Uri.encode(pkg) + "&lang=" + Uri.encode(language)
            // Failures in the channel lookup, preInit or the launch call are discarded, so crash
            // reporting still starts; exceptions thrown later inside the launched coroutine are
            // not caught here.
            runCatching {
                val channel = PayUtils.getChannel(appContext)
                UMConfigure.preInit(appContext, appKey, channel)
                UMConfigure.setLogEnabled(PayRuntime.logEnabled)
                // A fresh scope with its own Job on Main; launch overrides the dispatcher, so
                // PushInitCoroutine runs on the IO pool.
                val context = Job(null) + Dispatchers.Main
                CoroutineScope(context).launch(
                    Dispatchers.IO,
                    block = PushInitCoroutine(appContext, appKey, channel, messageSecret, handler, null)
                )
            }
        }
        // Bugly crash reporting starts last, with debug mode off.
        CrashReport.initCrashReport(app.applicationContext, "YOUR_BUGLY_APP_ID", false)
        initialized = true
    }

}
