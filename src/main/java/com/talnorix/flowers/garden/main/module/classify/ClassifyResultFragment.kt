/*
 * Shows the result of classifying a photo: arguments supply a photo URI and a saved file path, the
 * photo is shown at the host toolbar's height, and the saved file is encoded into a string passed
 * to an overridable hook while a loading overlay is visible. Subclasses override prepareViews and
 * onImageEncoded, then call showSuggestions to fill a list through SuggestionAdapter. Each row
 * shows a name, either a count or a percentage, and an underlined detail link. Back presses either
 * finish the activity or navigate up, depending on finishOnBack.
 */
package com.talnorix.flowers.garden.main.module.classify

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classify.support.ResultItemClickListener
import base.BaseFragment
import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.R
import s7.ClassifyResultBinding
import s7.SuggestionItemBinding
import share.ImageEncoder

open class ClassifyResultFragment : BaseFragment() {
    /**
     * When true, back presses finish the whole host activity instead of navigating up. It is read
     * on every back press, so it can be changed at any time.
     */
    var finishOnBack = false

    val vm: ClassifyViewModel by viewModels()

    override fun createContentView(): View {
        ClassifyResultBinding.inflate(layoutInflater).let {
            binding = it
            return it.root
        }
    }

    private lateinit var binding: ClassifyResultBinding
    /**
     * Both this and savedPath are assigned only in handleArguments and are read in onContentReady.
     * Reading either before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var resultUri: Uri
    lateinit var savedPath: String
    fun getBinding() = binding!!

    open fun prepareViews() {}


    override fun onContentReady() {
        // prepareViews runs before the layout change and encoding, so a subclass can set up its
        // views first.
        prepareViews()
        with(getBinding()) {
            // Size the photo to the height of the activity's toolbar
            val constraintSet = ConstraintSet()
            constraintSet.clone(getRoot())
            val height =
                (activity as ClassifyActivity).binding.toolbar.height
            constraintSet.getConstraint(R.id.iv_ai_result_photo).layout.mHeight =
                height
            constraintSet.applyTo(getRoot())
            Glide.with(ivAiResultPhoto).load(resultUri).into(ivAiResultPhoto)
            try {
                // decodeFile returns null for a file it cannot decode. Any exception thrown here
                // or inside onImageEncoded jumps to the catch block, which hides the overlay and
                // navigates up.
                val imgString: String = ImageEncoder.encode(BitmapFactory.decodeFile(savedPath))
                onImageEncoded(imgString)
                // The overlay is shown after the hook returns, so hiding it synchronously inside
                // onImageEncoded would be undone here.
                showProgress(true)
            } catch (e: Exception) {
                showProgress(false)
                NavHostFragment.findNavController(this@ClassifyResultFragment).navigateUp()
            }

        }
    }


    override fun handleArguments(arguments: Bundle) {

        super.handleArguments(arguments)

        // Type-safe API on Android 13 (Tiramisu)+
        resultUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing argument falls back to Uri.EMPTY, so the lateinit field is always assigned
            // here.
            arguments.getParcelable("result_uri", Uri::class.java) ?: Uri.EMPTY
        } else {
            arguments.getParcelable("result_uri") ?: Uri.EMPTY
        }

        // A missing key yields an empty string rather than null.
        savedPath = arguments.getString("saved_path", "")
        val photoFrom = arguments.getString("photo_from", "photo")

        // Safety check
        if (resultUri == Uri.EMPTY || TextUtils.isEmpty(savedPath)) {
            // finish does not end this method, so the fields keep their empty values.
            activity?.finish()
        }
    }

    /**
     * Each call builds a new layout manager and adapter, so the list is replaced rather than
     * appended to. An empty list still makes the list and its title visible.
     */
    fun showSuggestions(data: List<PlantSuggestion>) {
        with(getBinding().rvDetectResult) {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            adapter = SuggestionAdapter().apply {
                items.clear()
                items.addAll(data)
            }
        }
        getBinding().tvTitleSuggestResult.setVisibility(View.VISIBLE)
    }

    class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder>() {

        /**
         * Filled inside the apply block before the adapter is assigned to the RecyclerView, so no
         * change notification is needed.
         */
        val items = mutableListOf<PlantSuggestion>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.suggestion_item, parent, false)
            return SuggestionHolder(view)
        }

        override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                tvPlantName.text = item.keyword
                // A positive count is shown with a localized label. Otherwise the probability is
                // scaled and truncated, for example 0.876 becomes 87%.
                tvMatchPercent.text =
                    if (item.count > 0) "${item.count}${holder.itemView.context.getString(R.string.all_result_photo)}" else "${
                        (item.probability * 100).toInt()
                    }%"
                // Rows whose keyword starts with this fixed prefix hide the detail link as
                // INVISIBLE rather than GONE, so the link keeps its space in the row.
                val isVisible = !item.keyword.startsWith("\u975e\u690d\u7269")
                tvPlantDetail.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
                // A new listener is created on every bind, so it always refers to the holder's
                // current item.
                tvPlantDetail.setOnClickListener(ResultItemClickListener(holder, item))
            }
        }

        override fun getItemCount() = items.size

        class SuggestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding: SuggestionItemBinding = SuggestionItemBinding.bind(itemView)

            /**
             * The underlined label does not depend on the bound item, so it is set once when each
             * holder is created.
             */
            init {
                binding.tvPlantDetail.let {
                    val content = itemView.context.getString(R.string.pm_to_detail)
                    val spannableString = SpannableString(content)
                    spannableString.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    it.text = spannableString
                }
            }
        }
    }



    /**
     * Receives the encoded photo. The default does nothing, which leaves the loading overlay
     * visible.
     */
    open fun onImageEncoded(imgString: String) {

    }

    fun showProgress(show: Boolean) {

        with(getBinding()) {
            sceneResultLoading.setVisibility(if (show) View.VISIBLE else View.GONE)
            sceneResultLoading.playAnimation()
            clResultLoading.setVisibility(if (show) View.VISIBLE else View.GONE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as lifecycle owner, so the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (finishOnBack) {
                    requireActivity().finish()
                } else {
                    NavHostFragment.findNavController(this@ClassifyResultFragment)
                        .navigateUp()
                }
            }
        })
    }

    class PlantSuggestion(
        val keyword: String, val probability: Double, val detailUrl: String
    ) {

        /**
         * Fixed at 0, so rows built from this class always take the percentage branch in
         * onBindViewHolder.
         */
        val count = 0
    }

    override fun onStart() {
        super.onStart()
    }
}
