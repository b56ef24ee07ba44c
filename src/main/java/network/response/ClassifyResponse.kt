/*
 * Gson model for a classification reply's error fields and result count, with success computed
 * again on every read.
 */
package network.response

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
open class ClassifyResponse {

    @SerializedName("error_code")
    var errorCode: Long = 0
    @SerializedName("error_msg")
    var errorMsg: String? = null

    @SerializedName("result_num")
    var num: Long = 0

    /**
     * Success holds when errorMsg is null or empty or errorCode is 0; for example code 17 with a
     * non-empty message reads as failure, while code 0 succeeds whatever the message.
     */
    var isSuccess = true
        get() = TextUtils.isEmpty(errorMsg) || errorCode == 0L
}
