/*
 * Function that returns the fragment it was built with, unchanged. PlantHelpFragment passes
 * itself, so the view model owner is that fragment.
 */
package com.telvotor.identify.main.module.plant;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Nothing is looked up here; invoke always returns the stored reference.
 */
public final class ParentFragmentProvider extends Lambda implements Function0 {
    public ParentFragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }

    public final Fragment fragment;
}
