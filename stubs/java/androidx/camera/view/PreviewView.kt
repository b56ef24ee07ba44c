// Stand-in for CameraX's androidx.camera:camera-view PreviewView (not served by the registry): a
// plain frame for the preview, with the surface provider and the view port of its size.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.util.Rational
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.camera.core.ViewPort

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = object : Preview.SurfaceProvider {}

    /** Null until the view is attached and laid out. */
    val viewPort: ViewPort?
        get() {
            val display = display ?: return null
            if (width == 0 || height == 0) return null
            return ViewPort.Builder(Rational(width, height), display.rotation).build()
        }
}
