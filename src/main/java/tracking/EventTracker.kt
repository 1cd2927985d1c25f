/*
 * Common contract through which Adjust or logging trackers receive analytics events.
 */
package tracking

import app.analytics.AnalyticsEvent

/**
 * 分析イベントを送信するトラッカー
 */
interface EventTracker {
    fun track(event: AnalyticsEvent)
}
