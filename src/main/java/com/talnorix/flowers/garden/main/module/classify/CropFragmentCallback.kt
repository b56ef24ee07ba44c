/*
 * Connects the uCrop bitmap crop callbacks to CropFragment. On success it launches a coroutine in
 * the fragment's lifecycleScope that calls cacheCropResultImage. On failure it reports a "fail"
 * event with the error message, shows a toast and dismisses the fragment's crop dialog.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.talnorix.flowers.garden.R
import com.yalantis.ucrop.callback.BitmapCropCallback
import kotlinx.coroutines.launch
import app.report.ReportData
import app.util.notifyListeners

class CropFragmentCallback(val fragment: CropFragment) : BitmapCropCallback {

    override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int) {
        // Because the coroutine is tied to the fragment's lifecycle, it is cancelled if the
        // fragment is destroyed first.
        fragment.lifecycleScope.launch {
            fragment.cacheCropResultImage(resultUri, fragment.context)
        }
    }

    override fun onCropFailure(t: Throwable) {
        // A throwable without a message is reported as "cropFailure".
        notifyListeners(
            ReportData("crop_fail", t.message ?: "cropFailure"),
            "fail",
            3
        )
        // requireContext throws if the fragment is no longer attached when the failure arrives.
        fragment.requireContext().apply {
            Toast.makeText(
                fragment.requireContext(),
                resources.getString(R.string.crop_failed, "CropFailure"),
                Toast.LENGTH_SHORT
            ).show()
            fragment.cropDialog.dismiss()
        }
    }
}
