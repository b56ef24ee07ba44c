/*
 * Inflates the home toolbar into an optional parent and finds its unread dot, more and vip icons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talnorix.flowers.garden.R

class HomeToolbarBinding private constructor(val root: View) {
    val ivUnreadDot: ImageView = root.requireViewById(R.id.iv_unread_dot)
    val ivMore: ImageView = root.requireViewById(R.id.iv_more)
    val ivVip: ImageView = root.requireViewById(R.id.iv_vip)

    companion object {
        // With attachToParent true the inflater returns the parent, so root is then the parent,
        // not the toolbar's own root.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HomeToolbarBinding(inflater.inflate(R.layout.home_toolbar, parent, attachToParent))
    }
}
