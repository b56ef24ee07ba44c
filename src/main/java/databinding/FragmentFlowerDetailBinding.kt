package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.product.base.ui.FontTextView

/**
 * Views of layout fragment_flower_detail (one day card); FlowerDetailFragment looks them up.
 */
class FragmentFlowerDetailBinding(
    val root: ConstraintLayout,
    val ivCover: ImageView,
    val ivPending: ImageView,
    val groupCountDown: Group,
    val groupDetail: Group,
    val tvSuitable: FontTextView,
    val tvAvoid: FontTextView,
    val tvCountDown: FontTextView,
    val tvDay: FontTextView,
    val tvDesc: FontTextView,
    val tvName: FontTextView,
    val tvProverb: FontTextView,
    val tvYearMonth: FontTextView
)
