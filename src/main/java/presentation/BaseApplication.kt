package presentation

import android.app.Application
import app.presentation.ServiceComponent
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Creates the app's graph on first use and hands it to entry points and view model factories.
 */
open class BaseApplication : Application(), GeneratedComponentManager<ServiceComponent> {
    private val component by lazy { ServiceComponent(ApplicationContextModule(this)) }

    override fun generatedComponent(): ServiceComponent = component
}
