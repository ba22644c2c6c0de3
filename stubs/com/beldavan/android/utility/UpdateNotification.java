package com.beldavan.android.utility;

import android.app.Activity;

/**
 * Stand-in for the maker's update server's notice, which can't be had here: there is never an
 * update to tell of.
 */
public class UpdateNotification {

	public static void showUpdateDialogIfNecessary(String appCode, Activity activity) {
	}
}
