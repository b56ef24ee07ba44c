/*
 * Hosts the classify screen by inflating its view binding, styling the toolbar and tying the
 * toolbar title to the navigation host so the title follows each destination. setupContent reads
 * binding, which only getRootView assigns, so getRootView has to run first.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.talnorix.flowers.garden.R
import s7.ActivityClassifyBinding
import base.BaseViewBindingActivity
import app.classify.support.TitleDestinationListener

class ClassifyActivity : BaseViewBindingActivity() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Assigned only in getRootView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityClassifyBinding



    override fun getRootView(): View {
        binding = ActivityClassifyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
       val  toolBar = binding.toolbar
        with(toolBar){
            applyDefaultStyle()
            setBackBtnImage(R.drawable.ic_toolbar_back)
            setTitleColor(resources.getColor(R.color.text_dark))
            setStatusBarColor(resources.getColor(R.color.white))
            // Back goes through the dispatcher so that registered back callbacks receive the press
            // first.
            setBackListener { onBackPressedDispatcher.onBackPressed() }
        }




        // Registering also reports the current destination right away
        (supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
            ?.navController
            ?.let { navController ->
                val listener = TitleDestinationListener(this)
                // If the nav host fragment is missing or is not a NavHostFragment, the safe casts
                // skip registration and the title never updates.
                navController.addOnDestinationChangedListener(listener)
            }
    }
}
