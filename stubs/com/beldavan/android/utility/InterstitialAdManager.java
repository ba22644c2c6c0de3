package com.beldavan.android.utility;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service, which can't be had here: it loads and shows no ad.
 */
public class InterstitialAdManager {

	public InterstitialAdManager(Activity activity) {
	}

	public void load(boolean show) {
	}
}
