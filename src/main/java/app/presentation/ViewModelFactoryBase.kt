package app.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Builds each view model from the graph's provider registered under its class name.
 */
abstract class ViewModelFactoryBase : ViewModelProvider.Factory {
    abstract val viewModelProviders: Map<String, Provider<ViewModel>>

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val provider = viewModelProviders[modelClass.name]
            ?: throw IllegalArgumentException("No view model bound for ${modelClass.name}")
        return provider.get() as T
    }
}
