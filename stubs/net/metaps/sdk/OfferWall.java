package net.metaps.sdk;

import android.app.Activity;

/**
 * Stand-in for the net.metaps.sdk offer wall, an ad service that can't be had here. It has no
 * offers, so it rewards nothing by itself; it keeps the receiver that it was shown for.
 */
public class OfferWall {

	private static Receiver receiver;

	public static void show(Activity activity, Receiver receiver) {
		OfferWall.receiver = receiver;
	}

	/** The receiver of the last show(), for a test's own call to hand a reward to. */
	public static Receiver receiver() {
		return receiver;
	}
}
