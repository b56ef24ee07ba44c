package databinding

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.product.base.ui.AppToolBar
import com.product.base.ui.FontTextView

/**
 * Views of layout flower_detail (the flower-of-the-day screen); FlowerDetailActivity looks them
 * up. enFlowerScien is the previous-day button, enFlowerName the next-day one, enFlowerTh share.
 */
class FlowerDetailBinding(
    val root: ConstraintLayout,
    val adStub: ViewStub,
    val enFlowerName: FontTextView,
    val enFlowerScien: FontTextView,
    val enFlowerTh: FontTextView,
    val flowersPager: ViewPager2,
    val flowersToolbar: AppToolBar
)
