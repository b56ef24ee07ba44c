/*
 * Supplies the creation extras used to build the plant view model. It reads them from the shared
 * store owner and falls back to CreationExtras.Empty when that owner provides none.
 */
package com.telvotor.identify.main.module.plant;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import viewmodel.Styleable;

public final class CreationExtrasGetter extends Lambda implements Function0 {

    public CreationExtrasGetter(Lazy ownerLazy) {
        super(0);
        this.ownerLazy = ownerLazy;
    }

    /**
     * Resolves the owner through ownerLazy. If the owner does not implement
     * HasDefaultViewModelProviderFactory, or its default extras are null, this returns the empty
     * extras, so the result is never null.
     */
    @Override
    public final CreationExtras invoke() {
        ViewModelStoreOwner owner = Styleable.ownerOf(this.ownerLazy);
        if (!(owner instanceof HasDefaultViewModelProviderFactory)) {
            owner = null;
        }

        HasDefaultViewModelProviderFactory factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        CreationExtras extras;
        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        } else {
            extras = null;
        }

        if (extras != null) {
            return extras;
        } else {
            extras = CreationExtras.Empty.INSTANCE;
            return extras;
        }
    }

    /**
     * The same lazy owner handed to the store and factory getters, so all three resolve the view
     * model against one owner.
     */
    public final Lazy ownerLazy;
}
