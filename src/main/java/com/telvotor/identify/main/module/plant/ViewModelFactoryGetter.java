/*
 * Picks the ViewModelProvider.Factory for the plant view model. It prefers the default factory of
 * the shared owner and falls back to the fragment's own default factory.
 */
package com.telvotor.identify.main.module.plant;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import viewmodel.Styleable;

public final class ViewModelFactoryGetter extends Lambda implements Function0 {
    public ViewModelFactoryGetter(Fragment fragment, Lazy ownerLazy) {
        super(0);
        this.fragment = fragment;
        this.ownerLazy = ownerLazy;
    }

    /**
     * The owner's factory is used only when the owner implements
     * HasDefaultViewModelProviderFactory and returns a non-null factory. Otherwise the fragment's
     * default factory is returned. When the owner is the fragment itself, both paths give the same
     * factory.
     */
    @Override
    public final ViewModelProvider.Factory invoke() {
        Object owner = Styleable.ownerOf(this.ownerLazy);
        if (!(owner instanceof HasDefaultViewModelProviderFactory)) {
            owner = null;
        }

        HasDefaultViewModelProviderFactory factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        ViewModelProvider.Factory factory;
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
        } else {
            factory = null;
        }

        if (factory == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }

        return factory;
    }

    public final Fragment fragment;
    public final Lazy ownerLazy;
}
