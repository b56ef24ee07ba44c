/*
 * Reads a pay config stored as JSON in a private preferences file. application must be set before
 * loadPayConfig runs. prefs is opened on first use and then reused.
 */
package app.pay2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import paymodel.PayConfig

object PayConfigStore {

    var prefs: SharedPreferences? = null
    var application: Application? = null

    // Reads the stored pay config JSON; null when it is missing or cannot be read.
    fun loadPayConfig(): PayConfig? {
        return try {
            // If application is still null, the !! throws and the catch below turns that into a
            // null result.
            val context = application!!.applicationContext
            // A prefs value set beforehand is used as it is.
            val sp = prefs ?: context.getSharedPreferences(
                "pay_conf",
                Context.MODE_PRIVATE
            ).also { prefs = it }
            Gson().fromJson(
                sp.getString("k_u_if", ""),
                PayConfig::class.java
            )
        } catch (e: Exception) {
            null
        }
    }
}
