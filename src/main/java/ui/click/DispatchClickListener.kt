package ui.click

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Toast
import app.media.NetworkHolder
import app.report.ReportData
import app.tasks.ShareCallback
import app.util.notifyListeners
import callbacks.PermissionResultHandler
import com.`fun`.report.sdk.AppUpgradeActivity
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.ShareActivity
import com.talnorix.flowers.garden.main.module.classify.CropFragment
import com.yalantis.ucrop.view.UCropView
import permission.PermissionRequester

/**
 * Action 0 finishes an AppUpgradeActivity, 1 saves the share image, and any other action starts
 * cropping. The target's type must match the action.
 */
class DispatchClickListener constructor(
  private val action: Int,
  private val target: Any
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    when (action) {
      0 -> {
        val upgradeActivity = target as AppUpgradeActivity
        upgradeActivity.finish()
      }
      1 -> { // ShareSaveClickListener
        val shareActivity = target as ShareActivity
        notifyListeners(ReportData("select_share_app", "gallery"), "other", 3)
        if (ShareActivity.hasStoragePermission(shareActivity)) {
          shareActivity.saveBitmapToGallery()
        } else {
          val request = PermissionRequester(shareActivity)
            .createRequest(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
          request.policy = ShareCallback(shareActivity)
          request.request(PermissionResultHandler(shareActivity))
        }
      }
      else -> { // CropStartClickListener
        val fragment = target as CropFragment
        val context = v?.context
        // 检查网络连接
        var connected = true
        // Without a view context the device is treated as offline.
        if (context != null) {
          // The ConnectivityManager is cached in NetworkHolder on first use and reused on later
          // clicks.
          if (NetworkHolder.connectivityManager == null) {
            NetworkHolder.connectivityManager =
              context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
          }
          val manager = NetworkHolder.connectivityManager
          if (manager != null) {
            // API 23 and up checks the active network for the INTERNET capability. Older versions
            // need NetworkInfo to be both connected and available.
            if (Build.VERSION.SDK_INT >= 23) {
              val network = manager.activeNetwork
              val capabilities = if (network != null) manager.getNetworkCapabilities(network) else null
              connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            } else {
              val info = manager.activeNetworkInfo
              if (info == null || !info.isConnected || !info.isAvailable) {
                connected = false
              }
            }
          } else {
            connected = false
          }
        } else {
          connected = false
        }
        if (!connected) {
          Toast.makeText(fragment.j(), R.string.no_network_error, Toast.LENGTH_SHORT).show()
        } else {
          notifyListeners(ReportData("btn", "start_identify_btn"), "click", 3)
          // While the dialog shows, repeat clicks are ignored, so only one crop runs at a time.
          if (fragment.cropDialog.isShowing) return
          fragment.cropDialog.show()
          val cropView = fragment.binding.ucropView as UCropView
          val callback = CropFragment.CropCallback(fragment)
          // The result is saved as PNG and delivered to the fragment through CropCallback.
          cropView.cropImageView.cropAndSaveImage(
            Bitmap.CompressFormat.PNG,
            callback
          )
        }
      }
    }
  }


}
