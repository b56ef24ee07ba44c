/*
 * Base fragment that gets its view from a subclass's createContentView, passes any arguments to
 * handleArguments during onCreate and calls onContentReady once the view exists; ViewModels from
 * the default provider use the application's shared factory.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import presentation.BaseApplication

abstract class BaseFragment : Fragment() {
    abstract fun createContentView(): View

    override fun getDefaultViewModelProviderFactory() =
        (requireActivity().application as BaseApplication).viewModelFactory()

    /**
     * Final, so every subclass supplies its view only through createContentView.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onContentReady()
    }

    open fun onContentReady() {

    }

    open fun handleArguments(args: Bundle) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            handleArguments(args)
        }
    }

}
