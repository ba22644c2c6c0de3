/*
 * Shows the offer wall as soon as the activity is created and hands it a new RewardReceiver for
 * the rewards; it has no layout of its own.
 */
package com.beldavan.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.beldavan.stage.RewardReceiver;

import net.metaps.sdk.OfferWall;

/**
 * 
 * ステージ選択から開くオファーウォールです。 報酬のポイントはRewardReceiverが受け取る
 */
public class MoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OfferWall.show(this, new RewardReceiver());
	}
}
