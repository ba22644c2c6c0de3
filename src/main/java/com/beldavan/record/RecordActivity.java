/*
 * Shows the four totals of the record table (rock, paper, scissors, winning streak), read once in
 * onCreate. The back key sets Global.scene to the achievement screen before leaving. Subclasses
 * change only showAd.
 */
package com.beldavan.record;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavan.android.customads.MediationAdManager;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

/**
 * 
 * 記録画面です。 グー、パー、チョキを出した回数と最多連勝数を表示する
 */
public class RecordActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record);
		showAd();

		DatabaseAdapter dbAdapter = new DatabaseAdapter(this);
		dbAdapter.open();
		// Stays all zeros when there is no record row, which holds until RecordUpdate first runs;
		// a new install shows ROCK 0 and so on.
		int[] record = new int[4];
		Cursor recordcursor = dbAdapter.GetRecord();
		if (recordcursor.moveToFirst()) {
			// Index i follows GetRecord's column order: 0 rock, 1 paper, 2 scissors, 3
			// winningstreak.
			for (int i = 0; i < record.length; i++) {
				record[i] = recordcursor.getInt(i);
			}
		}
		recordcursor.close();
		dbAdapter.close();
		((TextView) findViewById(R.id.recordText)).setText("ROCK " + record[0] + "\nPAPER " + record[1]
				+ "\nSCISSORS " + record[2] + "\nWINNING STREAK " + record[3]);
	}

	/** 広告 (Record_PerfectActivityでは表示しない) */
	protected void showAd() {
		LinearLayout adlayout = (LinearLayout) findViewById(R.id.AdWhirlLayout);
		MediationAdManager.createAd(this, adlayout, "YOUR_MEDIATION_AD_ID");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//戻る時は実績画面へ
			Global.scene = Global.ACHIVE;
		}
		return super.dispatchKeyEvent(event);
	}
}
