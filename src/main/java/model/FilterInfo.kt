package model

import android.net.Uri

/**
 * One folder of the picker's menu: its id ("all" for every image), cover uri, name, image count
 * and sort order.
 */
class FilterInfo(
    val id: String,
    val uri: Uri?,
    val name: String,
    var count: Int,
    val order: Int,
)
