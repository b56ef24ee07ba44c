/*
 * Gson fills result from the answer's result key; the other answer fields come from BaseResponse.
 */
package com.talnorix.flowers.garden.main.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The everyday-flower answer: the days in the asked time range, null when the response has none.
 */
@Keep
class FlowerResponse : BaseResponse() {
    @SerializedName("result")
    var result: List<FlowerDetail>? = null
}
