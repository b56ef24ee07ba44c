/*
 * Zero-argument function whose shared INSTANCE returns a new MutableLiveData holding no value on
 * each invoke, used for the picker's lazy folder LiveData.
 */
package com.talnorix.flowers.garden.picker.vm;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class BucketLiveDataFactory extends Lambda implements Function0 {

    public static final BucketLiveDataFactory INSTANCE = new BucketLiveDataFactory();

    public BucketLiveDataFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MutableLiveData();
    }
}
