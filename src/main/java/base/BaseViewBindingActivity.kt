/*
 * Maps BaseMainActivity's two hooks to getRootView and setupContent and keeps their order: the
 * view first, then the set-up.
 */
package base

import android.view.View
import app.plant.ui.BaseMainActivity

/**
 * Shows the view from [getRootView], then lets the screen set up its content.
 */
abstract class BaseViewBindingActivity : BaseMainActivity() {
    abstract fun getRootView(): View

    abstract fun setupContent()

    override fun createView() = getRootView()

    override fun setupViews() = setupContent()
}
