/*
 * Shows a user's subscription details: it inflates and binds the layout, wires the toolbar and a
 * click listener, and observes the SubManagerViewModel. The view model is created on the first
 * getViewModel call and then shared by the observers, by bindSubInfo and by listeners such as
 * CancelAgreementListener. bindSubInfo fills the name and VIP text and starts a FetchSubInfo
 * coroutine for the user. setupViews, bindSubInfo and showFailView all dereference binding, so
 * inflateLayout must have run before any of them.
 */
package com.global.pay.ui;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.global.pay.ui.view.AIToolBar;
import com.talnorix.flowers.garden.R;

import coroutines.CoroutineBuilders;

import databinding.SubManagerBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.SynchronizedLazyImpl;
import kotlin.Unit;

import listener.ActionClickListener;

import model.UserInfo;

import observer.ResultObserver;
import observer.ViewStateObserver;

import pay.BasePayActivity;
import pay.FetchSubInfo;
import pay.SubManagerViewModel;

import utils.ViewBinder;

public final class SubManagerActivity extends BasePayActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Inflated from payFailStub on first use and then kept, because a ViewStub can be inflated
     * only once.
     */
    public View failView;

    public SubManagerBinding binding;

    /**
     * SynchronizedLazyImpl runs ViewModelInitializer at most once, on the first getValue, with
     * that first access synchronized across threads.
     */
    public final SynchronizedLazyImpl viewModel;

    public SubManagerActivity() {
        ViewModelInitializer viewModelInitializer = new ViewModelInitializer();
        this.viewModel = new SynchronizedLazyImpl(viewModelInitializer);
    }

    /**
     * Deferring creation to first access lets it run after the activity has its Application, which
     * the factory below needs.
     */
    final class ViewModelInitializer extends Lambda implements Function0 {

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Application application = SubManagerActivity.this.getApplication();
            // Held in this activity's ViewModelStore, so it survives recreation and is cleared with it.
            return new ViewModelProvider(SubManagerActivity.this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(SubManagerViewModel.class);
        }
    }

    /**
     * Toolbar back handler that closes the activity and ignores its argument.
     */
    final class BackListener extends Lambda implements Function1 {

        BackListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object object) {
            SubManagerActivity.this.finish();
            return Unit.INSTANCE;
        }
    }

    @Override
    public final ConstraintLayout inflateLayout() {
        View view = getLayoutInflater().inflate(R.layout.activity_sub_manager, null, false);
        // id always names the view checked most recently, so when a lookup fails the exception
        // reports the resource name of the first missing view.
        int id = R.id.head_img;
        // Some views, such as head_img, the label views and split_line, are only required to exist
        // and are not kept in the binding.
        if (ViewBinder.findChildViewById(view, R.id.head_img) != null) {
            id = R.id.next_pay_price;
            TextView nextPayPrice = (TextView) ViewBinder.findChildViewById(view, R.id.next_pay_price);
            if (nextPayPrice != null) {
                id = R.id.next_pay_price_label;
                if (ViewBinder.findChildViewById(view, R.id.next_pay_price_label) != null) {
                    id = R.id.next_pay_sub_mana;
                    TextView nextPaySubMana = (TextView) ViewBinder.findChildViewById(view, R.id.next_pay_sub_mana);
                    if (nextPaySubMana != null) {
                        id = R.id.next_pay_sub_mana_label;
                        if (ViewBinder.findChildViewById(view, R.id.next_pay_sub_mana_label) != null) {
                            id = R.id.next_pay_time;
                            TextView nextPayTime = (TextView) ViewBinder.findChildViewById(view, R.id.next_pay_time);
                            if (nextPayTime != null) {
                                id = R.id.next_pay_time_label;
                                if (ViewBinder.findChildViewById(view, R.id.next_pay_time_label) != null) {
                                    id = R.id.next_pay_type;
                                    if (ViewBinder.findChildViewById(view, R.id.next_pay_type) != null) {
                                        id = R.id.next_pay_type_label;
                                        if (ViewBinder.findChildViewById(view, R.id.next_pay_type_label) != null) {
                                            id = R.id.pay_fail_stub;
                                            ViewStub payFailStub = (ViewStub) ViewBinder.findChildViewById(view, R.id.pay_fail_stub);
                                            if (payFailStub != null) {
                                                id = R.id.pay_toolbar;
                                                AIToolBar payToolbar = (AIToolBar) ViewBinder.findChildViewById(view, R.id.pay_toolbar);
                                                if (payToolbar != null) {
                                                    id = R.id.split_line;
                                                    if (ViewBinder.findChildViewById(view, R.id.split_line) != null) {
                                                        id = R.id.sub_canceled;
                                                        TextView subCanceled = (TextView) ViewBinder.findChildViewById(view, R.id.sub_canceled);
                                                        if (subCanceled != null) {
                                                            id = R.id.username;
                                                            TextView username = (TextView) ViewBinder.findChildViewById(view, R.id.username);
                                                            if (username != null) {
                                                                id = R.id.vip_desc;
                                                                TextView vipDesc = (TextView) ViewBinder.findChildViewById(view, R.id.vip_desc);
                                                                if (vipDesc != null) {
                                                                    // Reached only when every lookup succeeded, and the
                                                                    // root is cast to ConstraintLayout, so the layout's
                                                                    // root must be one.
                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                                    this.binding = new SubManagerBinding(constraintLayout, nextPayPrice, nextPaySubMana, nextPayTime, payFailStub, payToolbar, subCanceled, username, vipDesc);
                                                                    return constraintLayout;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here, so a missing view fails at once instead of
        // producing a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final SubManagerViewModel getViewModel() {
        // The first call triggers ViewModelInitializer, and later calls return the same instance.
        return (SubManagerViewModel) this.viewModel.getValue();
    }

    @Override
    public final void setupViews(){
        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        getViewModel().getManagerResult().observe(this, new ResultObserver(12, this));
        (((LiveData) getViewModel().statusLiveData.getValue())).observe(this, new ViewStateObserver(11, this));
        super.setupViews();
        // binding is set only by inflateLayout, so this line needs that call to have happened
        // first.
        AIToolBar toolBar = this.binding.payToolbar;
        toolBar.updateStatusBarHeight();
        toolBar.setBackListener(new BackListener());
        toolBar.setTitle(R.string.vip_manager_title);
        this.binding.nextPaySubMana.setOnClickListener(new ActionClickListener(2, this));
    }

    @Override
    public final void bindSubInfo(final UserInfo info) {
        // A null info clears both text views, and the fetch below then runs with an empty user id.
        this.binding.username.setText(info != null ? info.getName() : null);
        this.binding.vipDesc.setText(info != null ? info.getVipDesc(this) : null);
        SubManagerViewModel viewModel = getViewModel();
        String userId;
        // userId falls back to "" both when info is null and when it has no user id, so
        // FetchSubInfo never receives null.
        if (info == null || (userId = info.getUserId()) == null) {
            userId = "";
        }
        CoroutineBuilders.launch(ViewBinder.getViewModelScope(viewModel), null, new FetchSubInfo(viewModel, userId, null), 3);
    }

    /**
     * Showing inflates the stub at most once. Hiding before the view was ever shown does nothing,
     * since there is no view yet.
     */
    public final void showFailView(boolean visible) {
        View view;
        int visibility;
        if (visible) {
            if (this.failView == null) {
                this.failView = this.binding.payFailStub.inflate();
            }
            view = this.failView;
            if (view == null) {
                return;
            }
            visibility = View.VISIBLE;
        } else {
            view = this.failView;
            if (view == null) {
                return;
            }
            visibility = View.GONE;
        }
        view.setVisibility(visibility);
    }
}
