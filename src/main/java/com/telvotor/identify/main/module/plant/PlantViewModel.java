/*
 * View model for the plant help screen. It holds the PlantApi it was given and two data holders,
 * each built around a factory that creates a MutableLiveData.
 */
package com.telvotor.identify.main.module.plant;

import androidx.lifecycle.ViewModel;

import api.PlantApi;

import l9.f_2;

public final class PlantViewModel extends ViewModel {
    public final f_2 stateLiveData;
    public final f_2 resultLiveData;
    public final PlantApi api;

    public PlantViewModel(PlantApi api) {
        super();
        this.api = api;

        // Each holder gets its own singleton factory, and each call to a factory yields a separate
        // MutableLiveData.
        this.stateLiveData = new f_2<>(StateLiveDataFactory.INSTANCE);
        this.resultLiveData = new f_2<>(ResultLiveDataFactory.INSTANCE);
    }

}
