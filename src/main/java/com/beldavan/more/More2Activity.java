/*
 * Opens the imported SDK's app wall as soon as the activity is created, with no layout of its own
 * and no title bar.
 */
package com.beldavan.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

/**
 * 
 * タイトルから開くGameFeatのアプリウォールです。
 */
public class More2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GameFeatAppController.show(this);
	}
}
