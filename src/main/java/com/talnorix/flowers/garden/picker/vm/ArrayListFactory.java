/*
 * Zero-argument function whose shared INSTANCE returns a new, empty ArrayList on each invoke,
 * supplying the picker's lazily created media list.
 */
package com.talnorix.flowers.garden.picker.vm;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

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
