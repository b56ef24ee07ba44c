/*
 * Inflates the detail layout and builds the view binding by hand, checking that each required
 * child view exists and failing with that view's resource name if one is not found. In onCreate it
 * reads the flower from the "detail" argument. onContentReady then uses it in one of two ways. A
 * flower with a non-empty name shows its date, texts and image. Otherwise a countdown appears with
 * the whole hours left until the next local midnight. binding is lateinit, so it must not be read
 * before createContentView has returned normally.
 */
package flower.click

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import base.BaseFragment
import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.R
import com.talnorix.flowers.garden.main.network.response.FlowerDetail
import com.product.base.ui.FontTextView
import databinding.FragmentFlowerDetailBinding
import androidx.viewbinding.ViewBindings
import java.util.Calendar

class FlowerDetailFragment : BaseFragment() {
    lateinit var binding: FragmentFlowerDetailBinding

    /**
     * Stays null when there are no arguments or no "detail" entry, and onContentReady then leaves
     * the views untouched.
     */
    var flowerDetail: FlowerDetail? = null

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.fragment_flower_detail, null, false)
        // Look up every required child view; the first missing one is reported by its id
        var id = R.id.iv_cover
        run missing@{
            val ivCover = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            // Views whose result is not kept are still checked for presence, but they are not
            // passed to the binding.
            id = R.id.v_cover_bg
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = R.id.iv_pending
            val ivPending = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = R.id.group_count_down
            val groupCountDown = ViewBindings.findChildViewById<Group>(view, id) ?: return@missing
            id = R.id.group_detail
            val groupDetail = ViewBindings.findChildViewById<Group>(view, id) ?: return@missing
            id = R.id.iv_icon_suitable
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = R.id.iv_icon_avoid
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = R.id.iv_icon_desc
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = R.id.v_divider_top
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = R.id.v_divider_bottom
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = R.id.tv_suitable
            val tvSuitable = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_avoid
            val tvAvoid = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_count_down
            val tvCountDown = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_day
            val tvDay = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_desc
            val tvDesc = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_name
            val tvName = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_proverb
            val tvProverb = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing
            id = R.id.tv_year_month
            val tvYearMonth = ViewBindings.findChildViewById<FontTextView>(view, id) ?: return@missing

            // The cast requires the layout root to be a ConstraintLayout, otherwise it throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = FragmentFlowerDetailBinding(
                root, ivCover, ivPending, groupCountDown, groupDetail,
                tvSuitable, tvAvoid, tvCountDown, tvDay, tvDesc, tvName, tvProverb, tvYearMonth
            )
            return root
        }
        // Reached only through return@missing, so id still holds the first view that was not
        // found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // From API 33 (TIRAMISU) the typed getParcelable(key, Class) is used, and older
            // releases use the untyped form.
            flowerDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getParcelable(
                    "detail",
                    FlowerDetail::class.java
                )
            } else {
                this.getParcelable("detail")
            }

        }
    }

    override fun onContentReady() {
        flowerDetail?.let { detail ->
            if (!detail.name.isNullOrEmpty()) {
                // A non-empty name selects detail mode, and a null or empty name falls through to
                // the countdown branch.
                binding.groupCountDown.visibility = View.GONE
                binding.groupDetail.visibility = View.VISIBLE
                // The local drawable shows while Glide loads imageUrl into the same view, and the
                // CENTER scale type stays in effect for the loaded image.
                binding.ivCover.apply {
                    setImageResource(R.drawable.flower_example_bg)
                    scaleType = ImageView.ScaleType.CENTER
                }
                binding.ivPending.visibility = View.GONE

                binding.tvName.text = detail.name

                // Set Date
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = detail.datetime
                // Calendar.MONTH is zero-based, so March (2) becomes "/3" with no zero padding,
                // and the day is shown on its own.
                val date = Pair<Int, String>(
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar[Calendar.YEAR].toString() + "/" + (calendar[Calendar.MONTH] + 1)
                )
                binding.tvDay.text = date.first.toString()
                binding.tvYearMonth.text = date.second

                // Set Detail Info
                binding.tvProverb.text = detail.proverb
                // Almanac: suitable and avoid
                binding.tvSuitable.text = detail.almanacVo?.suitable.orEmpty()
                // A missing almanacVo or a null field gives empty text rather than "null".
                binding.tvAvoid.text = detail.almanacVo?.avoid.orEmpty()

                binding.tvDesc.text = detail.desc
                // Glide.with(this) ties the request to this fragment's lifecycle.
                Glide
                    .with(this)
                    .load(detail.imageUrl)
                    .into(binding.ivCover)
            } else {
                binding.groupCountDown.visibility = View.VISIBLE
                binding.groupDetail.visibility = View.GONE
                binding.ivCover.apply {
                    setImageResource(R.drawable.clock_icon)
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                binding.ivPending.visibility = View.VISIBLE
                val now = Calendar.getInstance()
                val midnight = Calendar.getInstance()
                // Moves to the same time tomorrow and then clears the time fields, which gives the
                // start of the next local day.
                midnight.add(Calendar.DAY_OF_MONTH, 1)
                midnight[Calendar.HOUR_OF_DAY] = 0
                midnight[Calendar.MINUTE] = 0
                midnight[Calendar.SECOND] = 0
                midnight[Calendar.MILLISECOND] = 0

                val diff = midnight.timeInMillis - now.timeInMillis
                // Integer division truncates, so at 21:30 the diff is 9,000,000 ms and 9,000,000 /
                // 3,600,000 gives 2 hours, not 3.
                val leftHours = (diff / (1000 * 60 * 60))
                binding.tvCountDown.text = requireContext().resources.getString(R.string.flower_count_down_message_2, leftHours.toString())
            }

        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
