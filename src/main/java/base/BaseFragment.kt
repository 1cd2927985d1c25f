/*
 * Base for fragments that inflate their layout through the Fragment constructor and then run
 * per-screen setup as an extension on their binding. Subclasses supply binding, and onViewCreated
 * calls viewCreated on it once the view exists.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.analytics.CompositeEventListener
import org.koin.android.ext.android.inject

/**
 * A fragment inflated from [layoutId] whose view is reached through [binding].
 */
abstract class BaseFragment<VB : ViewBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    protected val analytics: CompositeEventListener by inject()

    protected abstract val binding: VB

    protected open fun VB.viewCreated() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, when the view is created and the binding can reach it.
        binding.viewCreated()
    }
}
