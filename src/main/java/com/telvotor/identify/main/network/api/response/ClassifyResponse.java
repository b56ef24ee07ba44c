/*
 * Shared error fields of the classification responses: result count, error code and error message.
 * isSuccess derives success from those fields.
 */
package com.telvotor.identify.main.network.api.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ClassifyResponse {
    @SerializedName("result_num")
    private long num;

    /**
     * The constructor sets this to true, but isSuccess() computes its answer from errorCode and
     * errorMsg instead of reading this field.
     */
    private boolean isSuccess;
    @SerializedName("error_code")
    private long errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    public ClassifyResponse() {
        super();
        this.isSuccess = true;
    }

    public final long getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final long getNum() {
        return this.num;
    }

    /**
     * True when the message is null or empty, or when the code is 0. For example, code 5 with
     * message "x" gives false, while code 5 with no message gives true.
     */
    public final boolean isSuccess() {
        return TextUtils.isEmpty(this.errorMsg) || this.errorCode == 0L;
    }

    public final void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setNum(long num) {
        this.num = num;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
