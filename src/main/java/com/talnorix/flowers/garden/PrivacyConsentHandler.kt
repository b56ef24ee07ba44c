/*
 * Receives the user's privacy answer and stores it. It then runs pay initialization on a new
 * PayInitializer, which proceeds only if the answer was yes, and starts the Umeng push agent.
 * Finally it advances the startup runner to its next step.
 */
package com.talnorix.flowers.garden

import com.umeng.message.PushAgent
import app.prefs.SettingsStore

class PrivacyConsentHandler(
    private val flow: StartupStepRunner
)  : (Boolean) -> Unit {

    override fun invoke(agreed: Boolean) = with(flow) {
        val store = SettingsStore.get(context.applicationContext)
        store?.let { it.preferences().edit().putBoolean(it.privacyAgreedKey, agreed).apply() }
        PayInitializer(App.instance).initPay()
        PushAgent.getInstance(App.instance).onAppStart()
        stepIndex++
        runStep(stepIndex)
    }
}
