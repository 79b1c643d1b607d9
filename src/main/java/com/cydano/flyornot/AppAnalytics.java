package com.cydano.flyornot;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. It hands out the app's one analytics tracker.
 */
public class AppAnalytics extends Application {
    private static AppAnalytics instance;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The tracker is made on first use, for the property in R.string.ga_trackingId **/
    public static synchronized Tracker tracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(instance.getString(R.string.ga_trackingId));
        }
        return tracker;
    }
}
