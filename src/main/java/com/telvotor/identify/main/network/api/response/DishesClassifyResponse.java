/*
 * Dish classification response whose "result" lists dishes, each with a name, a probability, a
 * calorie text and a has-calorie flag. The error fields and isSuccess come from ClassifyResponse.
 */
package com.telvotor.identify.main.network.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public final class DishesClassifyResponse extends ClassifyResponse {
    /**
     * Null when the JSON has no "result", so check isSuccess and null before iterating.
     */
    @SerializedName("result")
    private List<DishesClassifyResponse.DishesResult> objectList;

    public final List<DishesClassifyResponse.DishesResult> getObjectList() {
        return this.objectList;
    }

    public final void setObjectList(List<DishesClassifyResponse.DishesResult> objectList) {
        this.objectList = objectList;
    }

    @Keep
    public static final class DishesResult {
        @SerializedName("name")
        private String objName;

        /**
         * Kept as text and never parsed into a number here.
         */
        @SerializedName("calorie")
        private String calorie;

        /**
         * Read from "probability" but exposed through the same objScore accessors as the other
         * result classes.
         */
        @SerializedName("probability")
        private float objScore;

        /**
         * Read separately from the calorie text; nothing here checks that the two fields agree.
         */
        @SerializedName("has_calorie")
        private boolean hasCalorie;

        public final String getCalorie() {
            return this.calorie;
        }

        public final boolean getHasCalorie() {
            return this.hasCalorie;
        }

        public final String getObjName() {
            return this.objName;
        }

        public final float getObjScore() {
            return this.objScore;
        }

        public final void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public final void setHasCalorie(boolean hasCalorie) {
            this.hasCalorie = hasCalorie;
        }

        public final void setObjName(String objName) {
            this.objName = objName;
        }

        public final void setObjScore(float objScore) {
            this.objScore = objScore;
        }
    }
}
