package com.widget.storin.picker.vm;

import androidx.lifecycle.MutableLiveData;

import u9.Function0;

import v9.Lambda;

/**
 * Each invoke returns a new MutableLiveData with no value for the bucket list.
 */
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
