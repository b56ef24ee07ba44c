/*
 * Shows a swipeable pager of flower detail pages for a span of days ending near a selected date.
 * The root view is inflated and bound by hand. setupContent then styles the toolbar, wires the
 * click listeners, attaches the pager adapter and its page callback, observes the view model's
 * results through FlowerDetailLoadHandler and starts the first load. loadFlowers finds the end of
 * the span from the intent's selected_time. It then asks FlowerViewModel for the days from about a
 * month earlier up to that end. The public time, offset and flag fields hold this range and
 * loading state, open to the listeners and handler that each receive this activity.
 */
package com.talnorix.flowers.garden.main.module.flower

import app.presentation.MultiActionClickListener
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import clicks2.MultiClickListener
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import com.product.base.ui.AppToolBar
import com.product.base.ui.FontTextView
import base.BaseViewBindingActivity
import databinding.FlowerDetailBinding
import flower.click.FlowerDetailFragment
import flower.click.PageClickListener
import flower.click.ShareClickListener
import app.report.ReportData
import app.util.notifyListeners

class FlowerDetailActivity : BaseViewBindingActivity() {

    lateinit var binding: FlowerDetailBinding

    val viewModel: FlowerViewModel by viewModels()

    /**
     * Lazy, so the same instance is registered in setupContent and unregistered in onDestroy.
     */
    private val pageChangeCallback by lazy {
        FlowerPageChangeListener(this)
    }

    var errorView: View? = null

    var selectedTime = 0L
    var startTime = 0L

    var pageCount = 0
    var dayOffset = 0

    var loadingEarlierDays = false

    var loadStarted = false

    /**
     * id always holds the view being looked up, so the exception names the first required child
     * that is missing. All six children must exist, or no binding is made.
     */
    override fun getRootView(): View {
        val root = layoutInflater.inflate(R.layout.flower_detail, null, false)
        var id = R.id.adStub
        val adStub = ViewBindings.findChildViewById<ViewStub>(root, id)
        if (adStub != null) {
            id = R.id.enFlowerName
            val enFlowerName = ViewBindings.findChildViewById<FontTextView>(root, id)
            if (enFlowerName != null) {
                id = R.id.enFlowerScien
                val enFlowerScien = ViewBindings.findChildViewById<FontTextView>(root, id)
                if (enFlowerScien != null) {
                    id = R.id.enFlowerTh
                    val enFlowerTh = ViewBindings.findChildViewById<FontTextView>(root, id)
                    if (enFlowerTh != null) {
                        id = R.id.flowersPager
                        val flowersPager = ViewBindings.findChildViewById<ViewPager2>(root, id)
                        if (flowersPager != null) {
                            id = R.id.flowersToolbar
                            val flowersToolbar = ViewBindings.findChildViewById<AppToolBar>(root, id)
                            if (flowersToolbar != null) {
                                binding = FlowerDetailBinding(
                                    root as ConstraintLayout,
                                    adStub,
                                    enFlowerName,
                                    enFlowerScien,
                                    enFlowerTh,
                                    flowersPager,
                                    flowersToolbar
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(id)))
    }

    override fun setupContent() {
        this.binding.flowersToolbar.apply {
            applyDefaultStyle()
            setBackBtnImage(R.drawable.icon_back)
            setTitleColor(this.resources.getColor(R.color.purple_200))
            setTitle(R.string.nav_title_flower)
            setRightButtonImage(R.drawable.icon_save)
            setRightButtonVisible(true)
            setRightButtonListener(
                MultiActionClickListener(
                    this@FlowerDetailActivity, 1
                )
            )
        }
        this.binding.enFlowerScien.setOnClickListener(PageClickListener(0, this))
        this.binding.enFlowerName.setOnClickListener(MultiClickListener(2, this))
        this.binding.enFlowerTh.setOnClickListener(ShareClickListener(this))
        this.binding.flowersPager.apply {
            // Keeps three pages on each side of the current one alive, so nearby detail fragments
            // are not rebuilt on every swipe.
            offscreenPageLimit = 3
            adapter = FlowerPagerAdapter(this@FlowerDetailActivity)
            registerOnPageChangeCallback(pageChangeCallback)
        }
        val loadHandler = FlowerDetailLoadHandler(this)
        // The observer is tied to this activity's lifecycle: it gets results only while the
        // activity is at least started, and it is removed when the activity is destroyed.
        viewModel.results.observe(this, Observer(loadHandler))
        // The first load is a refresh, which reads selected_time from the intent.
        loadFlowers(true)
        ReportData("page", "flower_page").notifyListeners("show", 3)
    }

    fun loadFlowers(refresh: Boolean) {
        // While loadStarted is true, further calls return without requesting; this method only
        // ever sets it to true.
        if (this.loadStarted) {
            return
        }
        this.loadStarted = true
        if (refresh) {
            // A missing extra reads as 0 and means now, and that path leaves dayOffset at its
            // current value.
            this.selectedTime = intent.getLongExtra("selected_time", 0)
            if (selectedTime == 0L) {
                selectedTime = System.currentTimeMillis()
            } else {
                System.currentTimeMillis().also {
                    // Whole days since the selected date. Integer division drops part days, and a
                    // future date gives a negative count.
                    val daysSince = (it - selectedTime) / 86400000L
                    // Example: a date 20 days ago ends the span 15 days after it, with dayOffset
                    // 15. A date 3 days ago ends it now, with dayOffset 3.
                    if (daysSince > 15) {
                        // Go at most 15 days past the selected date
                        selectedTime += 15 * 86400000L
                        dayOffset = 15
                    } else {
                        dayOffset = daysSince.toInt()
                        selectedTime = it
                    }
                }
            }
        } else {
            // Loading earlier days moves the end of the span one day before the previous end.
            selectedTime -= 86400000L
        }
        this.loadingEarlierDays = true

        this.viewModel.run {
            // The span starts about one month and one day before selectedTime. Passing false means
            // the server's order is not kept.
            val start = FlowerViewModel.shiftToPreviousMonth(selectedTime)
            requestFlowersRange(
                start,
                selectedTime,
                false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.flowersPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Pages mirror the public details list, and ViewPager2 sees a change to it only after the
     * adapter is notified.
     */
    class FlowerPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        val details: MutableList<FlowerDetail> by lazy { mutableListOf() }

        override fun getItemCount(): Int {
            return details.size
        }

        /**
         * Must agree with getItemId. An id counts as present when some current position plus its
         * detail's hash equals it; otherwise FragmentStateAdapter drops the fragment saved under
         * that id.
         */
        override fun containsItem(itemId: Long): Boolean {
            return details.filterIndexed { index, _ ->
                details[index].hashCode().toLong() + index == itemId
            }.isNotEmpty()
        }

        /**
         * Ties the id to both position and content. For example, a detail hashing to 100 at
         * position 2 gets id 102, and putting a different detail there changes the id, so that
         * page's fragment is rebuilt.
         */
        override fun getItemId(position: Int): Long {
            return position + details[position].hashCode().toLong()
        }

        override fun createFragment(position: Int): Fragment {
            val detail = details[position]
            val fragment: Fragment = FlowerDetailFragment()
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            // Passing the record in arguments lets it survive the fragment being recreated.
            // putParcelable needs FlowerDetail to be Parcelable.
            fragment.arguments?.putParcelable("detail", detail)
            return fragment
        }
    }

}
