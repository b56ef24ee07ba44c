/*
 * Describes the navigation from the picture-taking screen to the crop screen: it carries the
 * image's URI, its file path and where the photo came from, and hands them to the navigation
 * library as an action id plus an argument bundle.
 */
package app.classify.support

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.talnorix.flowers.garden.R
import java.io.Serializable
import androidx.navigation.NavDirections

class PictureTakeToCropAction(
    val imageUri: Uri,
    val imagePath: String,
    val photoFrom: String,
    ) : NavDirections {
    override fun getActionId(): Int = R.id.action_picture_take_fragment_to_crop_fragment
    /**
     * The receiving screen must read the keys image_path, image_uri and photo_from exactly as
     * written here.
     */
    override fun getArguments(): Bundle {
            val result: Bundle = Bundle()
                result.putString("image_path", this.imagePath)
            // android.net.Uri implements Parcelable, so the URI is stored with putParcelable.
            if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    result.putParcelable("image_uri", this.imageUri)
            } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    result.putSerializable("image_uri", this.imageUri as Serializable)
            } else {
                    throw UnsupportedOperationException(Uri::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
            }
                result.putString("photo_from", this.photoFrom)
            return result
        }

    /**
     * Two actions are equal only when path, URI and photo source all match; hashCode combines the
     * same three fields so equal actions hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PictureTakeToCropAction::class.java) return false

        other as PictureTakeToCropAction

        if (imagePath != other.imagePath) return false
        if (imageUri != other.imageUri) return false
        if (photoFrom != other.photoFrom) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imagePath.hashCode()
        result = 31 * result + imageUri.hashCode()
        result = 31 * result + photoFrom.hashCode()
        return result
    }

    override fun toString(): String =
            "ActionPictureTakeFragmentToCropFragment(imagePath=" + (this.imagePath) + ", imageUri=" +
                    this.imageUri + ", photoFrom=" + (this.photoFrom) + ")"
}
