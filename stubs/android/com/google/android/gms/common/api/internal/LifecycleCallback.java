// Stand-in for Google Play services basement (not served here): activity-scoped callbacks for the
// served play-services-tasks library. getFragment keeps one LifecycleFragment per activity and
// calls onStop of its callbacks when the activity stops.
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleCallback {
    private static final Map<Activity, ActivityLifecycleFragment> FRAGMENTS = new WeakHashMap<>();

    protected final LifecycleFragment mLifecycleFragment;

    protected LifecycleCallback(LifecycleFragment fragment) {
        mLifecycleFragment = fragment;
    }

    public void onStop() {
    }

    public static LifecycleFragment getFragment(Activity activity) {
        synchronized (FRAGMENTS) {
            ActivityLifecycleFragment fragment = FRAGMENTS.get(activity);
            if (fragment == null) {
                fragment = new ActivityLifecycleFragment();
                activity.registerActivityLifecycleCallbacks(fragment);
                FRAGMENTS.put(activity, fragment);
            }
            return fragment;
        }
    }

    /**
     * Only onStop reaches the callbacks, through activity lifecycle callbacks, whereas Play
     * services adds a headless fragment to the activity that also passes on onStart, onResume,
     * onDestroy and the other lifecycle calls.
     */
    private static final class ActivityLifecycleFragment implements LifecycleFragment, Application.ActivityLifecycleCallbacks {
        private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

        @Override
        public synchronized void addCallback(String key, LifecycleCallback callback) {
            callbacks.put(key, callback);
        }

        @Override
        public synchronized <T extends LifecycleCallback> T getCallbackOrNull(String key, Class<T> callbackType) {
            return callbackType.cast(callbacks.get(key));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (LifecycleCallback callback : callbacks.values()) callback.onStop();
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }
}
