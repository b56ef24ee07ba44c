// Stand-in for the pay SDK's config value types: its agreement links and its push message handler.
package pay

import android.app.Application
import kotlin.jvm.functions.Function0

class AgreementLinks(val agreementClick: Function0<Unit>, val privacyClick: Function0<Unit>)

/** Receives the pushed messages for the app. */
class PushMessageHandler(val app: Application) {
    val messages = mutableListOf<String>()

    fun onMessage(message: String) { messages.add(message) }
}
