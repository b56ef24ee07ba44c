/*
 * Reads and writes the settings store's preferences on every access, so nothing is cached here.
 */
package app.prefs

import com.talnorix.flowers.garden.App

/**
 * Values of the settings screen, kept in the app's settings store.
 */
object SettingsPrefs {
    private const val notificationKey = "k_n_e"

    /** The in-app notification switch; on until the user turns it off. */
    var notificationEnabled: Boolean
        get() = prefs().getBoolean(notificationKey, true)
        set(value) {
            // apply() updates memory at once and writes to disk in the background.
            prefs().edit().putBoolean(notificationKey, value).apply()
        }

    /**
     * The !! throws if SettingsStore.get returns null.
     */
    private fun prefs() = SettingsStore.get(App.instance)!!.preferences()
}
