// Stand-in for the pay SDK's anti-fraud client: builds its report URLs; the stand-in sends nothing.
package antifraud

import android.content.Context
import android.net.Uri
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AntiFraudClient private constructor() {
    var patchAUrl: String? = null
    var patchBUrl: String? = null
    val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    companion object {
        val instance = AntiFraudClient()
        var context: Context? = null
    }
}

class AntiFraudTask(val client: AntiFraudClient, val androidId: String?, val token: String?) : Runnable {
    override fun run() {}
}

object AntiFraudUrlUtils {
    fun buildParams(context: Context, androidId: String?): Map<String, String> =
        mapOf("pkg" to context.packageName, "aid" to androidId.orEmpty())

    fun toQuery(params: Map<String, String>): String =
        params.entries.joinToString("&") { Uri.encode(it.key) + "=" + Uri.encode(it.value) }
}
