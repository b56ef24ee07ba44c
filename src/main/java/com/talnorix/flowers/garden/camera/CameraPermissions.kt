/*
 * Checks whether the app holds camera permission, the single entry in its required list, using the
 * platform permission check.
 */
package com.talnorix.flowers.garden.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object CameraPermissions {
    val requiredPermissions = arrayOf(Manifest.permission.CAMERA)

    fun hasPermission(context: Context): Boolean {
        // Any result other than granted, such as denied, yields false.
        val granted = ContextCompat.checkSelfPermission(context, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED
        return granted
    }
}
