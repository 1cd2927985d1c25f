package app.analytics

import com.adjust.sdk.AdjustEvent

/**
 * Each object's token is also passed to the AdjustEvent constructor.
 */
sealed class AnalyticsEvent(val token: String) : AdjustEvent(token) {
    object FirstEvent : AnalyticsEvent("pd0384")
    object SecondEvent : AnalyticsEvent("jgw5hv")
    object ThirdEvent : AnalyticsEvent("cwmdba")
    object FourthEvent : AnalyticsEvent("s61kej")
    object FifthEvent : AnalyticsEvent("r8pnuy")
}
