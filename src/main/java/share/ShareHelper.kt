/*
 * Shares one image to a named app by first confirming that the package is installed, then starting
 * an explicit send intent through a chooser; it reports each failure and returns whether the
 * activity was started.
 */
package share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import app.util.notifyListeners
import com.talnorix.flowers.garden.R
import app.report.ReportData

object ShareHelper {
    @JvmStatic
    fun shareToApp(context: Context, uri: Uri, packageName: String, className: String, scene:String):Boolean {
        var hasInstalled = false
        try {
            // Used only as an installed check; a missing package throws NameNotFoundException and
            // leaves hasInstalled false.
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            hasInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            // target app is not installed
        }
        if (!hasInstalled) {
            // Report labels are built from scene, so scene "x" gives "x-no_x".
            notifyListeners(ReportData("select_share_app_fail", "${scene}-no_${scene}"), "fail", 3)
            Toast.makeText(context,R.string.no_instagram, Toast.LENGTH_SHORT).show()
            return false
        }
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // NEW_TASK lets a context that is not an Activity start the activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.type = "image/*"
            intent.component = ComponentName(packageName, className)
            context.startActivity(Intent.createChooser(intent, "Share"))
            return true
        } catch (e: Exception) {
            notifyListeners(ReportData("select_share_app_fail", "${scene}-Open_App_Exception"), "fail", 3)
        }
        return false
    }
}
