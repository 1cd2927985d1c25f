/*
 * Each event object carries one fixed Adjust token and passes it straight to AdjustEvent, so any
 * instance can be sent to Adjust.
 */
package app.analytics

import com.adjust.sdk.AdjustEvent

sealed class AnalyticsEvent(val token: String) : AdjustEvent(token) {
    object OnboardScreenViewed : AnalyticsEvent("pd0384")
    object HomeScreenViewed : AnalyticsEvent("jgw5hv")
    object LoginStarted : AnalyticsEvent("cwmdba")
    object CalendarScreenViewed : AnalyticsEvent("s61kej")
    object ToranokoLinked : AnalyticsEvent("r8pnuy")
}
