// Stand-in for the pay SDK's config value types: its agreement links and its push message handler.
package pay

import android.app.Application
import android.content.Context
import com.ixrivia.pay.push.MessageUnReadManager
import com.umeng.message.UHandler
import com.umeng.message.entity.UMessage
import kotlin.jvm.functions.Function0

class AgreementLinks(val agreementClick: Function0<Unit>, val privacyClick: Function0<Unit>)

/** Receives the pushed messages for the app and hands them to the message centre. */
class PushMessageHandler(val app: Application) : UHandler {
    fun onMessage(message: String) = MessageUnReadManager.receive(message)

    override fun handleMessage(context: Context, message: UMessage) {
        message.text?.let { onMessage(it) }
    }
}
