/*
 * Writes each analytics event's class name and token to the info log.
 */
package tracking

import app.analytics.AnalyticsEvent
import logging.Logger

class LoggingTracker : EventTracker {
    override fun track(event: AnalyticsEvent) {
        Logger.i("Analytics: Event \"${event::class.java.simpleName}\" with token: ${event.token}")
    }
}
