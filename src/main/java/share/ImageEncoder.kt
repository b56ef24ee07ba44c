/*
 * Turns a bitmap into one line of base64 text from its JPEG compression at quality 90.
 */
package share

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * The form text of an image for the classifier: base64 of its JPEG bytes.
 */
object ImageEncoder {
    /** Throws on a null bitmap, which the caller catches. */
    fun encode(bitmap: Bitmap?): String {
        val out = ByteArrayOutputStream()
        requireNotNull(bitmap) { "no image" }.compress(Bitmap.CompressFormat.JPEG, 90, out)
        // NO_WRAP keeps the text on one line, without the line breaks that Base64.DEFAULT inserts.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
