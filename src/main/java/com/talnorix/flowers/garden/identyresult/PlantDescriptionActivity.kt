/*
 * Shows a plant's image, title and description, all passed in as Intent extras, under a toolbar
 * whose back button finishes the activity. setupViews reads four extras and returns before
 * touching any view if any one of them is null or empty, so the layout then stays as inflated,
 * with no back listener. onStart reports a page "show" event each time the activity becomes
 * visible.
 */
package com.talnorix.flowers.garden.identyresult

import android.text.TextUtils
import android.view.View
import app.plant.ui.BaseMainActivity
import clicks.ActionClickListener
import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.R
import databinding.ActivityPlantDescriptionBinding
import app.report.ReportData
import app.util.notifyListeners

class PlantDescriptionActivity : BaseMainActivity() {

    private companion object


    private lateinit var binding: ActivityPlantDescriptionBinding

    private var imageUrl: String? = ""

    private var title: String? = ""

    private var description: String? = ""

    var baikeUrl: String? = ""

    override fun createView(): View {
        binding = ActivityPlantDescriptionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        imageUrl = intent.getStringExtra("extra_plantImgUrl")
        title = intent.getStringExtra("extra_plantTitle")
        description = intent.getStringExtra("extra_plantDescription")
        baikeUrl = intent.getStringExtra("extra_plantBaiKeUrl")
        intent.getStringExtra("extra_source")
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both end
        // setup here.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(title) || TextUtils.isEmpty(description)
            || TextUtils.isEmpty(baikeUrl)) {
            return
        }
        binding.toolbar.applyDefaultStyle()
        binding.toolbar.setBackBtnImage(R.drawable.icon_result_back_nor_re)
        binding.toolbar.setBackListener {
            finish()
        }

        Glide.with(this)
            .load(imageUrl)
            .into(binding.plantImage)
        // The title is placed into the format resource, not shown as is.
        binding.titleText.text = getString(R.string.describe_plt_tittle_string, title)
        binding.descriptionText.text = description
        binding.baikeText.setOnClickListener(ActionClickListener(this, 0))
    }

    override fun onStart() {
        super.onStart()
        notifyListeners(ReportData("page", "identify_detail_page"), "show", 3)
    }
}
