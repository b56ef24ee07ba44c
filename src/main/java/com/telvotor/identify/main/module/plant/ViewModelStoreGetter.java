/*
 * Supplies the ViewModelStore in which the plant view model is kept, taken from the shared lazy
 * owner.
 */
package com.telvotor.identify.main.module.plant;

import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import viewmodel.Styleable;

public final class ViewModelStoreGetter extends Lambda implements Function0 {
    public ViewModelStoreGetter(Lazy ownerLazy) {
        super(0);
        this.ownerLazy = ownerLazy;
    }

    /**
     * There is no fallback here, so resolving the owner also decides which store, and therefore
     * which view model instance, is used.
     */
    @Override
    public final ViewModelStore invoke() {
        return Styleable.ownerOf(this.ownerLazy).getViewModelStore();
    }

    public final Lazy ownerLazy;
}
