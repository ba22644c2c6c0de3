/*
 * Achievement screen without the ad: the empty showAd leaves the ad layout unfilled.
 */
package com.beldavan.Achive;

/**
 * 
 * 広告削除購入済の実績画面です。
 */
public class Achive_PerfectActivity extends AchiveActivity {

	@Override
	protected void showAd() {
	}
}
