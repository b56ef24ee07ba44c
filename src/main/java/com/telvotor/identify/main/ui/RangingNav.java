/*
 * Kotlin one-argument callback bound to a MainMenuFragment. For a true Boolean it navigates with
 * action_mainMenuFragment_to_nav_range, passing no arguments; for false it does nothing. A
 * navigation failure is posted to crash reporting instead of thrown, and Unit is returned in every
 * case.
 */
package com.telvotor.identify.main.ui;

import androidx.navigation.fragment.NavHostFragment;

import com.talnorix.flowers.garden.R;
import com.tencent.bugly.crashreport.CrashReport;

import d8.NavException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.navigation.ActionOnlyNavDirections;

public final class RangingNav extends Lambda implements Function1 {

    public final MainMenuFragment fragment;

    @Override
    public final Object invoke(Object granted) {
        if (((Boolean) granted).booleanValue()) {
            try {
                // The action must exist on the current destination, or navigate throws into the
                // catch below.
                NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_nav_range));
            } catch (Exception e) {
                // Tagged nav_to_ranging to separate it from the other navigation failures.
                CrashReport.postCatchedException(new NavException("nav_to_ranging", e));
            }
        }
        return Unit.INSTANCE;
    }

    public RangingNav(MainMenuFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
