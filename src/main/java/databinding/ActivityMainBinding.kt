/*
 * Inflates the main activity layout with no parent and keeps only the root; no child views are
 * looked up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.talnorix.flowers.garden.R

class ActivityMainBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
