/*
 * Inflates the splash layout with no parent and keeps only the root, as no child views are looked
 * up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.talnorix.flowers.garden.R

class ActivitySplashBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false))
    }
}
