package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

/**
 * Each tagged child gets host.observer once. remove() consumes the tag, so a later attach with the
 * same tag is ignored.
 */
class ChildFragmentListener(private val host: ChildFragmentHost) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, childFragment: Fragment) {
        // Only children whose tags were waiting for attach get the observer.
        if (host.childTags.remove(childFragment.tag)) {
            childFragment.lifecycle.addObserver(host.observer)
        }
    }
}
