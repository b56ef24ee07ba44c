/*
 * A CardView title bar that can only be created from XML. The constructor sets the background,
 * removes the elevation and then reads the lazy binding. Reading it inflates ai_toolbar_layout
 * into the card and checks that all six child views exist. Later calls go through that same
 * binding: addCustomView adds views to the title bar, and updateStatusBarHeight resizes the
 * spacer. Back taps go to a ToolbarClickListener made for this bar, and setBackListener keeps its
 * callback in the public backListener field.
 */
package com.product.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import databinding.AIToolBarBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Card toolbar with a status bar spacer, a back button, a FontTextView title and a right-hand
 * button. Its background color comes from the AIToolBar attributes. Every setter reads
 * getViewBinding, so any setter can be the call that inflates the layout.
 */
public final class AppToolBar extends CardView {
    public static final int DEFAULT_VALUE;
    /**
     * Starts as null and is replaced by every call to setBackListener. Because the field is
     * public, code outside this class can also assign it.
     */
    public Function1<? super View, Unit> backListener;
    /**
     * Kept separately from getContext() for BindingInflater and updateStatusBarHeight. It must be
     * assigned before the binding is first read, and it is.
     */
    public final Context context;
    /**
     * A default kotlin lazy, which is synchronized, so the binding is built once even if it is
     * read from several threads.
     */
    public final Lazy viewBindingHolder;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The constructor already reads the binding, so every later call returns the same object
     * without inflating again.
     */
    private final AIToolBarBinding getViewBinding() {
        return (AIToolBarBinding) this.viewBindingHolder.getValue();
    }

    /**
     * attrs is checked for null, so the bar can only come from a layout inflater or from a caller
     * that passes real attributes. There is no one-argument constructor.
     */
    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.context = context;
        // Inflates the toolbar layout into this view and binds its children on first access
        final class BindingInflater extends Lambda implements Function0 {
            public BindingInflater() {
                super(0);
            }

            @Override
            public final Object invoke() {
                AppToolBar bar = AppToolBar.this;
                // Inflating with this view as the parent attaches the layout's children directly
                // to the toolbar, which is why the lookups below search this view.
                LayoutInflater.from(bar.context).inflate(com.talnorix.flowers.garden.R.layout.ai_toolbar_layout, bar);
                // id always names the view looked up last, so the exception names the first
                // missing view. For example, a missing title_bar_btn is reported even though the
                // title and container were never checked.
                int id = com.talnorix.flowers.garden.R.id.space_statusbar;
                View spaceStatusBar = ViewBindings.findChildViewById(bar, com.talnorix.flowers.garden.R.id.space_statusbar);
                if (spaceStatusBar != null) {
                    id = com.talnorix.flowers.garden.R.id.title_bar;
                    // title_bar is only required to exist; the binding does not keep a reference
                    // to it.
                    if ((FrameLayout) ViewBindings.findChildViewById(bar, com.talnorix.flowers.garden.R.id.title_bar) != null) {
                        id = com.talnorix.flowers.garden.R.id.title_bar_back;
                        ImageView backButton = (ImageView) ViewBindings.findChildViewById(bar, com.talnorix.flowers.garden.R.id.title_bar_back);
                        if (backButton != null) {
                            id = com.talnorix.flowers.garden.R.id.title_bar_btn;
                            ImageView rightButton = (ImageView) ViewBindings.findChildViewById(bar,
                                    com.talnorix.flowers.garden.R.id.title_bar_btn);
                            if (rightButton != null) {
                                id = com.talnorix.flowers.garden.R.id.title_bar_title;
                                // The title must be a FontTextView. A plain TextView with this id
                                // fails the cast instead of the null check.
                                FontTextView titleView = (FontTextView) ViewBindings.findChildViewById(bar,
                                        com.talnorix.flowers.garden.R.id.title_bar_title);
                                if (titleView != null) {
                                    id = com.talnorix.flowers.garden.R.id.title_right_btn_container;
                                    FrameLayout rightButtonContainer = (FrameLayout) ViewBindings.findChildViewById(bar,
                                            com.talnorix.flowers.garden.R.id.title_right_btn_container);
                                    if (rightButtonContainer != null) {
                                        return new AIToolBarBinding(bar, spaceStatusBar, backButton, rightButton, titleView, rightButtonContainer);
                                    }
                                }
                            }
                        }
                    }
                }
                // A missing view fails at once with its resource name rather than producing a
                // partial binding.
                String resourceName = bar.getResources().getResourceName(id);
                // getResourceName returns package:type/entry, so the message ends with the entry
                // name, for example "…:id/title_bar_btn".
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Created before any attribute is read. Nothing is inflated until getViewBinding is called
        // at the end of this constructor.
        this.viewBindingHolder = LazyKt.lazy(new BindingInflater());
        // Zero elevation removes the card's shadow.
        setCardElevation(0.0F);
        // The default style attribute and the default style resource are both 0, so values come
        // only from the XML attributes, any style those attributes name, and the theme.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talnorix.flowers.garden.R.styleable.AIToolBar, 0, 0);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr…tyleable.AIToolBar, 0, 0)");
        // Without the toolbarBackground attribute the card is opaque white.
        setCardBackgroundColor(typedArray.getColor(com.talnorix.flowers.garden.R.styleable.AIToolBar_toolbarBackground, Color.WHITE));
        // The array is recycled once the color has been read, and it must not be used after this.
        typedArray.recycle();
        // Reading the binding here inflates the layout during construction, so the children exist
        // before any setter runs. setBackListener only stores the callback.
        getViewBinding().backButton.setOnClickListener(new app.presentation.ToolbarClickListener(this, 1));
    }

    /**
     * A null typeface throws at once from checkNotNullParameter.
     */
    public final void setTitleTypeFace(Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        getViewBinding().titleView.setTypeface(typeface);
    }

    public final void setRightButtonImage(int resId) {
        getViewBinding().rightButton.setImageResource(resId);
    }

    public final void setRightButtonVisible(boolean visible) {
        // A hidden button is GONE, so it takes no layout space.
        getViewBinding().rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the image is disabled. rightButtonContainer keeps its own enabled state and any
     * listener given to it by setRightButtonListener.
     */
    public final void setRightButtonEnabled(boolean enabled) {
        getViewBinding().rightButton.setEnabled(enabled);
    }

    /**
     * The image and its container get the same listener, so a tap anywhere in the container acts
     * like a tap on the button.
     */
    public final void setRightButtonListener(View.OnClickListener listener) {
        getViewBinding().rightButton.setOnClickListener(listener);
        getViewBinding().rightButtonContainer.setOnClickListener(listener);
    }

    /**
     * An unknown string resource id makes setText throw Resources.NotFoundException.
     */
    public final void setTitle(int resId) {
        getViewBinding().titleView.setText(resId);
    }

    public final void setTitle(String title) {
        FontTextView fontTextView = getViewBinding().titleView;
        // A null title becomes an empty string, so passing null clears the title.
        if (title == null) {
            title = "";
        }
        fontTextView.setText(title);
    }

    /**
     * Takes a color value such as 0xFF000000, not a color resource id. A resource id passed here
     * would be read as a raw ARGB number.
     */
    public final void setTitleColor(int color) {
        getViewBinding().titleView.setTextColor(color);
    }

    /**
     * Like setTitleColor, this takes a color value rather than a resource id.
     */
    public final void setStatusBarColor(int color) {
        getViewBinding().spaceStatusBar.setBackgroundColor(color);
    }

    /**
     * Replaces any earlier callback and accepts null. The click listener set in the constructor
     * stays on the back button either way.
     */
    public final void setBackListener(Function1<? super View, Unit> listener) {
        this.backListener = listener;
    }

    public final void setBackBtnImage(int resId) {
        getViewBinding().backButton.setImageResource(resId);
    }

    public final void setBackBtnVisible(boolean visible) {
        getViewBinding().backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The look most screens take: the spacer as tall as the status bar, and the back button shown.
     */
    public final void applyDefaultStyle() {
        // Calls updateStatusBarHeight first, so it throws in the same way when the platform has no
        // status_bar_height dimension.
        updateStatusBarHeight();
        setBackBtnVisible(true);
    }

    /**
     * Adds a screen's own view to the title bar, over the title.
     */
    public final void addCustomView(View view) {
        // The binding is read first so that the layout exists to be searched. title_bar already
        // passed the binding's FrameLayout check, so the cast holds. Each call appends another
        // child, and a view that already has a parent makes addView throw IllegalStateException.
        getViewBinding();
        ((FrameLayout) findViewById(com.talnorix.flowers.garden.R.id.title_bar)).addView(view);
    }

    /**
     * Sets the spacer to the platform status_bar_height dimension. The existing layout params are
     * changed in place and no layout is requested, so the new height shows on the next layout
     * pass.
     */
    public final void updateStatusBarHeight() {
        AIToolBarBinding binding = getViewBinding();
        ViewGroup.LayoutParams layoutParams = binding.spaceStatusBar.getLayoutParams();
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // getIdentifier returns 0 when no such dimension exists, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getDimensionPixelSize converts the dimension to whole pixels. For example, a 24dp
        // dimension at density 2.0 gives 48.
        layoutParams.height = context.getResources().getDimensionPixelSize(identifier);
    }
}
