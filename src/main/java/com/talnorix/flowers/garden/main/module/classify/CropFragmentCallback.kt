package com.talnorix.flowers.garden.main.module.classify

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.umeng.umzid.R
import crop.CropCallback
import kotlinx.coroutines.launch
import app.report.ReportData
import util.notifyListeners

class CropFragmentCallback(val fragment: CropFragment) : CropCallback {

    override fun onSuccess(resultUri: Uri) {
        // The launch is tied to the fragment's lifecycle, so caching stops if the fragment is
        // destroyed first.
        fragment.lifecycleScope.launch {
            fragment.cacheCropResultImage(resultUri, fragment.context)
        }
    }

    override fun onFailure(t: Throwable) {
        // A throwable without a message is reported as "cropFailure".
        notifyListeners(
            ReportData("crop_fail", t.message ?: "cropFailure"),
            "fail",
            3
        )
        fragment.requireContext().apply {
            Toast.makeText(
                fragment.requireContext(),
                resources.getString(R.string.tipsCrop, "CropFailure"),
                Toast.LENGTH_SHORT
            ).show()
            // requireContext throws if the fragment is already detached.
            fragment.cropDialog.dismiss()
        }
    }
}
