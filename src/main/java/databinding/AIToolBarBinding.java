/*
 * Holds the toolbar's views in final public fields that never change after construction. The
 * caller finds each view and passes it in, since nothing here inflates or searches.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.product.base.ui.AppToolBar;
import com.product.base.ui.FontTextView;

public final class AIToolBarBinding {
    public final AppToolBar root;
    public final View spaceStatusBar;
    public final ImageView backButton;
    public final ImageView rightButton;
    public final FontTextView titleView;
    public final FrameLayout rightButtonContainer;

    /**
     * Each argument is stored as given, with no null check.
     */
    public AIToolBarBinding(AppToolBar root, View spaceStatusBar, ImageView backButton,
            ImageView rightButton, FontTextView titleView, FrameLayout rightButtonContainer) {
        this.root = root;
        this.spaceStatusBar = spaceStatusBar;
        this.backButton = backButton;
        this.rightButton = rightButton;
        this.titleView = titleView;
        this.rightButtonContainer = rightButtonContainer;
    }
}
