/*
 * A ConstraintLayout that inflates a banner layout into itself and registers a page-change
 * listener on its ViewPager as soon as it is built. Auto play defaults to true and the play
 * interval defaults to 3000.
 */
package com.ixrivia.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import banner.BannerPageListener
import paybinding.LayoutBannerViewBinding

class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout directly to the view.
     */
    private val binding =
        LayoutBannerViewBinding.inflate(LayoutInflater.from(context), this)
    private var started = false
    var autoPlay = true
    var playInterval = 3000

    init {
        binding.viewPager.addOnPageChangeListener(BannerPageListener(this))
    }


    fun setIndicatorViewHeight(height: Int) {
        // Nothing changes when the indicator group has no layout params yet.
        binding.indicatorGroup.layoutParams?.height = height
    }

    // Its run does nothing.
    private val slideRunnable = object : Runnable {
        override fun run() {
        }
    }


}
