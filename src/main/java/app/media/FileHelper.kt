/*
 * Filesystem helpers: deleteRecursively removes a file or a directory tree depth first, and
 * getCacheFolder returns a named folder in cache storage.
 */
package app.media

import android.content.Context
import java.io.File

object FileHelper {
    @JvmField
    var cachedFlag: Boolean? = null

    fun deleteRecursively(file: File): Boolean {
        if (file.exists()) {
            if (file.isFile) {
                return file.delete()
            } else if (file.isDirectory) {
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        // Stops at the first child that fails, leaving the remaining children and
                        // the parent in place; a null listing is treated as empty.
                        if (!deleteRecursively(child)) {
                            return false
                        }
                    }
                }
                return file.delete()
            }
        } else {
            val msg = "Cannot delete " + file.absolutePath + ", which not found"
        }
        return false
    }

    fun getCacheFolder(context: Context, folderName: String): File {
        val cacheDir = context.externalCacheDir ?: context.filesDir
        val targetFolder = File(cacheDir, folderName)
        // A plain file with the folder's name is removed first, so that mkdirs can create the
        // directory.
        if (!targetFolder.exists() || targetFolder.isFile) {
            targetFolder.delete()
            targetFolder.mkdirs()
        }
        return targetFolder
    }
}
