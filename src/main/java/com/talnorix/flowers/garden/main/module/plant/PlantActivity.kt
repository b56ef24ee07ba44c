/*
 * Shows one plant guide article. It reads the id from the launching intent and closes itself when
 * the id is missing or negative. Otherwise it sets up the toolbar and a vertical article list,
 * then shows a loading dialog while PlantViewModel fetches the article and an
 * ArticleResultObserver receives the result. A ReportData event with the id is sent each time the
 * activity starts.
 */
package com.talnorix.flowers.garden.main.module.plant

import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.ArticleAdapter
import app.article.ArticleResultObserver
import app.plant.ui.BaseMainActivity
import app.picker.ui.LoadingDialog
import app.report.ReportData
import app.util.notifyListeners
import com.talnorix.flowers.garden.R
import databinding.PlantActivityBinding

class PlantActivity : BaseMainActivity() {

    companion object {
        const val FIRST_POSITION = 0
    }

    lateinit var binding: PlantActivityBinding
    private var plantId: Long? = null
    var rootView: View? = null
    private val adapter: ArticleAdapter by lazy { ArticleAdapter() }
    private val viewModel: PlantViewModel by viewModels()

    val loadingDialog: Dialog by lazy { LoadingDialog(this).apply { setCanceledOnTouchOutside(false) } }


    /**
     * Stores the binding that setupViews reads, so this must run before setupViews.
     */
    override fun createView(): View = PlantActivityBinding.inflate(layoutInflater).also { binding = it }.root

    override fun setupViews() {
        // Missing extras give null and an absent key gives -1; both lead to finish below.
        plantId = intent.extras?.getLong("extra_detail_id", -1)
        if ((plantId ?: -1) < 0) {
            finish()
            return
        }
        binding.toolbar.apply {
            applyDefaultStyle()
            setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
            setBackBtnImage(R.drawable.ic_toolbar_back)
            setTitle(R.string.plant_guide)
            setTitleColor(resources.getColor(R.color.textColorDark))
            backListener = {
                finish()
            }
        }
        binding.list.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@PlantActivity.adapter
        }
        // Returning while the dialog is already showing avoids registering a second observer and
        // sending a second request.
        if (loadingDialog.isShowing) {
            return
        }
        loadingDialog.show()
        viewModel.results.observe(this, ArticleResultObserver(FIRST_POSITION, this))
        if ((plantId ?: -1) >= 0) {
            viewModel.get(plantId!!)
        }
    }

    override fun onStart() {
        super.onStart()
        ReportData("plant_help_detail_page", "id_$plantId").notifyListeners("show", 3)
    }
}
