/*
 * Wraps a GoogleAnalyticsTracker: the constructor starts it under the fixed ID with the given
 * context, and every page view or event is dispatched right after it is recorded rather than left
 * queued.
 */
package com.beldavan.moetosssp;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 *
 * Analyticsのクラスです。
 */

public class Analytics {

	 /** このAppのuaId */
	  public static final String ID = "UA-00000000-0";
	
	private GoogleAnalyticsTracker tracker;

	  public Analytics(GoogleAnalyticsTracker tracker, Context context) {
	    this.tracker = tracker;
	    this.tracker.start(ID, context);
	  }

	  public void trackPageView(String page) {
	    tracker.trackPageView(page);
	    tracker.dispatch();
	  }

	  public void trackEvent(String category,String action,String label, int value) {
	    tracker.trackEvent(category, action, label, value);
	    tracker.dispatch();
	  }

}
