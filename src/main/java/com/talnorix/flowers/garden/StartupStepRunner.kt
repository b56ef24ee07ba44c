/*
 * Runs app startup as an ordered list of steps: privacy consent, data initialization, then the
 * main screen. Each step's action hands control to the StepListener. The callbacks passed to it
 * (PrivacyConsentHandler, StepAdvanceAction) increment stepIndex and call runStep, so a step
 * advances only when the listener invokes its callback.
 */
package com.talnorix.flowers.garden

import android.content.Context
import app.prefs.SettingsStore
import app.report.ReportManager

class StartupStepRunner(
    val context: Context,
    private val listener: StepListener
) {
    private val stepsMap by lazy { mutableMapOf<StartupStep, StepData>() }
    private val stepOrder by lazy { mutableListOf<StartupStep>() }
    var stepIndex = 0

    init {
        val store = SettingsStore.get(context.applicationContext)
        // A null store skips the privacy step just as stored consent does; without consent the
        // order is [PRIVACY, INIT_DATA, MAIN], otherwise [INIT_DATA, MAIN].
        if (store != null && !store.preferences().getBoolean(store.privacyAgreedKey, false)) {
            stepsMap[StartupStep.STEP_PRIVACY] = StepData(
                StartupStep.STEP_PRIVACY,
                action = {
                    listener.onPrivacyStep(PrivacyConsentHandler(this))
                })
            stepOrder.add(StartupStep.STEP_PRIVACY)
        }
        stepsMap[StartupStep.STEP_INIT_DATA] = StepData(
            StartupStep.STEP_INIT_DATA,
            action = {
                listener.onInitDataStep(StepAdvanceAction(this))
            })
        stepOrder.add(StartupStep.STEP_INIT_DATA)
        stepsMap[StartupStep.STEP_MAIN] = StepData(
            StartupStep.STEP_MAIN,
            action = {
                ReportManager.context?.applicationContext?.let { ctx ->
                    ReportManager.modules().forEach {
                        it?.onPageEnd(ctx)
                    }
                }
                listener.onMainStep()
            })
        stepOrder.add(StartupStep.STEP_MAIN)
    }

    data class StepData(
        val step: StartupStep,
        val action: () -> Unit
    )

    enum class StartupStep {
        STEP_PRIVACY,
        STEP_INIT_DATA,
        STEP_MAIN,
    }

    fun runStep(index: Int) {
        // An out-of-range index does nothing, so advancing past STEP_MAIN is a no-op.
        if (index in stepOrder.indices) {
            stepsMap[stepOrder[index]]?.let { (_, action) ->
                action.invoke()
            }
        }
    }

    interface StepListener {
        fun onPrivacyStep(consent: PrivacyConsentHandler)
        fun onInitDataStep(action: StepAdvanceAction)
        fun onMainStep()
    }
}
