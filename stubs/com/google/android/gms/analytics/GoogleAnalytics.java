/*
 * Stand-in for Google Analytics, which no registry here serves. Its trackers record each hit in the
 * log, under the tag "GoogleAnalytics"; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void dispatchLocalHits() {
        Log.i("GoogleAnalytics", "dispatch");
    }
}
