/*
 * Record screen without the ad: showAd does nothing.
 */
package com.beldavan.record;

/**
 * 
 * 広告削除購入済の記録画面です。
 */
public class Record_PerfectActivity extends RecordActivity {

	@Override
	protected void showAd() {
	}
}
