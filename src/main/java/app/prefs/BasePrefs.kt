package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.tencent.mmkv.MMKV

abstract class BasePrefs {
    @JvmField
    var prefs: SharedPreferences? = null

    fun preferences(): SharedPreferences {
        if (prefs == null) {
            // preferences() casts this to SettingsStore, so any other subclass fails with
            // ClassCastException on first use.
            val ctx = (this as SettingsStore).context
            // Respect current MMKV initialized state first
            var rootDir = MMKV.getRootDir()
            if (TextUtils.isEmpty(rootDir)) {
                // Try initialize with default path
                try {
                    rootDir = MMKV.initialize(ctx)
                } catch (e: UnsatisfiedLinkError) {
                    // MMKV native library is not available
                }
            }

            // An empty root dir means MMKV could not start, so the same-named SharedPreferences
            // file is used directly.
            val impl: SharedPreferences = if (TextUtils.isEmpty(rootDir)) {
                // Fallback 到 SharedPreferences（如无 MMKV 库或平台不支持）
                ctx.getSharedPreferences("plant_master", Context.MODE_PRIVATE)
            } else {
                val preferences = MMKV.defaultMMKV()
                val flag = "plant_master"
                // Import the old SharedPreferences content once
                if (!preferences.getBoolean(flag, false)) {
                    val oldPrefs = ctx.getSharedPreferences("plant_master", Context.MODE_PRIVATE)
                    preferences.importFromSharedPreferences(oldPrefs)
                    preferences.putBoolean(flag, true)
                }
                preferences
            }

            this.prefs = impl
        }
        return prefs!!
    }

    fun saveString(key: String?, value: String?) {
        // apply() writes asynchronously; a read soon after may still see the old value.
        preferences().edit().putString(key, value)?.apply()
    }
}
