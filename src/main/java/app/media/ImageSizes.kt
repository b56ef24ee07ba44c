package app.media

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Size
import java.io.FileDescriptor
import java.io.IOException

object ImageSizes {
    fun getImageSize(resolver: ContentResolver, absPath: String): Size? {
        if (absPath.startsWith("content://")) {
            val uri = Uri.parse(absPath)
            return uri?.let { it ->
                var pfd: ParcelFileDescriptor? = null
                try {
                    pfd = resolver.openFileDescriptor(uri, "r")
                    getSizeFromDescriptor(pfd?.fileDescriptor)
                } catch (e: Exception) {
                    // Any failure while opening the descriptor yields 0×0; finally closes the
                    // descriptor either way.
                    Size(0, 0)
                } finally {
                    if (pfd != null) {
                        try {
                            pfd.close()
                        } catch (e: IOException) {
                            /**ignored*/
                        }
                    }
                }
            }
        }
        // plain file path
        val filePath = if (absPath.startsWith("file://") &&
            !absPath.contains("/android_asset/")
        ) {
            absPath.substring(7)
        } else absPath

        val opts = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ALPHA_8 // no need to init pixel data
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(filePath, opts)
        // When the file cannot be decoded, BitmapFactory sets outWidth and outHeight to -1, so the
        // result is -1×-1 rather than null.
        return Size(opts.outWidth, opts.outHeight)
    }

    fun getSizeFromDescriptor(fd: FileDescriptor?): Size {
        fd?.let {
            try {
                val opts = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ALPHA_8 // no need to init pixel data
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFileDescriptor(fd, null, opts)
                return Size(opts.outWidth, opts.outHeight)
            } catch (e: Exception) {
            }
        }
        return Size(0, 0)
    }
}
