/*
 * Response envelope for an article detail request. It adds the article page under "result" to the
 * status code and server time inherited from BaseResponse.
 */
package com.talnorix.flowers.garden.main.network.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ArticleDetailResponse extends BaseResponse {
    /**
     * Null when the JSON has no "result". Check isSuccess before reading it.
     */
    @SerializedName("result")
    private ArticalPage result;

    public final ArticalPage getResult() {
        return this.result;
    }

    public final void setResult(ArticalPage result) {
        this.result = result;
    }
}
