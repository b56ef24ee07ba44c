/*
 * Looks up view models by their fully qualified class name.
 */
package app.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Builds each view model from the graph's provider registered under its class name; one the
 * graph doesn't bind (the pay pages' own) is made by its no-argument constructor.
 */
abstract class ViewModelFactoryBase : ViewModelProvider.Factory {
    abstract val viewModelProviders: Map<String, Provider<ViewModel>>

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Map keys must match modelClass.name. A class that is not bound falls back to
        // NewInstanceFactory, which throws when the class has no public no-argument constructor.
        val provider = viewModelProviders[modelClass.name]
            ?: return ViewModelProvider.NewInstanceFactory().create(modelClass)
        return provider.get() as T
    }
}
