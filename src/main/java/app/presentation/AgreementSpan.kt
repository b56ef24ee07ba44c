/*
 * Makes a tappable link in splash-screen text. Tapping it opens the agreement page in an in-app
 * web view, titled with the agreement string resource.
 */
package app.presentation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.SplashActivity
import com.product.base.ui.WebViewActivity

internal class AgreementSpan(private val activity: SplashActivity) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // Replaces the default link paint with blue, underlined, faux-bold text and removes any
        // shadow.
        ds.color = activity.resources.getColor(R.color.color_dialog_blue)
        ds.clearShadowLayer()
        ds.isUnderlineText = true
        ds.isFakeBoldText = true
    }

    override fun onClick(widget: View) {
        WebViewActivity.start(
            activity,
            R.string.app_agreement,
            "https://pages.example/app/agreement.html"
        )
    }
}
