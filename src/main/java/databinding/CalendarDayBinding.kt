package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of layout calendar_item_day (one day of the flower calendar); CalendarAdapter looks them up.
 */
class CalendarDayBinding(
    val pic: ImageView,
    val time: TextView,
    val title: TextView,
    val root: ConstraintLayout
)
