/*
 * Implementers supply both values; callers only read them through this interface.
 */
package com.talnorix.flowers.garden

import android.app.Application
import app.prefs.SettingsStore

/**
 * What the pay SDK's callbacks need of the app: its Application and its settings store.
 */
interface AppDelegate {
    val app: Application
    val prefs: SettingsStore
}
