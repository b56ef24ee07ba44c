/*
 * A no-argument function object that opens the in-app web view with the zhiwudashi title and page,
 * using app.app as the launching context.
 */
package app.presentation

import com.talnorix.flowers.garden.AppDelegate
import com.talnorix.flowers.garden.R
import com.product.base.ui.WebViewActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class OpenZhiwuDashiAction(private val app: AppDelegate) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        WebViewActivity.start(app.app, R.string.web_view_title_zhiwudashi, "https://page.vendor.example/plantmaster/zhiwudashi_sub.html")
    }
}
