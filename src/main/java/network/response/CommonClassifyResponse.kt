/*
 * Gson model for a classification reply that adds a list of recognized objects to the inherited
 * error fields. Each object carries its name, a score, an optional box given by left, top, width
 * and height, and an optional baike_info block with an image, a description and a link. The list
 * and the nested objects stay null when the reply omits them, so readers must check before use.
 */
package network.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class CommonClassifyResponse : ClassifyResponse() {

    @SerializedName("result")
    var objectList: List<ObjectResult>? = null

    @Keep
    class ObjectResult {
        @SerializedName("name")
        var objName: String? = null

        @SerializedName("score")
        var objScore: Float = 0f

        @SerializedName("location")
        var location: ObjectLocation? = null

        @Keep
        class ObjectLocation {
            @SerializedName("left")
            var left: Int = 0
            @SerializedName("width")
            var width: Int = 0
            @SerializedName("top")
            var top: Int = 0
            @SerializedName("height")
            var height: Int = 0
        }

        @SerializedName("baike_info")
        var baikeInfo: BaikeInfo? = null

        @Keep
        class BaikeInfo {
            @SerializedName("image_url")
            var imageUrl: String? = null
            @SerializedName("description")
            var description: String? = null
            @SerializedName("baike_url")
            var baikeUrl: String? = null
        }
    }

}
