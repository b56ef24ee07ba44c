/*
 * A host activity that hands off to AnalyticsTracker.launch with "splash" when set up, and keeps a
 * process-wide flag telling whether an instance is alive. start opens it from any Context.
 */
package com.talnorix.flowers.garden.main

import android.content.Context
import android.content.Intent
import android.view.View
import databinding.ActivityMainBinding
import app.pay.AnalyticsTracker
import app.plant.ui.BaseMainActivity

class MainActivity : BaseMainActivity() {

    companion object {

        /**
         * Set true in setupViews and false in onDestroy; it is shared across all instances.
         */
        var isActive = false

        fun start(context: Context) = context.startActivity(Intent(context, MainActivity::class.java))
    }

    private lateinit var binding: ActivityMainBinding

    override fun createView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        isActive = true
        AnalyticsTracker.launch(this, "splash", null)
    }

    override fun onDestroy() {
        super.onDestroy()

        isActive = false
    }

}
