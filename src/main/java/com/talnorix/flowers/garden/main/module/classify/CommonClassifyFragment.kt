/*
 * Shows the outcome of a general classify request on a screen built on ClassifyResultFragment.
 * onImageEncoded starts the request in the view model's scope and reports the start. prepareViews
 * observes the view model's result LiveData and hides progress on each update. On success it maps
 * each returned object to a suggestion with a detail link, shows them and broadcasts a history
 * refresh; on failure it reports the reason and shows a toast. The result LiveData is cast to a
 * typed pair, so results must be posted in that shape.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talnorix.flowers.garden.R
import app.util.notifyListeners
import kotlinx.coroutines.launch
import network.response.CommonClassifyResponse
import app.report.ReportData
import app.classify.support.classifyRunCoroutine
import status.LoadStatus

class CommonClassifyFragment : ClassifyResultFragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Lives on the fragment instance, so it survives stop and start cycles but resets if the
     * fragment is recreated.
     */
    private var shownOnce = false

    /** The page is reported once, when it is first shown. */
    override fun onStart() {
        super.onStart()
        if (shownOnce) return
        shownOnce = true
        notifyListeners(ReportData("page", "identify_result_page"), "show")
    }

    /**
     * Observing with viewLifecycleOwner ties the observer to the current view, so each new view
     * registers one observer and it stops when that view is destroyed.
     */
    override fun prepareViews() {
        (vm.resultLiveData.value as MutableLiveData<Pair<LoadStatus?, List<CommonClassifyResponse.ObjectResult>?>>)
            .observe(viewLifecycleOwner) { (status, data) ->


                showProgress(false)
                when (status) {
                    LoadStatus.SUC -> {
                        finishOnBack = true

                        notifyListeners(
                            ReportData("identify_request", "request_succ"),
                            "success"
                        )
                        // A null or empty list still shows an empty suggestion list but skips the
                        // history broadcast.
                        data?.takeIf { it.isNotEmpty() }?.let { objectResults ->
                            val mappedSuggestions = objectResults.map { result ->
                                val baikeUrl = result.baikeInfo?.baikeUrl
                                    ?.takeIf { it.isNotEmpty() }
                                    ?: "https://baike.baidu.com/item/${result.objName}"
                                // detailUrl uses baikeUrl when it is non-empty and otherwise a
                                // link built from objName. keyword falls back to an empty string,
                                // and objScore is converted to Double.
                                ClassifyResultFragment.PlantSuggestion(
                                    keyword = result.objName.orEmpty(),
                                    probability = result.objScore.toDouble(),
                                    detailUrl = baikeUrl
                                )
                            }

                            showSuggestions(mappedSuggestions)
                            // Ask the history screen to reload
                            context?.let {
                                // Sent only while the fragment has a context, so a detached
                                // fragment shows results without triggering the refresh.
                                LocalBroadcastManager.getInstance(it)
                                    .sendBroadcast(Intent("com.talnorix.flowers.garden.ACTION_REFRESH_HISTORY"))
                            }
                        } ?: run { showSuggestions(emptyList()) }
                    }

                    // reasonLiveData.value is the MutableLiveData and its .value is the reason;
                    // toString turns a null reason into the text null.
                    LoadStatus.FAIL -> {
                        notifyListeners(
                            ReportData(
                                "identify_request",
                                vm.reasonLiveData.value.value
                                    .toString()
                            ),
                            "fail"
                        )
                        // The reason text is formatted into the saasAppErrorCode string resource.
                        Toast.makeText(
                            context,
                            requireContext().resources.getString(
                                R.string.saasAppErrorCode, vm.reasonLiveData.value.value
                                    .toString()
                            ),
                            Toast.LENGTH_SHORT
                        ).show()


                    }

                    else -> {
                        // Any other status, including null, is reported by its name or as unknown.
                        notifyListeners(
                            ReportData("identify_request", status?.name ?: "unknown"),
                            "fail"
                        )


                        Toast.makeText(
                            context,
                            R.string.saasAppErrorUnknown,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
    }


    /**
     * The request runs asynchronously, so the start report below is sent before any result can
     * arrive.
     */
    override fun onImageEncoded(imgString: String) {
        // The locals capture vm and savedPath at launch time.
        val vm = this.vm
        val savedPath = savedPath
        // Launched in viewModelScope, the request outlives the fragment's view and is cancelled
        // only when the view model is cleared. Its result comes back through resultLiveData.
        vm.viewModelScope.launch { vm.classifyRunCoroutine(savedPath, imgString) }

        notifyListeners(ReportData("identify_request", "start_request"), "other")
    }
}
