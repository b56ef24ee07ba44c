/*
 * Describes one navigation step from the crop screen to the classify screen. The action id picks
 * the destination, and getArguments packs the cropped uri, saved path and photo origin into a
 * Bundle under fixed keys that the receiving screen must read by the same names. equals and
 * hashCode compare all three values, so actions with equal arguments count as the same.
 */
package app.classify.support

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talnorix.flowers.garden.R
import java.io.Serializable

/**
 * Navigation action from the crop screen to the common classify screen.
 * @param resultUri the uri of the cropped result
 * @param savedPath the path where cropped image is saved
 * @param photoFrom flag of photo origin
 *
 */
class CropToClassifyAction (private val resultUri: Uri, private val savedPath: String, private val photoFrom: String) : NavDirections {
    /**
     * The id must match an action declared in the navigation graph for the crop destination.
     */
    override fun getActionId(): Int = R.id.action_cropfragment_to_common_classfyfragment

    @Suppress("JAVA_CLASS_ON_COMPANION")
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("saved_path", this.savedPath)
            // Uri implements Parcelable, so the uri is stored as a parcelable under result_uri.
            if (Parcelable::class.java.isAssignableFrom(
                    Uri::class.java
                )
            ) {
                result.putParcelable("result_uri", this.resultUri)
            } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                result.putSerializable("result_uri",
                    this.resultUri as Serializable?
                )
            } else {
                throw UnsupportedOperationException(Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putString("photo_from", this.photoFrom)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        // The class check above guarantees this cast succeeds.
        val that = other as CropToClassifyAction
        if (savedPath != that.savedPath) {
            return false
        }
        if (resultUri != that.resultUri) {
            return false
        }
        return photoFrom == that.photoFrom
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over the same three fields that equals compares, so equal
        // actions get equal hashes.
        var result = savedPath.hashCode()
        result = 31 * result + resultUri.hashCode()
        result = 31 * result + photoFrom.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionCropFragmentToCommonClassifyFragment(savedPath=" + savedPath +
                ", resultUri=" + resultUri + ", photoFrom=" + photoFrom + ")"
    }
}
