package app.entity

/**
 * One row of the `history` table: an identification's photo (path), time (classify_time), month
 * "yyyy-M" (classify_ym), and the best suggestion's name, image_url, brief_introduction and
 * baike_url.
 */
data class HistoryRecord(
    val id: Long,
    val imagePath: String?,
    val date: Long,
    val localDate: String?,
    val flowerName: String?,
    val imageUrl: String?,
    val detail: String?,
    val descUrl: String?,
)
