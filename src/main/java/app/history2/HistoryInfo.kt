package app.history2

/**
 * An empty description makes a tap open baikeUrl in the web page.
 */
data class HistoryInfo(
    val isTitle: Boolean,
    val position: Int,
    val date: String,
    val name: String,
    val imgPath: String,
    val imgUrl: String,
    val description: String,
    val baikeUrl: String,

)

/** What a tap on a history card hands on. */
typealias HistoryClickCallback = (HistoryInfo) -> Unit
