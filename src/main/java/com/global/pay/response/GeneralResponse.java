/*
 * Holds the result code and server time that Gson fills from a response's "ret" and "serverTime"
 * keys, and @Keep stops code shrinking from removing or renaming the fields Gson reads.
 */
package com.global.pay.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GeneralResponse {

    @SerializedName("ret")
    private int ret;

    @SerializedName("serverTime")
    private long serverTime;

    public final int getRet() {
        return ret;
    }

    public final long getServerTime() {
        return serverTime;
    }

    public final void setRet(int ret) {
        this.ret = ret;
    }

    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
