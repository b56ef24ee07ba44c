/*
 * Response to an access token request. It maps the "result" object to a token and its "expires_in"
 * value on top of the BaseResponse status fields.
 */
package com.telvotor.identify.main.network.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class AccessTokenResponse extends BaseResponse {
    /**
     * Null when the JSON has no "result". Check isSuccess before using it.
     */
    @SerializedName("result")
    private AccessTokenResponse.AccessToken result;

    public final AccessTokenResponse.AccessToken getResult() {
        return this.result;
    }

    public final void setResult(AccessTokenResponse.AccessToken result) {
        this.result = result;
    }

    @Keep
    public static final class AccessToken {
        /**
         * Holds the raw "expires_in" number with no unit conversion and no offset added. It is not
         * turned into an absolute time here.
         */
        @SerializedName("expires_in")
        private long expiresTime;

        /**
         * The token string from "access_token"; null if the field is absent.
         */
        @SerializedName("access_token")
        private String token;

        public final long getExpiresTime() {
            return this.expiresTime;
        }

        public final String getToken() {
            return this.token;
        }

        public final void setExpiresTime(long expiresTime) {
            this.expiresTime = expiresTime;
        }

        public final void setToken(String token) {
            this.token = token;
        }
    }
}
