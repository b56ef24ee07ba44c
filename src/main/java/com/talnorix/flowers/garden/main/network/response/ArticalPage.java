/*
 * Holds one article page that Gson fills from JSON: a title, an article id and a list of content
 * items. getDataList flattens the page into one list for display, with a title entry put in front
 * of the content entries.
 */
package com.talnorix.flowers.garden.main.network.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class ArticalPage {
    @SerializedName("title")
    private String title;

    @SerializedName("contentList")
    private List<ArticleItem> list;

    @SerializedName("articleId")
    private long articalId;

    public final long getArticalId() {
        return this.articalId;
    }

    public final List<ArticleItem> getList() {
        return this.list;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setArticalId(long articalId) {
        this.articalId = articalId;
    }

    public final void setList(List<ArticleItem> list) {
        this.list = list;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a fresh list on every call. For example, with two content items it returns three: the
     * title item at index 0, then both items in their original order. A null list gives only the
     * title item, and a null title still produces that item.
     */
    public final List<ArticleItem> getDataList() {
        ArrayList<ArticleItem> dataList = new ArrayList<>();
        // The title goes first, as an item of type 0
        ArticleItem titleItem = new ArticleItem();
        titleItem.setType(0);
        titleItem.setContent(this.title);
        dataList.add(titleItem);
        if (this.list != null) {
            dataList.addAll(this.list);
        }

        // Kotlin's toList copies dataList, so the caller gets a list separate from the working
        // ArrayList.
        return kotlin.collections.CollectionsKt.toList(dataList);
    }
}
