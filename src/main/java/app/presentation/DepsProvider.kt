/*
 * Each get() returns createHelper(), so whether callers share one settings store depends on the
 * implementing graph.
 */
package app.presentation

import app.prefs.SettingsStore
import dagger.hilt.internal.GeneratedComponent

/**
 * The app-wide graph as the entry points see it: the settings store, the network API and the
 * database.
 */
abstract class DepsProvider : SettingsStore.Provider, GeneratedComponent {
    abstract val retainedComponentBuilder: RetainedComponentBuilder
    abstract val flags: Set<Boolean>
    abstract fun createHelper(): SettingsStore
    abstract fun onInitialize()

    override fun get(): SettingsStore = createHelper()
}
