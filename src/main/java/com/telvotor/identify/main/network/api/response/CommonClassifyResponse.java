/*
 * Classification response whose "result" is a list of named objects, each with a score and a
 * location box. The error fields and isSuccess are inherited from ClassifyResponse.
 */
package com.telvotor.identify.main.network.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public final class CommonClassifyResponse extends ClassifyResponse {
    /**
     * Null when the JSON has no "result", so check isSuccess and null before iterating.
     */
    @SerializedName("result")
    private List<CommonClassifyResponse.ObjectResult> objectList;

    public final List<CommonClassifyResponse.ObjectResult> getObjectList() {
        return this.objectList;
    }

    public final void setObjectList(List<CommonClassifyResponse.ObjectResult> objectList) {
        this.objectList = objectList;
    }

    /**
     * One recognized object: its name, its score and where it sits in the image.
     */
    @Keep
    public static final class ObjectResult {
        @SerializedName("name")
        private String objName;

        /**
         * Stored exactly as sent; this class neither normalizes nor range-checks it.
         */
        @SerializedName("score")
        private float objScore;

        /**
         * Null if "location" is absent.
         */
        @SerializedName("location")
        private CommonClassifyResponse.ObjectResult.ObjectLocation location;

        public final CommonClassifyResponse.ObjectResult.ObjectLocation getLocation() {
            return this.location;
        }

        public final String getObjName() {
            return this.objName;
        }

        public final float getObjScore() {
            return this.objScore;
        }

        public final void setLocation(CommonClassifyResponse.ObjectResult.ObjectLocation location) {
            this.location = location;
        }

        public final void setObjName(String objName) {
            this.objName = objName;
        }

        public final void setObjScore(float objScore) {
            this.objScore = objScore;
        }

        /**
         * Box given by its top-left corner plus a size. The right edge is left + width and the
         * bottom edge is top + height: left 10 with width 50 ends at x 60.
         */
        @Keep
        public static final class ObjectLocation {
            @SerializedName("width")
            private int width;

            @SerializedName("top")
            private int top;

            @SerializedName("height")
            private int height;

            @SerializedName("left")
            private int left;

            public final int getHeight() {
                return this.height;
            }

            public final int getLeft() {
                return this.left;
            }

            public final int getTop() {
                return this.top;
            }

            public final int getWidth() {
                return this.width;
            }

            public final void setHeight(int height) {
                this.height = height;
            }

            public final void setLeft(int left) {
                this.left = left;
            }

            public final void setTop(int top) {
                this.top = top;
            }

            public final void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
