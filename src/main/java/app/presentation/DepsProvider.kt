package app.presentation

import app.prefs.SettingsStore
import dagger.hilt.internal.GeneratedComponent
import com.talnorix.flowers.garden.base.db.AppDatabase
import javax.inject.Provider
import network.api.PlantApi

/**
 * The app-wide graph as the entry points see it: the settings store, the network API and the
 * database.
 */
abstract class DepsProvider : SettingsStore.Provider, GeneratedComponent {
    abstract val repository: CameraSession
    abstract val flags: Set<Boolean>
    abstract fun createHelper(): SettingsStore
    abstract fun onInitialize()

    override fun get(): SettingsStore = createHelper()

    val network: Provider<PlantApi> get() = (this as ServiceComponent).networkServiceProvider
    val database: Provider<AppDatabase> get() = (this as ServiceComponent).databaseProvider
}
