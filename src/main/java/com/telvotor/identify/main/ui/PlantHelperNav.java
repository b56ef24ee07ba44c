/*
 * Kotlin one-argument callback bound to a MainMenuFragment that always logs a click event. Only
 * for a true Boolean does it then navigate with action_mainMenuFragment_to_nav_plant. A navigation
 * failure is posted to crash reporting instead of being thrown, and Unit is returned either way.
 */
package com.telvotor.identify.main.ui;

import androidx.navigation.fragment.NavHostFragment;

import com.talnorix.flowers.garden.R;
import com.tencent.bugly.crashreport.CrashReport;

import d8.NavException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import u7.Analytics;

import androidx.navigation.ActionOnlyNavDirections;

public final class PlantHelperNav extends Lambda implements Function1 {

    public final MainMenuFragment fragment;

    @Override
    public final Object invoke(Object granted) {
        boolean isGranted = (Boolean) granted;
        // Logged before the Boolean is checked, so a false result is counted too.
        Analytics.logEvent("click", "pe_click", "pe_click");
        if (isGranted) {
            try {
                // ActionOnlyNavDirections carries just the action ID and no arguments, unlike the
                // camera route, which passes a type.
                NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_mainMenuFragment_to_nav_plant));
            } catch (Exception e) {
                // Tagged plant_helper so it stays apart from the camera and ranging failures.
                CrashReport.postCatchedException(new NavException("plant_helper", e));
            }
        }
        return Unit.INSTANCE;
    }

    public PlantHelperNav(MainMenuFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
