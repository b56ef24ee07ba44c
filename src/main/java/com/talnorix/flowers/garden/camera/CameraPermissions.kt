package com.talnorix.flowers.garden.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import u0.b_2

val requiredPermissions = arrayOf(Manifest.permission.CAMERA)

fun hasPermission(context: Context): Boolean {
    // Only the first entry is checked; the array holds just the camera permission.
    val granted = b_2.a(context, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED
    return granted
}
