package com.beldavan.android.billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which can't be had here. Every purchase is left
 * unpaid; only a test's own call to setPaid changes that.
 */
public class AppStore {

	private static boolean paid = false;

	/** Asks the store to buy the product; true once it is paid for. */
	public static boolean purchase(Activity activity, String productId) {
		return paid;
	}

	/** For tests only. */
	public static void setPaid(boolean paid) {
		AppStore.paid = paid;
	}
}
