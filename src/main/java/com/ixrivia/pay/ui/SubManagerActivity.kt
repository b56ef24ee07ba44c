/*
 * Shows a subscription-management screen. onCreate inflates the view binding and makes it the
 * content view. It then registers observers for subscription info and payment failure on the view
 * model's LiveData, asks the view model to load the info, and styles the toolbar. The failure view
 * is inflated from a stub the first time it is shown; after that it is only shown or hidden.
 */
package com.ixrivia.pay.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.plant.ui.ClickDispatcher
import com.ixrivia.pay.R
import pay.confirm.AppBaseActivity
import paybinding.ActivitySubManagerBinding
import paymodel.PayFailObserver
import paymodel.SubInfoObserver
import paymodel.SubManagerViewModel
import vip.BackClickListener

class SubManagerActivity : AppBaseActivity() {

    val viewModel by viewModels<SubManagerViewModel>()
    private var failView: View? = null
    lateinit var binding: ActivitySubManagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.subInfoLiveData.observe(this, SubInfoObserver(this))
        viewModel.payFailLiveData.observe(this, PayFailObserver(this))
        // The observers are registered before the load starts, so the screen is already listening
        // when the view model posts its results.
        viewModel.loadSubInfo()

        binding.payToolbar.apply {
            applyDefaultStyle()
            setBackListener(BackClickListener(this@SubManagerActivity))
            setTitle(R.string.vip_manager_title)
            setTitleTypeFace(Typeface.DEFAULT_BOLD)
        }

        binding.nextPaySubMana.setOnClickListener(ClickDispatcher(this, 2))
    }

    // Inflates the failure stub on first show.
    fun setFailViewVisible(visible: Boolean) {
        if (visible) {
            if (failView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept in failView
                // and reused on every later call.
                failView = binding.payFailStub.inflate()
            }
            failView?.visibility = View.VISIBLE
        } else {
            // If the view is hidden before it was ever shown, failView is still null and nothing
            // is inflated.
            failView?.visibility = View.GONE
        }
    }

}
