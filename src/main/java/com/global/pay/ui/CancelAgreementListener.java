/*
 * Handles a cancel-agreement action for SubManagerActivity as a one-argument Kotlin function whose
 * argument is ignored. It reads the agreement number from the VipManagerResult currently held in
 * the view model's manager-result LiveData. When a number is present, it launches a
 * CancelAgreementAction coroutine in the view model's scope. It always returns Boolean.FALSE.
 */
package com.global.pay.ui;

import android.text.TextUtils;

import com.global.pay.response.ResponseResult;
import com.global.pay.response.VipManagerResult;

import coroutines.CoroutineBuilders;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import pay.CancelAgreementAction;
import pay.SubManagerViewModel;

import utils.ViewBinder;

public final class CancelAgreementListener extends Lambda implements Function1 {

    public final SubManagerActivity activity;

    public CancelAgreementListener(SubManagerActivity subManagerActivity) {
        super(1);
        this.activity = subManagerActivity;
    }

    @Override
    public final Object invoke(Object object) {
        // A null LiveData value, result or number leaves agreementNo null. TextUtils.isEmpty
        // treats null like an empty string, so nothing is launched.
        SubManagerActivity subManagerActivity = this.activity;
        ResponseResult responseResult = (ResponseResult) subManagerActivity.getViewModel().getManagerResult().getValue();
        String agreementNo = null;
        if (responseResult != null) {
            VipManagerResult vipManagerResult = (VipManagerResult) responseResult.getResult();
            if (vipManagerResult != null) {
                agreementNo = vipManagerResult.getAgreementNo();
            }
        }
        // Only act when an agreement number is present
        if (!TextUtils.isEmpty(agreementNo)) {
            SubManagerViewModel viewModel = subManagerActivity.getViewModel();
            // The number is read from the LiveData again instead of reusing agreementNo, so the
            // action receives the value held at launch time.
            ResponseResult latestResult = (ResponseResult) subManagerActivity.getViewModel().getManagerResult().getValue();
            String latestAgreementNo = null;
            if (latestResult != null) {
                VipManagerResult latestVipResult = (VipManagerResult) latestResult.getResult();
                if (latestVipResult != null) {
                    latestAgreementNo = latestVipResult.getAgreementNo();
                }
            }
            CoroutineBuilders.launch(ViewBinder.getViewModelScope(viewModel), null, new CancelAgreementAction(viewModel, latestAgreementNo, null), 3);
        }
        return Boolean.FALSE;
    }
}
