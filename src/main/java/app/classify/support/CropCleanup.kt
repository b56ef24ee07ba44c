package app.classify.support

import app.media.FileHelper
import com.talnorix.flowers.garden.main.module.classify.CropFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the crop fragment's source off the main thread when the camera took it (a temporary
 * file); a photo from the album is the user's and stays.
 */
class CropCleanup(private val fragment:CropFragment) {

    suspend fun clean() {
        if (fragment.photoFrom != "photo") return
        // Deletion runs on the IO dispatcher, and its exceptions are caught here rather than
        // rethrown.
        withContext(Dispatchers.IO){
            try {
                val imageFile = File(fragment.imagePath)
                FileHelper.deleteRecursively(imageFile)
            }catch (e:Exception){

            }
        }
    }
}
