// Stand-in for the pay SDK's push settings.
package com.tools.pay

object PayPush {
    var commonParams: String? = null
}
