/*
 * Attaches page links to classification results whose names appear in a name-to-URL map: matches
 * are rebuilt carrying the link plus blank description and image fields, and the merged list is
 * re-sorted by score.
 */
package app.classify.support

import network.response.CommonClassifyResponse

object BaikeInfoUtil {
    val baikeUrls = linkedMapOf(
        "桔梗" to "https://baike.baidu.com/item/%E6%A1%94%E6%A2%97/6544"
    )

    fun attachBaikeInfo(objectList: ArrayList<CommonClassifyResponse.ObjectResult>): List<CommonClassifyResponse.ObjectResult> {
        val baikeResults = ArrayList<CommonClassifyResponse.ObjectResult>()
        objectList.forEach { result ->
            if (baikeUrls.containsKey(result.objName)) {
                baikeResults.add(result)
            }
        }

        if (baikeResults.isEmpty()) {
            // With no match the caller's own list comes back, not a copy.
            return objectList
        }

        val filtered = objectList.toMutableList().apply {
            removeAll(baikeResults)
        }

        val copies = ArrayList<CommonClassifyResponse.ObjectResult>(baikeResults.size)

        baikeResults.forEach { result ->
            val updated = CommonClassifyResponse.ObjectResult().apply {
                // Only name and score carry over from the original entry.
                objName = result.objName
                objScore = result.objScore
                baikeInfo = CommonClassifyResponse.ObjectResult.BaikeInfo().apply {
                    baikeUrl = baikeUrls[result.objName]
                    description = ""
                    imageUrl = ""
                }
            }
            copies.add(updated)
        }

        // Rebuilt entries go to the end first, so [B 0.5] plus A' 0.9 sorts to [A' 0.9, B 0.5].
        filtered.addAll(copies)
        if (filtered.size > 1) {
            filtered.sortByDescending { it.objScore }
        }
        return filtered
    }
}
