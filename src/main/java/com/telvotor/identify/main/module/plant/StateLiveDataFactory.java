/*
 * Singleton function that creates an empty MutableLiveData; PlantViewModel uses it for its state
 * holder.
 */
package com.telvotor.identify.main.module.plant;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StateLiveDataFactory extends Lambda implements Function0 {
    public static final StateLiveDataFactory INSTANCE;

    public StateLiveDataFactory() {
        super(0);
    }

    /**
     * Returns a new instance on every call and never returns a shared one.
     */
    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData<>();
    }

    static {
        INSTANCE = new StateLiveDataFactory();
    }
}
