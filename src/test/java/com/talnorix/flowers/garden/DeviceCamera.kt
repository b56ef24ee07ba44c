/*
 * Registers a back camera with Robolectric's CameraManager shadow so CameraX can bind in tests.
 * Call add with a context before anything opens the camera. It builds the stream map, fills in the
 * characteristics and adds them as camera id "0".
 */
package com.talnorix.flowers.garden

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** The device's part for CameraX: a back camera with a flash unit, carrying what CameraX reads. */
object DeviceCamera {
    fun add(context: Context) {
        // Sizes from the display's up; the HAL's formats BLOB (JPEG), IMPLEMENTATION_DEFINED, YCbCr_420_888.
        val display = context.resources.displayMetrics
        // The first size is the display in landscape order, longer side first; for example, a 1080
        // x 2400 display gives 2400 x 1080.
        val sizes = listOf(Size(maxOf(display.widthPixels, display.heightPixels), minOf(display.widthPixels, display.heightPixels)),
            Size(640, 480), Size(1280, 720), Size(1920, 1080))
        val streams = StreamConfigurationMapBuilder.newBuilder().apply {
            // Every size is offered in every format.
            for (format in listOf(0x21, 0x22, 0x23)) sizes.forEach { addOutputSize(format, it) }
        }.build()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams)
        }
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }
}
