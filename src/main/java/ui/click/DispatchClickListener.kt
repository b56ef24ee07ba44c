/*
 * Starts an image crop on click once a network check passes. Without an internet-capable network
 * it shows a toast. Otherwise it reports the click, shows the fragment's crop dialog and starts
 * the crop. The ConnectivityManager is fetched on first use and cached in NetworkHolder for later
 * clicks.
 */
package ui.click

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Toast
import app.media.NetworkHolder
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.module.classify.CropFragment
import com.talnorix.flowers.garden.main.module.classify.CropFragmentCallback

/**
 * Any action starts cropping; the target must be a CropFragment.
 */
class DispatchClickListener constructor(
  private val action: Int,
  private val target: Any
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    when (action) {
      else -> { // CropStartClickListener
        val fragment = target as CropFragment
        // A null view gives no context, which counts as offline.
        val context = v?.context
        // 检查网络连接
        var connected = true
        if (context != null) {
          if (NetworkHolder.connectivityManager == null) {
            NetworkHolder.connectivityManager =
              context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
          }
          val manager = NetworkHolder.connectivityManager
          if (manager != null) {
            // API 23 and later require the active network to have the internet capability, and a
            // null network or null capabilities count as offline. Older versions require active
            // network info that is both connected and available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
          Toast.makeText(fragment.requireContext(), R.string.no_network_error, Toast.LENGTH_SHORT).show()
        } else {
          notifyListeners(ReportData("btn", "start_identify_btn"), "click", 3)
          // While the crop dialog is showing, a second click returns without starting another
          // crop, though that click has already been reported.
          if (fragment.cropDialog.isShowing) return
          fragment.cropDialog.show()
          val cropView = fragment.binding.cropView
          val callback = CropFragmentCallback(fragment)
          // The result is saved as PNG and delivered to the fragment through CropFragmentCallback.
          cropView.cropImageView.cropAndSaveImage(
            Bitmap.CompressFormat.PNG,
            100,
            callback
          )
        }
      }
    }
  }


}
