/*
 * Zero-argument function whose shared INSTANCE returns a new MutableLiveData holding no value on
 * each invoke, used for the picker's lazy media LiveData.
 */
package com.talnorix.flowers.garden.picker.vm;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class MediaLiveDataFactory extends Lambda implements Function0 {

    public static final MediaLiveDataFactory INSTANCE = new MediaLiveDataFactory();

    public MediaLiveDataFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MutableLiveData();
    }
}
