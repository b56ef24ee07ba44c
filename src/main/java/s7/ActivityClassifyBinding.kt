/*
 * View binding for the classify screen: inflate builds the layout with no parent, and the
 * constructor fetches its toolbar, throwing if the id is missing.
 */
package s7

import android.view.LayoutInflater
import android.view.View
import com.product.base.ui.AppToolBar
import com.talnorix.flowers.garden.R

class ActivityClassifyBinding private constructor(val root: View) {
    val toolbar: AppToolBar = root.requireViewById(R.id.toolbar)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityClassifyBinding(inflater.inflate(R.layout.activity_classify, null, false))
    }
}
