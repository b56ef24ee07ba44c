/*
 * Receives a captured photo's file and uri and launches the fragment's save routine, tagged
 * "photo", in the fragment's lifecycle scope, so the work is cancelled when that lifecycle is
 * destroyed.
 */
package app.classify.support

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import java.io.File
import kotlinx.coroutines.launch

/**
 * Saves a captured photo in the fragment's lifecycle scope.
 */
class PhotoSavedCallback(private val fragment:PictureTakeFragment): (File,Uri)->Unit {

    override fun invoke(
        output: File,
        savedUri: Uri
    ) {
        //保存照片
        fragment.lifecycleScope.launch {
            fragment.pictureSaveCoroutine(output,savedUri,"photo")
        }
    }
}
