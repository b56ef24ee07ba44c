/*
 * Builds one ServiceComponent from the application context and hands that same instance to Hilt's
 * component lookup and to the view model factory, so every caller shares one graph.
 */
package presentation

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.presentation.ServiceComponent
import app.presentation.ViewModelBuilder
import app.presentation.ViewModelModule
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Creates the app's graph on first use and hands it to entry points and view model factories.
 */
open class BaseApplication : Application(), GeneratedComponentManager<ServiceComponent> {
    /**
     * Lazy, so the graph is built on the first request rather than while the Application is
     * constructed.
     */
    private val component by lazy { ServiceComponent(ApplicationContextModule(this)) }

    override fun generatedComponent(): ServiceComponent = component

    /** The default factory of every screen's `by viewModels()`. */
    fun viewModelFactory(): ViewModelProvider.Factory = ViewModelModule(component, ViewModelBuilder())
}
