/*
 * Builds a PermissionX request from a list of permission names, splitting them into normal and
 * special sets for the builder, with the activity or fragment that the constructor received as the
 * host.
 */
package permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.dialog.allSpecialPermissions
import com.permissionx.guolindev.request.PermissionBuilder

class PermissionRequester {
    @JvmField
    var activity: FragmentActivity? = null
    @JvmField
    var fragment: Fragment? = null



    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    fun createRequest(permissions: List<String>): PermissionBuilder {
        val normalPermissions = mutableSetOf<String>()
        val specialPermissions = mutableSetOf<String>()
        val sdkVersion = Build.VERSION.SDK_INT
        val fragment = fragment
        val activity = activity
        // The activity wins when both fields are set; with no activity, the fragment must be
        // non-null and attached, or this throws.
        val applicationInfo: ApplicationInfo = when {
            activity != null -> activity.applicationInfo
            else -> fragment!!.requireContext().applicationInfo
        }
        val targetSdkVersion: Int = applicationInfo.targetSdkVersion

        // Sets drop duplicate names, so a permission listed twice is requested once.
        permissions.forEach { permission ->
            when {
                allSpecialPermissions.contains(permission) -> specialPermissions.add(
                    permission
                )
                else -> normalPermissions.add(permission)
            }
        }
        // On API 29, and on API 30 when targeting below 30, background location
        // is requested together with the normal permissions.
        if (specialPermissions.contains(ACCESS_BACKGROUND_LOCATION) &&
            (sdkVersion == 29 || sdkVersion == 30 && targetSdkVersion < 30)) {
            // For example, on API 30 with targetSdkVersion 30 the condition is false and
            // background location stays special; on API 31 it also stays special.
            specialPermissions.remove(ACCESS_BACKGROUND_LOCATION)
            normalPermissions.add(ACCESS_BACKGROUND_LOCATION)
        }

        return PermissionBuilder(activity, fragment, normalPermissions, specialPermissions)
    }
}
