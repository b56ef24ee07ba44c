package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun createContentView(): View

    /**
     * Final so every subclass supplies its view through createContentView; inflater and container
     * go unused.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createContentView()
    }

    override fun P(view: View) {
        onContentReady()
    }

    open fun onContentReady() {

    }

    open fun handleArguments(args: Bundle) {

    }

    override fun D(savedInstanceState: Bundle?) {
        super.D(savedInstanceState)
        val args = f
        // handleArguments runs only when arguments are present.
        if (args != null) {
            handleArguments(args)
        }
    }

}
