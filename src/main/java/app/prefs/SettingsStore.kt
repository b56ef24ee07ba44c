/*
 * Keeps one process-wide SettingsStore and the key names it reads, on top of the storage that
 * BasePrefs opens lazily. get goes through Factory, which creates the instance only when none
 * exists, so the first caller's context is kept and later contexts are ignored. Each id getter
 * reads its key through preferences() and returns null when the key was never written.
 */
package app.prefs

import android.content.Context

class SettingsStore(context: Context) : BasePrefs() {
    val context: Context = context

    class Factory {
        fun getInstance(context: Context): SettingsStore? {
            if (instance == null) {
                // Checked again inside the lock, so two threads that both pass the first check
                // create only one instance.
                synchronized(this) {
                    if (instance == null) {
                        instance = SettingsStore(context)
                    }
                }
            }
            return instance
        }
    }

    val androidTokenKey = "k_a_t"
    val androidTokenExpireKey = "k_a_t_e_t"
    val imeiMd5Key = "i_m_e_i_m_d"
    val imeiRawKey = "i_m_e_i_n_m_d"
    val androidIdKey = "a_i"
    val openIdKey = "koid"
    val recordCacheKey = "k_i_r_c_p"
    val ipCacheKey = "k_i_p_c"
    val privacyAgreedKey = "k_p_a"
    /** False once the camera permission has been asked for (the camera screen's hint). */
    val permissionRequestKey = "k_c_p_r"

    companion object {
        @JvmField
        var instance: SettingsStore? = null
        @JvmField
        val factory = Factory()

        @JvmStatic
        fun get(context: Context): SettingsStore? = factory.getInstance(context)
    }

    interface Provider {
        fun get(): SettingsStore
    }

    val androidId: String? get() = preferences().getString(androidIdKey, null)

    val imeiMd5: String? get() = preferences().getString(imeiMd5Key, null)

    val imeiRaw: String? get() = preferences().getString(imeiRawKey, null)

    val openId: String? get() = preferences().getString(openIdKey, null)
}
