/*
 * Gson model of the shared reply envelope; success means ret equals 200, and the private setters
 * leave the fields to be filled only by deserialization.
 */
package network.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
open class BaseResponse {

    @SerializedName("ret")
    var code = 0
        private set

    @SerializedName("serverTime")
    var serverTime: Long = 0
        private set

    val isSuccess: Boolean
        get() = 200 == code

}
