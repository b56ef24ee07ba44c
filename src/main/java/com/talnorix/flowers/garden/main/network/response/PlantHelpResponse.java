/*
 * Parses a plant help list reply with Gson. BaseResponse supplies ret, serverTime and isSuccess,
 * while result holds Article entries, each with a summary, id, cover image URL and title. Callers
 * should check isSuccess and a null result before reading the list.
 */
package com.talnorix.flowers.garden.main.network.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keep stops shrinking tools from removing or renaming the class, since Gson finds and fills its
 * fields by reflection.
 */
@Keep
public final class PlantHelpResponse extends BaseResponse {
    /**
     * Null when the response carries no result.
     */
    @SerializedName("result")
    private List<PlantHelpResponse.Article> result;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this
     * response.
     */
    public final List<Article> getResult() {
        return this.result;
    }

    public final void setResult(List<PlantHelpResponse.Article> result) {
        this.result = result;
    }

    /**
     * One list entry; cover holds the coverImageUrl value.
     */
    @Keep
    public static final class Article {
        @SerializedName("summary")
        private String summary;

        /**
         * Stays -1 when the JSON omits id, so -1 marks an article that arrived without an id.
         */
        @SerializedName("id")
        private long id = -1L;

        @SerializedName("coverImageUrl")
        private String cover;

        @SerializedName("title")
        private String title;

        public final String getCover() {
            return this.cover;
        }

        public final long getId() {
            return this.id;
        }

        public final String getSummary() {
            return this.summary;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setCover(String cover) {
            this.cover = cover;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setSummary(String summary) {
            this.summary = summary;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
