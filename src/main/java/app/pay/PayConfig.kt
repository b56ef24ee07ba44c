/*
 * Carries the applet id and contact number read by settings dialogs.
 */
package app.pay

data class PayConfig(
    val umengAppKey: String = "YOUR_UMENG_APP_KEY",
    val umengPushSecret: String = "YOUR_UMENG_PUSH_SECRET",
    val appletId: String,
    val contactNumber: String,
)
