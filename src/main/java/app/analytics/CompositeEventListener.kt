/*
 * Forwards each event to every tracker in list order; an exception stops the trackers after it.
 */
package app.analytics

import tracking.EventTracker

class CompositeEventListener(private val trackers: List<EventTracker>) :
    EventTracker {
    override fun track(event: AnalyticsEvent) {
        for (tracker in trackers) {
            tracker.track(event)
        }
    }
}
