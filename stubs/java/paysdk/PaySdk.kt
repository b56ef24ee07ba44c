// Stand-in for the pay SDK's set-up side (the real SDK can't be had here): its globals, config,
// loggers and the init coroutines. Nothing here pays; see com/tools/pay for the billing answers.
package paysdk

import android.content.Context
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.MessageSharedPrefs
import com.umeng.message.PushAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import pay.AgreementLinks
import pay.PushMessageHandler

interface PayLogger { fun log(msg: String) }

class VerboseLogger private constructor() : PayLogger {
    override fun log(msg: String) { android.util.Log.d("pay", msg) }
    companion object { val instance = VerboseLogger() }
}

class QuietLogger private constructor() : PayLogger {
    override fun log(msg: String) {}
    companion object { val instance = QuietLogger() }
}

class PayEventSink(val listener: Any?)

class PushConfig(val appKey: String, val messageSecret: String, val handler: PushMessageHandler)

class PaySdkConfig(
    val logEnabled: Boolean,
    val logger: PayLogger,
    val links: AgreementLinks,
    val eventSink: PayEventSink,
    val pushConfig: PushConfig?,
    val retryCount: Int
) {
    /** The stand-in has no anti-fraud service to report to. */
    val antiFraudEnabled = false
}

object PayGlobals {
    var context: Context? = null
    var config: PaySdkConfig? = null
    var initialized = false
}

object PayRuntime { var logEnabled = false }

object PayScope { val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO) }

object ProcessInfo { var processName: String? = null }

object PayUtils {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun getChannel(context: Context): String = "official"
}

/** Initialises the SDK: marks it ready once its config is set. */
class InitCoroutine(private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PayGlobals.config?.logger?.log("pay sdk init")
        PayGlobals.initialized = PayGlobals.config != null
    }
}

/**
 * Registers the app with the push service under its key, secret and channel; pushed messages go to
 * [handler].
 */
class PushInitCoroutine(
    private val context: Context,
    private val appKey: String,
    private val channel: String,
    private val messageSecret: String,
    private val handler: PushMessageHandler,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Umeng is initialised already (the report module), so the push SDK gets its key, secret and
        // channel where UMConfigure.init would have put them.
        MessageSharedPrefs.getInstance(context).apply {
            setMessageAppKey(appKey)
            setMessageAppSecret(messageSecret)
            setMessageChannel(channel)
        }
        val push = PushAgent.getInstance(context)
        push.setMessageHandler(handler)
        push.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                PayGlobals.config?.logger?.log("push registered")
            }

            override fun onFailure(code: String, message: String) {
                PayGlobals.config?.logger?.log("push register failed: $code $message")
            }
        })
    }
}
