/*
 * Home screen fragment. It fills the toolbar with a title, a back icon and a custom view holding
 * an unread dot and "more" and VIP icons. It sets up the pager (swiping disabled), the tab group
 * and the action button. A lazily built MessageUnReadManager is attached to the fragment lifecycle
 * and shows the dot only while the unread count is above zero. onResume reports a page "show"
 * event.
 */
package com.talnorix.flowers.garden.main

import android.view.View
import android.widget.ImageView
import base.BaseFragment
import com.talnorix.flowers.garden.R
import com.ixrivia.pay.push.MessageUnReadManager
import databinding.FragmentMainBinding
import databinding.HomeToolbarBinding
import app.history2.HistoryFragment
import app.listeners.ActionClickListener
import app.report.ReportData
import app.plant.ui.ClickRouter
import app.plant.ui.HomeIconClickListener
import app.plant.ui.PlantFragment
import app.plant.ui.TabCheckListener
import ui.TabPagerAdapter
import app.plant.ui.ClickDispatcher
import app.util.notifyListeners

class MainFragment : BaseFragment() {

    private companion object

    /**
     * The callback reads unreadDot when it fires, not when the manager is built, so updates before
     * the dot exists are ignored instead of crashing.
     */
    private val unreadManager: MessageUnReadManager by lazy {
        val unreadManager = MessageUnReadManager(requireActivity())
        unreadManager.onUnreadChanged = { unReadCount ->
            val dot = unreadDot
            if (dot != null) {
                dot.visibility = if (unReadCount > 0) View.VISIBLE else View.GONE
            }
        }
        unreadManager
    }

    /**
     * Order matters: PlantFragment sits at index 0, HistoryFragment at index 1.
     */
    val tabs = arrayOf<BaseFragment>(PlantFragment(), HistoryFragment())

    lateinit var viewBinding: FragmentMainBinding

    private var unreadDot: ImageView? = null

    override fun onContentReady() {
        viewBinding.toolbar.applyDefaultStyle()
        viewBinding.toolbar.setTitle(R.string.app_name)
        viewBinding.toolbar.setTitleColor(viewBinding.toolbar.resources.getColor(R.color.textColorHint))
        viewBinding.toolbar.setBackBtnImage(R.drawable.home_icon_back)
        viewBinding.toolbar.setBackListener(HomeIconClickListener(this))
        HomeToolbarBinding.inflate(layoutInflater, viewBinding.toolbar, false).apply {
            // The dot is stored before the manager is added as an observer below, so
            // lifecycle-driven updates find it set.
            unreadDot = ivUnreadDot
            ivMore.setOnClickListener(ActionClickListener(1, viewBinding.toolbar))
            ivVip.setOnClickListener(ClickDispatcher(viewBinding.toolbar, 0))
            viewBinding.toolbar.addCustomView(this@apply.root)

            viewBinding.viewPager.adapter = TabPagerAdapter(this@MainFragment)
            // 禁用左右滑動
            viewBinding.viewPager.isUserInputEnabled = false

            // 绑定按钮
            viewBinding.actionButton.setOnClickListener(ClickRouter(0, this@MainFragment))

            viewBinding.tabGroup.setOnCheckedChangeListener(TabCheckListener(this@MainFragment))

            // This first access of the lazy property creates the manager, using requireActivity.
            lifecycle.addObserver(unreadManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // If onContentReady never ran, reading unreadManager here builds it first, then removes
        // it.
        lifecycle.removeObserver(unreadManager)

    }

    override fun onResume() {
        super.onResume()

        notifyListeners(ReportData("page", "main_page"), "show", 3)
    }

    override fun createContentView(): View {
        viewBinding = FragmentMainBinding.inflate(layoutInflater)
        return viewBinding.root
    }

}
