/*
 * Shows the plant-help list, a vertical RecyclerView fed by PlantViewModel's loading state. Its
 * click handlers request access before going to an article, the photo flow or flower
 * identification. createContentView must run before onContentReady, which wires the adapter,
 * observes loading and starts the first load. On success the articles replace the adapter's list.
 * A failure with no articles shows a retry view.
 */
package app.plant.ui

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.databinding.PlantBinding
import status.LoadStatus
import app.pay.AnalyticsTracker
import app.report.ReportData
import androidx.navigation.fragment.NavHostFragment.findNavController
import app.util.notifyListeners
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.module.plant.PlantViewModel

class PlantFragment : BaseFragment() {

    val viewModel by viewModels<PlantViewModel>()

    private lateinit var binding: PlantBinding

    private var emptyView: View? = null

    /**
     * Each handler calls requireContext, so it must fire only while the fragment is attached. The
     * article and identify clicks are reported right away, before any access result, and the
     * article id goes into the label, e.g. id_42.
     */
    private val adapter = PlantHelpAdapter(
        onItemClick = { articleId ->
            AnalyticsTracker.requestAccess(requireContext(), "plant_article") { granted ->
                if (granted) {
                    try {
                        findNavController(this).navigate(PlantFragmentDirections.routeToPlantDetail(articleId))
                    } catch (e: Exception) {
                    }
                }
            }
            notifyListeners(ReportData("article_item", "id_$articleId"), "click", 3)
        },
        onIdentifyClick = {
            AnalyticsTracker.requestAccess(requireContext(), "plant_card") { granted ->
                if (granted) {
                    try {
                        findNavController(this).navigate(PlantFragmentDirections.routeToTakePhotos())
                    } catch (e: Exception) {
                    }
                }
            }
            notifyListeners(ReportData("classify_enter", "plant_card"), "click", 3)
        },
        onFlowerClick = {
            AnalyticsTracker.requestAccess(requireContext(), "flower_card") { granted ->
                if (granted) {
                    try {
                        // Unlike the other two handlers, the flower entry is reported only after
                        // access is granted.
                        notifyListeners(
                            ReportData("click_flower_entrance", "flower_entrance"), "click", 3
                        )
                        findNavController(this).navigate(PlantFragmentDirections.routeToFlowerIdentify())
                    } catch (e: Exception) {
                    }
                }
            }
        }
    )

    override fun createContentView(): View {
        binding = PlantBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onContentReady() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@run.context)
            adapter = this@PlantFragment.adapter
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // Any other status shows the empty view only while the adapter holds at most its two
            // entry cards. Once articles are listed, they stay and nothing else changes.
            if (it.first == LoadStatus.SUC) {
                // This hides an empty view left by an earlier failure. It stays null if none was
                // ever shown.
                emptyView?.isVisible = false
                // A null list keeps the current articles but the empty view is still hidden.
                it.second?.let { list ->
                    adapter.articles = list
                    adapter.notifyDataSetChanged()
                }
            } else if (adapter.itemCount <= 2) {
                // Only the two entry cards are listed, so no article has loaded yet. A ViewStub can
                // be inflated only once, so the inflated view is cached and reused
                // on later failures.
                if (emptyView == null) emptyView = binding.emptyStub.inflate()

                emptyView?.let {
                    it.isVisible = true

                    it.findViewById<TextView>(R.id.tv_retry)?.setText(R.string.classify_retry_network)

                    // Tapping the empty view reloads, and the observer then hides or reuses it
                    // according to the new status.
                    it.setOnClickListener {
                        viewModel.loadPlantHelps()
                    }
                }
            }
        }

        // The first load is issued once the list and observer are set up.
        viewModel.loadPlantHelps()
    }

    companion object {

        private const val DEFAULT_INDEX = 0
    }
}
