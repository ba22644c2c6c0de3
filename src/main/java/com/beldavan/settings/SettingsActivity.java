/*
 * Toggles the three sound settings held in the Global statics. After each tap it writes all three
 * to the setting row and relabels the buttons from those statics. The adapter stays open from
 * onCreate until onDestroy, because every tap writes.
 */
package com.beldavan.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

/**
 * 
 * 設定画面です。 BGM、SE、VOICEのON/OFFを切り替えて保存する
 */
public class SettingsActivity extends Activity {

	DatabaseAdapter dbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		dbAdapter = new DatabaseAdapter(this);
		dbAdapter.open();
		show();
	}

	@Override
	public void onDestroy() {
		dbAdapter.close();
		super.onDestroy();
	}

	//BGM
	public void buttonBGM(View view) {
		// 1 - x flips 0 (ON) to 1 (OFF) and 1 back to 0.
		Global.setting_BGM = 1 - Global.setting_BGM;
		save();
	}

	//SE
	public void buttonSE(View view) {
		Global.setting_SE = 1 - Global.setting_SE;
		save();
	}

	//VOICE
	public void buttonVoice(View view) {
		Global.setting_Voice = 1 - Global.setting_Voice;
		save();
	}

	/**
	 * Plays the tap sound, stores all three values at once in row 0, then refreshes the labels, so
	 * the screen and the database both match the statics.
	 */
	private void save() {
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		dbAdapter.SettingUpdate(Global.setting_BGM, Global.setting_SE, Global.setting_Voice);
		show();
	}

	private void show() {
		((Button) findViewById(R.id.buttonBGM)).setText(text("BGM", Global.setting_BGM));
		((Button) findViewById(R.id.buttonSE)).setText(text("SE", Global.setting_SE));
		((Button) findViewById(R.id.buttonVoice)).setText(text("VOICE", Global.setting_Voice));
	}

	/**
	 * 0 reads ON and any other value OFF; for example, text("SE", 1) gives "SE OFF".
	 */
	private static String text(String name, int setting) {
		return name + (setting == 0 ? " ON" : " OFF");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//戻る時はタイトルへ
			Global.scene = Global.TITLE;
		}
		return super.dispatchKeyEvent(event);
	}
}
