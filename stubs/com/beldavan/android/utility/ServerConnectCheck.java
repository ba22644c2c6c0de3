package com.beldavan.android.utility;

/**
 * Stand-in for the check of the maker's update server, which can't be had here: the server is
 * never reachable.
 */
public class ServerConnectCheck {

	public static boolean ServerConnect() {
		return false;
	}
}
