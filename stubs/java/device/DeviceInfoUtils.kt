// Stand-in for the device-id SDK: Android's own ANDROID_ID; no IMEI or OAID on this device.
package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import oaid.OaidCallback

object DeviceInfoUtils {
    fun requestOaid(context: Context, callback: OaidCallback) = callback.onGetOaid(null)

    fun readImeiRaw(context: Context): String? = null

    fun readImeiMd5(context: Context): String? = null

    fun normalize(value: String): String = value.trim().lowercase()

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
