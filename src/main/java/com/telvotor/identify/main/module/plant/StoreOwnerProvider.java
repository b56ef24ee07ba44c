/*
 * Adapts a fragment provider into a ViewModelStoreOwner supplier by casting whatever the provider
 * returns.
 */
package com.telvotor.identify.main.module.plant;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreOwnerProvider extends Lambda implements Function0 {
    public StoreOwnerProvider(ParentFragmentProvider provider) {
        super(0);
        this.provider = provider;
    }

    /**
     * The cast throws ClassCastException if the provider returns something that is not a
     * ViewModelStoreOwner. A Fragment always is one.
     */
    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.provider.invoke();
    }

    public final Function0 provider;
}
