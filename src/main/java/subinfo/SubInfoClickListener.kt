/*
 * On each click, starts loadSubInfo in the activity's lifecycleScope, so the work is cancelled
 * when the activity is destroyed.
 */
package subinfo

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tools.pay.ui.SubInfoActivity
import kotlinx.coroutines.launch
import pay.loadSubInfo

class SubInfoClickListener(private val act: SubInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.lifecycleScope.launch {
            loadSubInfo(act)
        }
    }
}
