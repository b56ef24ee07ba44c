/*
 * Gson model for a token reply: the base code and server time plus a nested result with the access
 * token and its expires_in value, which keep their defaults when absent.
 */
package network.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class AccessTokenResponse : BaseResponse() {
    @SerializedName("result")
    var result: AccessToken? = null

    @Keep
    class AccessToken {
        @SerializedName("expires_in")
        var expiresTime: Long = 0
        @SerializedName("access_token")
        var token: String? = null
    }
}
