package model

import android.net.Uri

/**
 * One image of the media store: its uri, file path and folder.
 */
data class MediaInfo(
    val uri: Uri,
    val path: String,
    val bucketId: String,
    val bucketName: String,
)
