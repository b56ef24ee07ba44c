/*
 * Builds and runs a VIP purchase screen. It inflates the layout and checks that every required
 * view is present, wires the click handlers, then fetches the product list. When products arrive,
 * onProductsLoaded shows the first item's price, enables and pulses the pay button, and rebuilds
 * the agreement text with renewal details. refreshVipState hides the product area for VIP users
 * and can start the product request, while bindUserInfo fills in user details. finish reports the
 * paid flag to the static resultListener, cancels pending work and sets finished, which stops
 * later page-show and link-click events from being logged.
 */
package com.global.pay.ui.alipay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import text.TextSearch;

import com.global.pay.response.ResponseResult;
import com.global.pay.response.SubProductItem;
import com.global.pay.response.SubProductItemBase;
import com.talnorix.flowers.garden.R;

import collections.MapUtils;

import java.util.List;

import common.Pair;

import account.PayAction;
import account.UserInfo;
import account.UserSessionManager;
import account.VipStateStore;

import databinding.AliPayBinding;

import listener.EventTracker;
import listener.PayResultListener;

import network.ProductRequest;
import network.RequestManager;
import network.ResponseHandler;

import base.BasePayActivity;

import callbacks.ClickHandler;
import callbacks.ProductsCallback;

import compat.ContextCompat;

import db.PayDataSource;

import views.ViewBinder;

import clicks.ActionClickListener;

import core.PayComponentHolder;

public final class AliPayActivity extends BasePayActivity {
    /**
     * Static, so it is shared by all instances. finish calls it with paid and then sets it to
     * null, so a registered listener is notified at most once.
     */
    public static PayResultListener resultListener;
    /**
     * Set in finish and checked by onStart and by both link spans, so no events are logged once
     * the screen is closing.
     */
    public boolean finished;
    /**
     * Passed to resultListener when the screen finishes.
     */
    public boolean paid;

    /**
     * Holds the request most recently started by refreshVipState, so finish can cancel its call; a
     * newer request replaces the reference.
     */
    public ProductRequest<ResponseResult<List<SubProductItem>>> productRequest;
    public AliPayBinding binding;
    /**
     * Comes from the extra_source intent extra, or "unknown" when that extra is absent, and is
     * sent with the vip_page_show event.
     */
    public String source = "";
    /**
     * Set to the first item of the loaded product list.
     */
    public SubProductItem selectedProduct;
    /**
     * Created on the first non-empty product load and cancelled in finish.
     */
    public AnimatorSet pulseAnimator;

    @Override
    public final ConstraintLayout createLayout() {
        // The view is inflated without a parent, and its root is what this method returns.
        View view = getLayoutInflater().inflate(R.layout.activity_alipay, null, false);
        // Holds the ID currently being checked, so after a break it names the view that was
        // missing.
        int id;
        // Look up every required view; the first missing one is reported below.
        missingId:
        {
            id = R.id.banner_view;
            // Views checked only for presence are not stored in the binding, but the layout must
            // still contain them or construction fails.
            if (ViewBinder.findChildViewById(view, R.id.banner_view) == null) {
                break missingId;
            }
            id = R.id.close_btn;
            ImageView closeBtn = (ImageView) ViewBinder.findChildViewById(view, R.id.close_btn);
            if (closeBtn == null) {
                break missingId;
            }
            id = R.id.desc_img_0;
            if (ViewBinder.findChildViewById(view, R.id.desc_img_0) == null) {
                break missingId;
            }
            id = R.id.desc_img_00;
            if (ViewBinder.findChildViewById(view, R.id.desc_img_00) == null) {
                break missingId;
            }
            id = R.id.desc_img_1;
            if (ViewBinder.findChildViewById(view, R.id.desc_img_1) == null) {
                break missingId;
            }
            id = R.id.desc_img_2;
            if (ViewBinder.findChildViewById(view, R.id.desc_img_2) == null) {
                break missingId;
            }
            id = R.id.desc_img_3;
            if (ViewBinder.findChildViewById(view, R.id.desc_img_3) == null) {
                break missingId;
            }
            id = R.id.desc_img_4;
            if (ViewBinder.findChildViewById(view, R.id.desc_img_4) == null) {
                break missingId;
            }
            id = R.id.desc_text_0;
            if (ViewBinder.findChildViewById(view, R.id.desc_text_0) == null) {
                break missingId;
            }
            id = R.id.desc_text_00;
            TextView descText00 = (TextView) ViewBinder.findChildViewById(view, R.id.desc_text_00);
            if (descText00 == null) {
                break missingId;
            }
            id = R.id.desc_text_1;
            if (ViewBinder.findChildViewById(view, R.id.desc_text_1) == null) {
                break missingId;
            }
            id = R.id.desc_text_2;
            if (ViewBinder.findChildViewById(view, R.id.desc_text_2) == null) {
                break missingId;
            }
            id = R.id.desc_text_3;
            if (ViewBinder.findChildViewById(view, R.id.desc_text_3) == null) {
                break missingId;
            }
            id = R.id.desc_text_4;
            if (ViewBinder.findChildViewById(view, R.id.desc_text_4) == null) {
                break missingId;
            }
            id = R.id.desc_title;
            if (ViewBinder.findChildViewById(view, R.id.desc_title) == null) {
                break missingId;
            }
            id = R.id.head_img;
            if (ViewBinder.findChildViewById(view, R.id.head_img) == null) {
                break missingId;
            }
            id = R.id.pay_btn;
            TextView payBtn = (TextView) ViewBinder.findChildViewById(view, R.id.pay_btn);
            if (payBtn == null) {
                break missingId;
            }
            id = R.id.pay_sub_desc;
            TextView paySubDesc = (TextView) ViewBinder.findChildViewById(view, R.id.pay_sub_desc);
            if (paySubDesc == null) {
                break missingId;
            }
            id = R.id.product_area;
            ConstraintLayout productArea = (ConstraintLayout) ViewBinder.findChildViewById(view, R.id.product_area);
            if (productArea == null) {
                break missingId;
            }
            id = R.id.product_price_text;
            TextView productPriceText = (TextView) ViewBinder.findChildViewById(view, R.id.product_price_text);
            if (productPriceText == null) {
                break missingId;
            }
            id = R.id.status_bar_space;
            View statusBarSpace = ViewBinder.findChildViewById(view, R.id.status_bar_space);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.username;
            TextView username = (TextView) ViewBinder.findChildViewById(view, R.id.username);
            if (username == null) {
                break missingId;
            }
            id = R.id.vip_desc;
            TextView vipDesc = (TextView) ViewBinder.findChildViewById(view, R.id.vip_desc);
            if (vipDesc == null) {
                break missingId;
            }
            id = R.id.vip_manager_btn;
            TextView vipManagerBtn = (TextView) ViewBinder.findChildViewById(view, R.id.vip_manager_btn);
            if (vipManagerBtn == null) {
                break missingId;
            }
            // Assumes the inflated root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) view;
            binding = new AliPayBinding(root, closeBtn, descText00, payBtn, paySubDesc, productArea,
                    productPriceText, statusBarSpace, username, vipDesc, vipManagerBtn);
            return root;
        }
        // getResourceName gives "package:type/entry", so a missing pay button reports "Missing
        // required view with ID: <package>:id/pay_btn".
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupViews() {
        // binding must already be set by createLayout, because every step below dereferences it.
        super.setupViews();
        String stringExtra = getIntent().getStringExtra("extra_source");
        source = stringExtra == null ? "unknown" : stringExtra;

        binding.closeBtn.setOnClickListener(new ClickHandler(this, 0));

        // Sizes the spacer to the system status_bar_height dimension. If that identifier resolves
        // to 0, getDimensionPixelSize throws Resources.NotFoundException.
        ViewGroup.LayoutParams layoutParams = binding.statusBarSpace.getLayoutParams();
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        layoutParams.height = getResources().getDimensionPixelSize(identifier);

        // The session is left alone only when the user ID is "TestUser" and the user is VIP. Any
        // other ID, or a non-VIP "TestUser", has its ID cleared and saved, followed by a fresh
        // login.
        if (!TextUtils.equals(UserSessionManager.Companion.getInstance().getUserInfo().userId, "TestUser")
                || !UserSessionManager.Companion.getInstance().getUserInfo().isVip()) {
            UserSessionManager sessionManager = UserSessionManager.Companion.getInstance();
            UserInfo userInfo = UserSessionManager.Companion.getInstance().getUserInfo();
            userInfo.userId = "";
            sessionManager.saveUserInfo(userInfo);
            PayComponentHolder.PayComponentSingleton.getInstance();
            PayComponentHolder.login(this);
        }

        // The first pass has no product, so it shows the plain agreement text; onProductsLoaded
        // rebuilds it with renewal details.
        updateAgreementText(null);
        // true here starts the product request, whereas bindUserInfo passes false so that user
        // updates do not refetch products.
        refreshVipState(true);

        binding.payBtn.setOnClickListener(new ActionClickListener(3, this));
        // The button stays disabled until onProductsLoaded receives a non-empty list.
        binding.payBtn.setEnabled(false);

        binding.vipManagerBtn.setOnClickListener(new ClickHandler(this, 1));
        String plantText = getString(R.string.vip_plant_classify);
        // The highlighted phrase is formatted into vip_desc and then located in the result, so the
        // colour span covers exactly that phrase.
        String descText = getString(R.string.vip_desc, plantText);
        SpannableString spannableString = new SpannableString(descText);
        int color = ContextCompat.getColor(this, R.color.pay_color_btn);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        int startIndex = TextSearch.indexOf(spannableString, plantText, 0, false, 6);
        spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + plantText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.descText00.setText(spannableString);
    }

    @Override
    public final void bindUserInfo(UserInfo userInfo) {
        // A null userInfo clears both text views.
        binding.username.setText(userInfo != null ? userInfo.getName() : null);
        binding.vipDesc.setText(userInfo != null ? userInfo.getVipDesc(this) : null);

        int visibility = View.GONE;
        // The manager button is shown only to a VIP with a non-empty subscriptionId; a VIP with an
        // empty ID gets GONE.
        if (userInfo != null && userInfo.isVip() && (userInfo != null && !TextUtils.isEmpty(userInfo.subscriptionId))) {
            visibility = View.VISIBLE;
        }
        binding.vipManagerBtn.setVisibility(visibility);
        // false avoids issuing another product request on every user update.
        refreshVipState(false);
    }

    public final void refreshVipState(boolean requestProducts) {
        PayComponentHolder.PayComponentSingleton.getInstance();
        // VIP status is read from VipStateStore, not from any UserInfo passed to bindUserInfo, so
        // the two sources can disagree.
        boolean isVip = VipStateStore.instance.getValue().isVip();
        if (isVip) {
            binding.productArea.setVisibility(View.GONE);
        } else {
            binding.productArea.setVisibility(View.VISIBLE);
        }

        if (requestProducts) {
            // Creates the shared RequestManager the first time it is needed.
            if (RequestManager.instance == null) {
                RequestManager.instance = new RequestManager();
            }
            RequestManager requestManager = RequestManager.instance;
            PayDataSource dataSource = requestManager.getApi().getProducts();
            ProductsCallback responseListener = new ProductsCallback(this);
            // Pairs the products data source with a ProductsCallback bound to this activity. The
            // request is then wrapped in a handler and an observer, and enqueue hands the call off
            // so this method returns before any response.
            ProductRequest<ResponseResult<List<SubProductItem>>> request = new ProductRequest<ResponseResult<List<SubProductItem>>>(dataSource, responseListener);
            ResponseHandler responseHandler = new ResponseHandler(request);
            ProductRequest.ProductRequestObserver<ResponseResult<List<SubProductItem>>> observer = new ProductRequest.ProductRequestObserver<>(responseHandler);
            request.call.enqueue(observer);
            this.productRequest = request;
        }
    }

    @Override
    public final void finish() {
        // super.finish runs first, and the cleanup follows; finished is set before the listener is
        // notified.
        super.finish();
        finished = true;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        // The listener is copied to a local and the static field is then nulled, so a second
        // finish call reports nothing.
        PayResultListener resultListener = AliPayActivity.resultListener;
        if (resultListener != null) {
            resultListener.onResult(paid);
        }
        AliPayActivity.resultListener = null;

        ProductRequest<ResponseResult<List<SubProductItem>>> request = this.productRequest;
        if (request != null) {
            // Cancels the in-flight product call, if one was started.
            request.call.cancel();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // If finish ran before the screen started, no page-show event is logged.
        if (!finished) {
            EventTracker eventTracker = PayComponentHolder.PayComponentSingleton.getInstance().eventTracker;
            if (eventTracker != null) {
                String sourceValue = source;
                // Falls back to "unknown" again in case source was set to null after setupViews.
                sourceValue = sourceValue != null ? sourceValue : "unknown";
                eventTracker.logEvent(MapUtils.mapOf(new Pair<String, Object>("source", sourceValue)), 3, "vip_page_show");
            }
        }
    }

    /**
     * Static and takes the activity explicitly. A null or empty list returns immediately, leaving
     * the pay button disabled and the price text unchanged.
     */
    public static final void onProductsLoaded(AliPayActivity activity, List<SubProductItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first product is used; any others in the list are ignored.
        SubProductItem subProductItem = list.get(0);
        String priceDescText = subProductItem.getPriceDescText(activity);
        activity.binding.productPriceText.setText(priceDescText);
        TextView payBtn = activity.binding.payBtn;
        if (payBtn != null) {
            payBtn.setEnabled(true);
        }

        // Pulse the pay button endlessly to draw attention to it.
        if (activity.pulseAnimator == null && activity.binding.payBtn != null) {
            activity.pulseAnimator = new AnimatorSet();

            // One 1500 ms cycle takes scaleX through 1, 1.05, 1, 1.04. REVERSE then plays it back
            // through 1.04, 1, 1.05, 1, and INFINITE repeats this until cancel.
            ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(activity.binding.payBtn, "scaleX", 1f, 1.05f, 1f, 1.04f);
            ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(activity.binding.payBtn, "scaleY", 1f, 1.05f, 1f, 1.03f);

            // A duration set on the AnimatorSet overrides the durations of its child animators.
            activity.pulseAnimator.setDuration(1500);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

            activity.pulseAnimator.playTogether(scaleXAnimator, scaleYAnimator);
            activity.pulseAnimator.start();
        }
        // Right after creation the set is already running, so it is cancelled and started again.
        // On later loads, the existing set restarts from its first values.
        if (activity.pulseAnimator.isRunning()) {
            activity.pulseAnimator.cancel();
        }
        activity.pulseAnimator.start();

        activity.selectedProduct = subProductItem;

        // Refreshes the agreement text so it can show the renewal price and cycle for subscription
        // products.
        activity.updateAgreementText(subProductItem);
    }

    /**
     * The base text embeds both link labels. For a subscription product it is formatted into
     * vip_sub_next_text along with the next renewal price and cycle, and missing values become
     * empty strings.
     */
    public final void updateAgreementText(SubProductItem subProductItem) {
        String userAgreement = getString(R.string.vip_user_agreement);
        String privacyPolicy = getString(R.string.vip_privacy_policy);
        String normalText = getString(R.string.vip_pay_desc_text, userAgreement, privacyPolicy);

        String textToDisplay = normalText;
        if (subProductItem != null && subProductItem.isSubProduct()) {
            SubProductItemBase nextSubscribe = subProductItem.getNextSubscribe();
            // getNextSubscribe is called once for the price and again for the cycle, and each
            // result is null-checked.
            String price = nextSubscribe != null ? nextSubscribe.getPrice() : null;
            if (price == null) {
                price = "";
            }
            SubProductItemBase nextCycleSubscribe = subProductItem.getNextSubscribe();
            String cycle = nextCycleSubscribe != null ? nextCycleSubscribe.getSubProductCycle(this) : null;
            if (cycle == null) {
                cycle = "";
            }
            // The base text is passed in whole, so both link labels stay inside the final string
            // and can be found below.
            textToDisplay = getString(R.string.vip_sub_next_text, price, cycle, normalText);
        }

        SpannableString spannableString = new SpannableString(textToDisplay);

        // Both labels are searched for in the final text. Each span runs from its found index for
        // the label's length, so a label must actually appear in the text.
        int userAgreementIndex = TextSearch.indexOf(spannableString, userAgreement, 0, false, 6);
        int privacyPolicyIndex = TextSearch.indexOf(spannableString, privacyPolicy, 0, false, 6);

        // Clicking the link only logs the action, and only while the screen is not finishing. The
        // drawn link uses pay_color_ua, underlined and with no shadow.
        ClickableSpan userAgreementClickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!finished) {
                    EventTracker eventTracker = PayComponentHolder.PayComponentSingleton.getInstance().eventTracker;
                    if (eventTracker != null) {
                        eventTracker.onAction(PayAction.ACTION_CLICK_USER_AGREEMENT);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.pay_color_ua));
                ds.clearShadowLayer();
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(userAgreementClickable, userAgreementIndex, userAgreementIndex + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Behaves like the user-agreement span but logs the privacy-policy action.
        ClickableSpan privacyPolicyClickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!finished) {
                    EventTracker eventTracker = PayComponentHolder.PayComponentSingleton.getInstance().eventTracker;
                    if (eventTracker != null) {
                        eventTracker.onAction(PayAction.ACTION_CLICK_PRIVACY_POLICY);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.pay_color_ua));
                ds.clearShadowLayer();
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(privacyPolicyClickable, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan clicks register only when the TextView uses LinkMovementMethod.
        binding.paySubDesc.setMovementMethod(LinkMovementMethod.getInstance());
        binding.paySubDesc.setText(spannableString);
        // post queues the task on the text view's UI thread, so it runs after the current message,
        // once the new text is set.
        binding.paySubDesc.post(new androidx.activity.b_2(18, binding.paySubDesc));
    }
}
