/*
 * Shows one line per stage in STAGES with its clear mark and its win and loss counts. All of it is
 * read once in onCreate, through a DatabaseAdapter that is opened and closed there. Subclasses
 * change only showAd. The record button and the back key leave by setting Global.scene and then
 * finishing.
 */
package com.beldavan.Achive;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavan.android.customads.MediationAdManager;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 実績画面です。 ステージ毎のクリア状況と勝敗数を表示する
 */
public class AchiveActivity extends Activity {

	/** 表示するステージ */
	static final int[] STAGES = { 1, 2, 3, 4, 101 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.achive);
		showAd();

		DatabaseAdapter dbAdapter = new DatabaseAdapter(this);
		dbAdapter.open();
		Set<Integer> clear = new HashSet<Integer>();
		Cursor cStage = dbAdapter.GetStage();
		while (cStage.moveToNext()) {
			// A stage counts as cleared only when its clear column holds the text "true", since
			// that column is TEXT.
			if (cStage.getString(2).equals("true")) {
				clear.add(cStage.getInt(0));
			}
		}
		cStage.close();

		StringBuilder text = new StringBuilder();
		for (int stage : STAGES) {
			int win = 0;
			int lose = 0;
			Cursor cGame = dbAdapter.GetStageGame(stage);
			// A stage with no row gives an empty cursor, so it keeps 0 and 0; for example, stage 4
			// with no row reads "STAGE 4  WIN 0  LOSE 0".
			if (cGame.moveToFirst()) {
				win = cGame.getInt(1);
				lose = cGame.getInt(2);
			}
			cGame.close();
			text.append("STAGE ").append(stage).append(clear.contains(stage) ? "  CLEAR" : "")
				.append("  WIN ").append(win).append("  LOSE ").append(lose).append('\n');
		}
		// Closed only after both cursors are closed, because every query runs on this adapter's
		// handle.
		dbAdapter.close();
		((TextView) findViewById(R.id.recordText)).setText(text);
	}

	/** 広告 (Achive_PerfectActivityでは表示しない) */
	protected void showAd() {
		LinearLayout adlayout = (LinearLayout) findViewById(R.id.AdWhirlLayout);
		MediationAdManager.createAd(this, adlayout, "YOUR_MEDIATION_AD_ID");
	}

	//レコードボタン
	public void buttonRecord(View view) {
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		// Global.scene carries the choice of the next screen, so it is set before finish().
		Global.scene = Global.RECORD;
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down sets the scene, while both the down and the up events still reach
		// super, which handles back as usual.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//戻る時はステージ選択へ
			Global.scene = Global.STAGE;
		}
		return super.dispatchKeyEvent(event);
	}
}
