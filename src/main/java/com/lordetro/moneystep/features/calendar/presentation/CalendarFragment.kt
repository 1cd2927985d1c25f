/*
 * Shows the calendar as Compose content inside a view-binding fragment, logs a view event on every
 * start, tints the status bar, and navigates home with the picked date when a day is selected.
 */
package com.lordetro.moneystep.features.calendar.presentation

import app.analytics.AnalyticsEvent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ViewCompositionStrategy
import base.BaseFragment
import app.calendar.CalendarScreen
import app.databinding.FragmentCalendarBinding
import com.lordetro.moneystep.utils.viewbinding.FragmentViewBindingDelegate
import com.lordetro.moneystep.whitelabel.R
import navigation.Routes
import navigation.navigateTo

class CalendarFragment : BaseFragment<FragmentCalendarBinding>(R.layout.fragment_calendar) {

    override val binding: FragmentCalendarBinding by FragmentViewBindingDelegate(this, FragmentCalendarBinding::class.java)

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible again, so returning to this screen
        // logs another view event.
        analytics.track(AnalyticsEvent.CalendarScreenViewed)
    }

    override fun FragmentCalendarBinding.viewCreated() {
        // Skipped when the fragment is not attached to an activity.
        activity?.let { activity ->
            activity.window.statusBarColor = activity.getColor(R.color.calendar_status_bar_color)
        }

        calendarComposeView.apply {
            // Disposes the composition together with the fragment's view rather than the fragment
            // itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                MaterialTheme {
                    CalendarScreen(
                        onDateSelected = { day ->
                            navigateTo(Routes.toHome().setDate(day))
                        }
                    )
                }
            }
        }
    }
}
