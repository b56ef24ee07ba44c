/*
 * Handles taps on a history card: items whose name marks them as non-plant only show a short
 * toast, and every other item goes to the optional callback.
 */
package app.history2

import android.view.View
import android.widget.Toast
import com.talnorix.flowers.garden.R

class ItemClickListener(
    private val item: HistoryInfo,
    private val holder: HistoryAdapter.CardHistoryHolder,
    private val callback: ((HistoryInfo) -> Unit)?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Non-plant results are not opened; a hint is shown instead.
        if (item.name.contains("非植物")) {
            Toast.makeText(
                holder.root.context,
                holder.root.context.getString(R.string.non_plant),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // With a null callback, the tap does nothing.
            callback?.invoke(item)
        }
    }
}
