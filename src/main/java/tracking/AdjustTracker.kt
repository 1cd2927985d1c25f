/*
 * Sends each analytics event to the Adjust SDK through Adjust.trackEvent.
 */
package tracking

import app.analytics.AnalyticsEvent
import com.adjust.sdk.Adjust

class AdjustTracker : EventTracker {
    override fun track(event: AnalyticsEvent) {
        Adjust.trackEvent(event)
    }
}
