/*
 * Common fields of the API responses: a status code read from "ret" and the server time.
 */
package com.talnorix.flowers.garden.main.network.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {

    @SerializedName("ret")
    private int code;

    @SerializedName("serverTime")
    private long serverTime;

    public final int getCode() {
        return this.code;
    }

    public final long getServerTime() {
        return this.serverTime;
    }

    /**
     * Only a code of exactly 200 counts as success, so a response without "ret" (code 0) fails.
     */
    public final boolean isSuccess() {
        return 200 == this.code;
    }
}
