/*
 * Holds a web page screen's root, toolbar and WebView exactly as the constructor receives them.
 */
package databinding;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.product.base.ui.AppToolBar;

public final class WebViewBinding {
    /**
     * Unlike the other fields, root is private and read only through getRoot.
     */
    private final ConstraintLayout root;
    public final AppToolBar toolbar;
    public final WebView webView;

    public WebViewBinding(ConstraintLayout root, AppToolBar toolbar, WebView webView) {
        this.root = root;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
