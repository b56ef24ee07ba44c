/*
 * Queries the media store's external images through a CursorLoader, newest added first, and turns
 * each row into a MediaInfo. MediaLoaderCallbacks hands back the loader it was built with, walks
 * the finished cursor, and passes the list to the listener.
 */
package com.talnorix.flowers.garden.picker.vm

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import model.MediaInfo

/**
 * The media store's images, newest first.
 */
class MediaLoader(context: Context) : CursorLoader(
    context,
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    ),
    null,
    null,
    MediaStore.Images.Media.DATE_ADDED + " DESC"
)

/**
 * A fun interface, so a lambda can be passed; the argument is nullable, though
 * MediaLoaderCallbacks always passes a list.
 */
fun interface OnMediaLoadedListener {
    fun onMediaLoaded(data: ArrayList<MediaInfo>?)
}

/**
 * Hands the loader's rows, as media items, to [listener].
 */
class MediaLoaderCallbacks(
    private val loader: MediaLoader,
    private val listener: OnMediaLoadedListener
) : LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * id and args are ignored, so every id asked of LoaderManager gets this same loader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = loader

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        val items = ArrayList<MediaInfo>()
        // A null, closed or empty cursor skips the loop, so the listener then gets an empty list
        // rather than no call.
        data?.takeIf { !it.isClosed && it.moveToFirst() }?.let { cursor ->
            do {
                // Each column is looked up by name on every row; a missing column makes
                // getColumnIndexOrThrow throw IllegalArgumentException.
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                // Null path, bucket id or bucket name strings become empty strings.
                items.add(
                    MediaInfo(
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).orEmpty(),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)).orEmpty(),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)).orEmpty()
                    )
                )
            } while (cursor.moveToNext())
        }
        listener.onMediaLoaded(items)
    }

    /**
     * The cursor is not kept, since its values are copied into MediaInfo items before the listener
     * runs.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {}
}
