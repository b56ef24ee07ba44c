/*
 * One content entry of an article, with a numeric type and its content text, both mapped from JSON
 * by Gson.
 */
package com.talnorix.flowers.garden.main.network.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ArticleItem {
    /**
     * Stays 1 when the JSON omits "type", because Gson builds the object through its no-arg
     * constructor. ArticalPage sets 0 on the title item it adds.
     */
    @SerializedName("type")
    private int type = 1;

    public final String getContent() {
        return this.content;
    }

    public final int getType() {
        return this.type;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @SerializedName("content")
    private String content;
}
