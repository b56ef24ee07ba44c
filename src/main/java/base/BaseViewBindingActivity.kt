package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import presentation.BaseApplication

/**
 * Shows the view from [getRootView], then lets the screen set up its content.
 */
abstract class BaseViewBindingActivity : AppCompatActivity() {
    abstract fun getRootView(): View

    abstract fun setupContent()

    override fun getDefaultViewModelProviderFactory() = (application as BaseApplication).viewModelFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getRootView())
        setupContent()
    }
}
