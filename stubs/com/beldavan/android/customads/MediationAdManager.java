package com.beldavan.android.customads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad mediation service, which can't be had here: it shows no ad and leaves the
 * layout empty.
 */
public class MediationAdManager {

	public static void createAd(Activity activity, LinearLayout layout, String mediationId) {
	}
}
