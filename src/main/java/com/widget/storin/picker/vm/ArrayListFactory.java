package com.widget.storin.picker.vm;

import java.util.ArrayList;

import u9.Function0;

import v9.Lambda;

/**
 * Each invoke returns a new empty ArrayList for the media list delegate.
 */
public final class ArrayListFactory extends Lambda implements Function0 {

    public static final ArrayListFactory INSTANCE = new ArrayListFactory();

    public ArrayListFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ArrayList();
    }
}
