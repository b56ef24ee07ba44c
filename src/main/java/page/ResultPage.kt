/*
 * runAfterResult takes an AfterResultAction, which only holds the page it was made for.
 */
package page

/**
 * A screen that runs an action once an activity result has come back to it.
 */
interface ResultPage {
    fun runAfterResult(action: AfterResultAction)

    class AfterResultAction(val page: ResultPage)
}
