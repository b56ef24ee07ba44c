/*
 * When invoked, moves the startup runner on to its next step.
 */
package com.talnorix.flowers.garden

class StepAdvanceAction(private val flow: StartupStepRunner) : () -> Unit {

    override fun invoke() = with(flow) {
            stepIndex++
            runStep(stepIndex)
    }
}
