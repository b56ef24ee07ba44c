/*
 * Kotlin one-argument callback bound to a MainMenuFragment. A true Boolean makes it call
 * navigateToCamera with type 3, false does nothing, and it always returns Unit.
 */
package com.telvotor.identify.main.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MultiCameraNav extends Lambda implements Function1 {

    public final MainMenuFragment fragment;

    @Override
    public final Object invoke(Object granted) {
        // Unboxing a null argument here would throw NullPointerException.
        if (((Boolean) granted).booleanValue()) {
            MainMenuFragment.navigateToCamera(fragment, 3);
        }
        return Unit.INSTANCE;
    }

    public MultiCameraNav(MainMenuFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
