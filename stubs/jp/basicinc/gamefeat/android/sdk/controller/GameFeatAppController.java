package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;

/**
 * Stand-in for the GameFeat app wall, an ad service that can't be had here: it shows no wall.
 */
public class GameFeatAppController {

	public static void show(Context context) {
	}
}
