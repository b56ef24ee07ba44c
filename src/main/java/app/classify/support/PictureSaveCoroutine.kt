package app.classify.support

import android.net.Uri
import com.talnorix.flowers.garden.main.module.classify.PictureTakeFragment
import java.io.File

// Suspending function that navigates to the crop screen with the taken picture
suspend fun PictureTakeFragment.pictureSaveCoroutine(
    outputFile: File?,
    uri: Uri?,
    photoFrom: String
) {
    // A null uri or file still navigates, passing Uri.EMPTY or an empty path instead.
    navigateToCrop(
        uri ?: Uri.EMPTY,
        outputFile?.absolutePath ?: "",
        photoFrom
    )
}
