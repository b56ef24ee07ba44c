/*
 * Shows a membership purchase page. It observes the view model's products, subscription state and,
 * when remote config is enabled, user info, through observer classes that call back into this
 * activity. Product items are inflated into frame containers. The first one bound becomes the
 * selection, and each selection rebuilds the agreement and confirmation texts, adding renewal
 * wording for type-2 products. pay() validates the selection, reports the tap and starts the
 * purchase; on success it shows a success view and schedules finish, and finish() hands the
 * success and cancel flags to the callback stored by launch.
 */
package com.ixrivia.pay.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.ixrivia.pay.R

import base.BaseViewBindingActivity

import app.pay.AnalyticsTracker
import androidx.core.content.ContextCompat
import databinding.AliPayBinding
import itembinding.LayoutProductItemBinding
import kotlinx.coroutines.launch
import app.listeners.ActionClickListener
import products.ProductSku
import purchase.SubManagerClickListener
import purchase.startPurchase
import screen.ScreenUtils
import trade.TradeParams
import com.tools.pay.PayBilling
import vip.AutoRenewalSpan
import vip.BackClickListener
import vip.PayCheckClickListener
import vip.PayClickListener
import vip.ProductItemClickListener
import vip.ProductsObserver
import vip.VipViewModel
import vip.SubscriptionObserver
import vip.UserInfoHandler
import vip.finishAfterDelay

/**
 * 支付页
 */
class AliPayActivity : BaseViewBindingActivity() {

    /**
     * Assigned in getRootView, which must run before setupContent or any other member touches the
     * binding.
     */
    lateinit var binding: AliPayBinding

    var animatorSet: AnimatorSet? = null
    /**
     * Inflated from paySuccessStub on the first successful purchase and reused afterwards, because
     * a ViewStub can be inflated only once.
     */
    var paySuccessView: View? = null

    /**
     * Current choice, null until a product item is bound or clicked; pay() reads it and refuses to
     * buy while it is null.
     */
    var selectedProd: ProductSku? = null
    var selectedItemView: ViewGroup? = null
    /**
     * Resolves on the first getViewModel() call and is scoped to this activity's ViewModelStore.
     */
    val viewModelLazy = ViewModelLazy(
        VipViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    // 购买后是否成功
    var paySuccess = false
    /**
     * Once true it stays true for the page, since the failure handler ORs in the canceled code and
     * a later failure with another code cannot clear it.
     */
    var payCanceled = false
    /**
     * Filled from the extra_source extra in setupContent and attached to the analytics reports
     * sent from this page.
     */
    var source: String = ""

    companion object Launcher {
        /**
         * Taken, cleared and run once by the purchase success handler; nothing in this class
         * assigns it.
         */
        var pendingCallback: (() -> Unit)? = null
        /**
         * Invoked from finish with (paySuccess, payCanceled) and left set afterwards.
         */
        var resultCallback: ((Boolean, Boolean) -> Unit)? = null

        /**
         * 主动打开产品页
         */
        fun launch(context: Context, from: String, callback: ((Boolean, Boolean) -> Unit)?) {
            // The pending callback stays set until a purchase succeeds, which takes, clears and runs
            // it once.
            // This is a single shared slot, so a newer launch replaces the callback of any page
            // still open.
            resultCallback = callback
            val intent = Intent(context, AliPayActivity::class.java)
            intent.putExtra("extra_source", from)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getRootView(): View {
        binding = AliPayBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
        // A launch without the extra reports its source as "unknown".
        source = intent.getStringExtra("extra_source") ?: "unknown"

        binding.closeBtn.setOnClickListener(BackClickListener(this))
        binding.statusBarSpace.layoutParams.height = ScreenUtils.statusBarHeight(this)

        binding.payBtn.setOnClickListener(PayClickListener(this))
        // Starts disabled; pay() also disables it for two seconds after each tap.
        binding.payBtn.isEnabled = false
        binding.vipManagerBtn.setOnClickListener(SubManagerClickListener(1, this))
        binding.payConfirmCheck.setOnClickListener(PayCheckClickListener())

        val planName = getString(R.string.vip_plant_classify)
        val fullText = getString(R.string.vip_desc, planName)
        val vipText = SpannableString(fullText)
        val premiumHighlightColor: ForegroundColorSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.pay_color_primary
            )
        )
        // If planName does not appear in the formatted vip_desc text, indexOf gives -1 and setSpan
        // throws, so that string must contain its argument.
        val nameStart = vipText.indexOf(planName)
        vipText.setSpan(
            premiumHighlightColor,
            nameStart,
            nameStart + planName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.descText00.text = vipText

        // Builds the agreement links with no product selected, so they show before any product
        // arrives.
        updateAgreementText(null)

        // 观察产品
        getViewModel().products.observe(
            this,
            ProductsObserver(this)
        )
        getViewModel().reset()
        // 观察订阅状态
        getViewModel().subscription.observe(
            this,
            SubscriptionObserver(this)
        )
        // load() runs only after both the products and subscription observers are attached, so its
        // results reach both.
        getViewModel().load()
        // A null remote config counts as disabled, so user info is neither observed nor loaded.
        if (AnalyticsTracker.remoteConfig?.enabled == true) {
            getViewModel().userInfo.observe(
                this,
                UserInfoHandler(this)
            )
            getViewModel().loadSub()
        }
    }

    /**
     * 选中产品，并更新协议与说明文本
     */
    fun selectProduct(item: ViewGroup?, product: ProductSku?) {
        selectedItemView?.isSelected = selectedProd == product
        selectedProd = product
        selectedItemView = item
        item?.isSelected = product == selectedProd
        updateAgreementText(product)
        // For type-2 products the confirmation text embeds the auto-renewal protocol as a tappable
        // span; LinkMovementMethod is what routes taps to that span.
        if (product?.type() == 2) {
            val autoRenewalAgreement = getString(R.string.sub_auto_renewal_protocol)
            val subDesc =
                getString(R.string.sub_auto_renewal_desc, autoRenewalAgreement)
            val subDescSpan = SpannableString(subDesc)
            val startIndex = subDescSpan.indexOf(autoRenewalAgreement)
            subDescSpan.setSpan(
                AutoRenewalSpan(this),
                startIndex,
                startIndex + autoRenewalAgreement.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.payConfirmDesc.movementMethod = LinkMovementMethod.getInstance()
            binding.payConfirmDesc.text = subDescSpan
        } else {
            binding.payConfirmDesc.text = getString(R.string.sub_pay_vip_desc)
        }
    }

    /**
     * 绑定产品
     */
    fun bindProductItem(viewItemParent: FrameLayout, product: ProductSku) {
        // Clearing first lets the same container be rebound without stacking item views.
        viewItemParent.removeAllViews()
        val itemView = layoutInflater.inflate(R.layout.layout_product_item, viewItemParent, false)
        viewItemParent.addView(itemView)

        val itemBinding = LayoutProductItemBinding.bind(itemView)

        // 价格
        itemBinding.priceText.text = AnalyticsTracker.priceText(product)

        // For example, periodDays 7 gives "7" followed by the day unit, while 1 or less uses the
        // single-day string.
        val unit = if (product.periodDays() > 1) {
            "${product.periodDays()}${getString(R.string.vip_sub_unit_day)}"
        } else {
            getString(R.string.vip_sub_unit_day_one)
        }
        // 试用开关打开并且是订阅商品
        val subContext = if (product.type() == 2 && product.trialFlag() == 1) {
            getString(R.string.vip_sub_free_desc, unit)
        } else {
            when (product.periodUnit()) {
                0 -> getString(R.string.vip_sub_unit_year_one)
                1 -> getString(R.string.vip_sub_unit_months, "3")
                2 -> getString(R.string.vip_sub_unit_month_one)
                3 -> getString(R.string.vip_sub_unit_day_one)
                4 -> getString(R.string.vip_sub_unit_forever_person)
                5 -> getString(R.string.vip_sub_unit_week_one)
                else -> ""
            }
        }
        itemBinding.cycleDesc.text = subContext

        // Only type-2 products get a next-price line; other products leave renewalDesc GONE so it
        // takes no space.
        val subTitle = if (product.type() == 2) {
            getString(R.string.next_price, AnalyticsTracker.originalPriceText(product), AnalyticsTracker.renewalCycleText(product, this))
        } else {
            ""
        }
        if (subTitle.isNotEmpty()) {
            itemBinding.renewalDesc.visibility = View.VISIBLE
            itemBinding.renewalDesc.text = subTitle
        } else {
            itemBinding.renewalDesc.visibility = View.GONE
        }

        // 特惠
        itemBinding.tehuiGroup.visibility = if (product.isDiscounted()) View.VISIBLE else View.GONE

        viewItemParent.setOnClickListener(ProductItemClickListener(this, viewItemParent, product))
        // The first product bound while nothing is selected becomes the default selection; later
        // bindings keep it.
        if (selectedProd == null) {
            selectProduct(viewItemParent, product)
        }
        viewItemParent.visibility = View.VISIBLE
    }

    fun updateAgreementText(subProductItem: ProductSku?) {
        val agreement = getString(R.string.vip_user_agreement)
        val privacyPolicy = getString(R.string.vip_privacy_policy)
        // For type 2 the base text is nested inside the next-charge sentence, so both phrases are
        // searched for in the final string.
        var payAgreementDescStr = getString(R.string.vip_pay_desc_text, agreement, privacyPolicy)
        if (subProductItem?.type() == 2) {
            payAgreementDescStr =
                getString(R.string.vip_sub_next_text, AnalyticsTracker.nextChargeText(subProductItem, this), payAgreementDescStr)
        }

        val payAgreementDesc = SpannableString(payAgreementDescStr)
        // Each link covers the first occurrence of its phrase; a phrase missing from the formatted
        // string would give -1 and make setSpan throw.
        val agreementIndex = payAgreementDesc.indexOf(agreement)
        val privacyIndex = payAgreementDesc.indexOf(privacyPolicy)
        payAgreementDesc.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AnalyticsTracker.agreementClick?.invoke()
                }

                // Replaces the default link look with a fixed colour, no shadow and an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.pay_color_ua)
                    ds.clearShadowLayer()
                    ds.isUnderlineText = true
                }
            },
            agreementIndex,
            agreementIndex + agreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        payAgreementDesc.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AnalyticsTracker.privacyClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.pay_color_ua)
                    ds.clearShadowLayer()
                    ds.isUnderlineText = true
                }
            },
            privacyIndex,
            privacyIndex + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.paySubDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.paySubDesc.text = payAgreementDesc
    }

    /**
     * 支付操作
     */
    fun pay() {
        // Copied to a local so the null check smart-casts.
        val product = selectedProd
        if (product == null) {
            Toast.makeText(this, R.string.not_find_product, Toast.LENGTH_SHORT).show()
            AnalyticsTracker.report?.invoke("pay_btn_click", TradeParams.of("from_", source), "unknown", 2)
            return
        }
        // A product id of "def" is treated as unusable: the page reports def_product, then resets
        // and reloads products instead of buying.
        if (TextUtils.equals("def", product.id())) {
            Toast.makeText(this, R.string.load_product_fail, Toast.LENGTH_SHORT).show()
            AnalyticsTracker.report?.invoke("pay_btn_click", TradeParams.of("from_", source), "def_product", 2)
            getViewModel().reset()
            getViewModel().load()
            return
        }
        AnalyticsTracker.report?.invoke("pay_btn_click", TradeParams.of("from_", source), "p_" + product.id(), 2)
        val button = binding.payBtn
        // Disabled for two seconds to absorb repeat taps, then re-enabled by postDelayed whatever
        // the purchase outcome.
        button.isEnabled = false
        button.postDelayed(
            {
                button.isEnabled = true
            },
            2000
        )
        // The first lambda handles failure, showing the reason and reporting pay_fail_ followed by
        // the error code; the second handles success.
        product.startPurchase(
            this,
            { p, errCode, reason ->
                payCanceled = payCanceled || errCode == PayBilling.CODE_CANCELED
                Toast.makeText(this, this.getString(R.string.buy_vip_fail) + "-" + reason, Toast.LENGTH_SHORT).show()
                AnalyticsTracker.report?.invoke("fail", "pay_fail", "pay_fail_$errCode", 2)
            },
            { p ->
                val callback = pendingCallback
                // The slot is cleared before the callback is invoked, so a second success finds
                // nothing to run.
                pendingCallback = null
                callback?.invoke()
                getViewModel().reset()
                // Recorded for finish(), which passes it to resultCallback.
                paySuccess = true
                // 成功
                if (paySuccessView == null) {
                    paySuccessView = binding.paySuccessStub.inflate()
                }
                paySuccessView?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(null)
                    // Sizes the success view's status-bar spacer as setupContent does for the
                    // page.
                    it.findViewById<View>(R.id.pay_success_status)?.layoutParams?.height = ScreenUtils.statusBarHeight(this)
                    it.findViewById<View>(R.id.pay_success_close)?.setOnClickListener(ActionClickListener(2, this))
                    val lottieAnimationView = it.findViewById<LottieAnimationView>(R.id.iv_sub_success)
                    lottieAnimationView?.playAnimation()
                    // Runs in lifecycleScope, so the delayed finish is cancelled if the activity
                    // is destroyed first.
                    lifecycleScope.launch {
                        finishAfterDelay(this@AliPayActivity)
                    }
                }
                AnalyticsTracker.report?.invoke("pay_success", TradeParams.of("from_", source), "p_" + selectedProd!!.id(), 0)
            }
        )
    }

    fun getViewModel(): VipViewModel = viewModelLazy.value

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so returning to the page reports it again.
        AnalyticsTracker.report?.invoke("vip_page_show", "source", source, 2)
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, whether from the close button or after a success, passing the
        // flags as they stand at that moment.
        resultCallback?.invoke(paySuccess, payCanceled)
    }
}
