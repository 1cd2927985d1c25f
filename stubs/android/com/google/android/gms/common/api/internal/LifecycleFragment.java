// Stand-in for Google Play services basement (not served here): what the served
// play-services-tasks library uses to drop activity-scoped Task listeners when the activity stops.
package com.google.android.gms.common.api.internal;

/**
 * Play services' interface also declares getLifecycleActivity, isCreated, isStarted and
 * startActivityForResult, which this stub lacks.
 */
public interface LifecycleFragment {
    void addCallback(String key, LifecycleCallback callback);

    <T extends LifecycleCallback> T getCallbackOrNull(String key, Class<T> callbackType);
}
