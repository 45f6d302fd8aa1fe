/*
 * Sets up process-wide services when the Android application starts. onCreate stores the instance
 * and application context in static fields, reads the tablet and HS flags from boolean resources,
 * configures the shared image loader and creates one analytics tracker. The static getters hand
 * these objects to the rest of the app, so they return null until onCreate has run.
 */
package com.selnodor.lib.lib;

import android.app.Application;
import android.content.Context;

import com.selnodor.lib.R;
import com.selnodor.lib.extras.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The SidhelpApplication class is used during the app life cycle.
 *
 **/
public class SidhelpApplication extends Application {


    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private static String googleAnalyticsId;
    private static String googleAnalyticsName;
    private static SidhelpApplication mInstance;
    public static Logger mLogger;


    public static Context mContext;

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mContext = getApplicationContext();
        mTablet = this.getResources().getBoolean(R.bool.tablet);
        mHsapp = this.getResources().getBoolean(R.bool.HSapp);
        mLogger = Logger.getInstance();

        // Every loading, empty-URI and failed image shows the same noimage drawable, and decoded
        // bitmaps are kept in the memory cache.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noimage)     // resource or drawable
                .showImageForEmptyUri(R.drawable.noimage) // resource or drawable
                .showImageOnFail(R.drawable.noimage)         // resource or drawable
                .cacheInMemory(true).build();

        // Cached images are sized to the news image width and height from resources. The memory
        // cache holds about 2,000,000 bytes and evicts the least frequently used entries. Three
        // threads below normal priority serve requests newest first (LIFO), so images requested
        // last load before older queued ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(this.getResources().getInteger(R.integer.NewsImageWidth), this.getResources().getInteger(R.integer.NewsImageHeight))
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1000 * 1000))
                .defaultDisplayImageOptions(defaultOptions).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();


        // Must run before any other code uses ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);

        googleAnalyticsId = this.getResources().getString(R.string.GoogleAnalyticsTrackingID);
        googleAnalyticsName = this.getResources().getString(R.string.app_name);
        analytics = GoogleAnalytics.getInstance(this);
        // The tracker is keyed by the tracking ID resource. It reports uncaught exceptions and
        // collects the advertising ID, but automatic activity tracking is off.
        tracker = analytics.newTracker(googleAnalyticsId);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(false);
        tracker.setAppName(googleAnalyticsName);
    }

    public boolean isTablet() {
        return mTablet;
    }

    public boolean isHsApp() {
        return mHsapp;
    }

    private boolean mTablet;
    private boolean mHsapp;


    public static String getGoogleAnalyticsName() {
        return googleAnalyticsName;
    }

    public static String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    /**
     * Goes through mInstance rather than mContext, so it needs onCreate to have run or it throws a
     * NullPointerException.
     */
    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }
}
