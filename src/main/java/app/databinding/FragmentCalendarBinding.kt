/*
 * Binds the calendar fragment, whose whole layout is one ComposeView. That single view serves as
 * both the root and calendarComposeView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.whitelabel.R

class FragmentCalendarBinding private constructor(
    private val rootView: ComposeView,
    val calendarComposeView: ComposeView,
) : ViewBinding {

    override fun getRoot(): ComposeView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCalendarBinding {
            val root = inflater.inflate(R.layout.fragment_calendar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentCalendarBinding = FragmentCalendarBinding(view as ComposeView, view)
    }
}
