/*
 * Fixes the set-up order for every screen: the content view from createView is set right after
 * super.onCreate, and setupViews runs only once that view is in place.
 */
package app.plant.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import presentation.BaseApplication

/**
 * Shows the view from [createView], then lets the screen wire it up.
 */
abstract class BaseMainActivity : AppCompatActivity() {
    abstract fun createView(): View

    abstract fun setupViews()

    /**
     * The application must be a BaseApplication, or this cast throws.
     */
    override fun getDefaultViewModelProviderFactory() = (application as BaseApplication).viewModelFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView())
        setupViews()
    }
}
