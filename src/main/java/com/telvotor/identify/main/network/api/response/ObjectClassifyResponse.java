/*
 * Object classification response whose "result" lists keyword matches, each with a score and a
 * root class name. The error fields and isSuccess come from ClassifyResponse.
 */
package com.telvotor.identify.main.network.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public final class ObjectClassifyResponse extends ClassifyResponse {
    /**
     * Null when the JSON has no "result", so check isSuccess and null before iterating.
     */
    @SerializedName("result")
    private List<ObjectClassifyResponse.ObjectResult> objectList;

    public final List<ObjectClassifyResponse.ObjectResult> getObjectList() {
        return this.objectList;
    }

    public final void setObjectList(List<ObjectClassifyResponse.ObjectResult> objectList) {
        this.objectList = objectList;
    }

    @Keep
    public static final class ObjectResult {
        @SerializedName("score")
        private float objScore;

        /**
         * The JSON "keyword" is stored as objName, so callers read it through the same accessor
         * name as the other result classes.
         */
        @SerializedName("keyword")
        private String objName;

        /**
         * The JSON "root" is stored as objClass; null if absent.
         */
        @SerializedName("root")
        private String objClass;

        public final String getObjClass() {
            return this.objClass;
        }

        public final String getObjName() {
            return this.objName;
        }

        public final float getObjScore() {
            return this.objScore;
        }

        public final void setObjClass(String objClass) {
            this.objClass = objClass;
        }

        public final void setObjName(String objName) {
            this.objName = objName;
        }

        public final void setObjScore(float objScore) {
            this.objScore = objScore;
        }
    }
}
