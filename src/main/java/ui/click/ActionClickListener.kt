/*
 * Dispatches a click by action. Action 0 opens the APK at the path argument with the system
 * package installer, using a content URI from FileUriResolver on Android 7.0 and later and a plain
 * file URI before that. Any other action tries to open an Alipay applet whose id comes from
 * AnalyticsTracker's config. On failure it shows a toast, and in every case it then dismisses the
 * loading dialog.
 */
package ui.click

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import app.dialog.AiLoadingDialog
import app.pay.AnalyticsTracker
import com.`fun`.report.sdk.AppUpgradeActivity
import com.ixrivia.pay.R
import com.ixrivia.pay.push.MessageListActivity
import provider.FileUriResolver
import java.io.File

class ActionClickListener(
  val action: Int,
  private val activity: Activity,
  private val argument: Any
) :
  View.OnClickListener {

  override fun onClick(v: View?) {
    when (action) {
      0 -> { // UpgradeClickListener
        val upgradeActivity = activity as AppUpgradeActivity
        val path = argument as String
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
          val authority = upgradeActivity.packageName + ".IxriviaFileProvider"
          val apkFile = File(path)
          uri = FileUriResolver.resolve(upgradeActivity, authority).getUriForFile(apkFile)
          // The read grant lets the installer open the content URI; the file URI on older versions
          // needs no grant.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
          uri = Uri.fromFile(File(path))
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        upgradeActivity.startActivity(intent)
        EventReporter.report("xh_ubc", null)
      }
      else -> { // MessageActionClickListener
        val messageActivity = activity as MessageListActivity
        val dialog = argument as AiLoadingDialog
        // Any exception clears success, whether from the !! on a missing config or from no app
        // handling the URI; the dialog is dismissed either way.
        var success = true
        try {
          val appletId = AnalyticsTracker.config!!.appletId
          val uri: Uri = Uri.parse("alipays://platformapi/startapp?appId=${appletId}&page=&query=")
          val intent = Intent(Intent.ACTION_VIEW, uri)
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          messageActivity.startActivity(intent)
        } catch (e: Exception) {
          success = false
        }
        if (!success) {
          Toast.makeText(
            messageActivity,
            R.string.open_applet_error,
            Toast.LENGTH_SHORT
          ).show()
        }
        dialog.dismiss()
      }
    }
  }

}
