/*
 * Acts as a hub that loads saved state into Global and then starts whichever screen Global.scene
 * names each time it resumes. onCreate reads purchase flags, settings and the ball count from the
 * database, loads the button sounds, starts analytics, launches a one-second background wait and
 * finally sets the scene to TITLE. When the wait ends, a Handler on the main thread calls insert,
 * which posts a device record to a web service. Because onResume reads Global.scene afresh on
 * every return, setting it before coming back here chooses the next screen, and END closes the
 * hub.
 */
package com.beldavan.moetosssp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.beldavan.Achive.AchiveActivity;
import com.beldavan.Achive.Achive_PerfectActivity;
import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.gallery.GalleryActivity;
import com.beldavan.game.GameActivity;
import com.beldavan.record.RecordActivity;
import com.beldavan.record.Record_PerfectActivity;
import com.beldavan.settings.SettingsActivity;
import com.beldavan.shop.ShopActivity;
import com.beldavan.stage.StageSelectActivity;
import com.beldavan.title.TitleActivity;
import com.beldavan.title.Title_PerfectActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * アプリのメインクラスです。
 */
public class MainActivity extends Activity implements Runnable{

	/** スレッド */
	private Thread thread;

	/** DB */
    DatabaseAdapter dbAdapter;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be dropped before any content is set, which is why these two window
		// calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		dbAdapter = new DatabaseAdapter(this);                  
		// The database stays open through the purchase, setting and ball reads and is closed only
		// after GetBall.
		dbAdapter.open();

		/* 課金状況を取得 */
		Cursor c = dbAdapter.GetKakin();
		c.moveToFirst();
		/* 課金状況を格納 */
		for(int i=0; i<c.getCount(); i++){
			// Each row pairs a purchase id in column 0 with its value in column 1, and ids other
			// than 0 to 4 and 20 are ignored. For a row (2, 1), Global.kakin_Point2x_flg becomes
			// 1. An empty cursor skips the loop, so the flags keep their current values.
			switch (c.getInt(0)){
				case 0:
					Global.kakin_Ad_flg		= c.getInt(1);
					break;
				case 1:
					Global.kakin_GALLERY_flg	= c.getInt(1);
					break;
				case 2:
					Global.kakin_Point2x_flg	= c.getInt(1);
					break;
				case 3:
					Global.kakin_ballUp		= c.getInt(1);
					break;
				case 4:
					Global.kakin_ticket 		= c.getInt(1);
					break;
				case 20:
					Global.kakin_chara1 		= c.getInt(1);
					break;
			}
			c.moveToNext();
		}
		c.close();

		/* 設定情報を取得 */
		c = dbAdapter.GetSetting();
		c.moveToFirst();
		// Only the first row is read, as BGM, SE and Voice in columns 0 to 2; when there is no
		// row, all three are reset to 0.
		if (c.getCount() > 0){
			Global.setting_BGM 	= c.getInt(0);
			Global.setting_SE 	= c.getInt(1);
			Global.setting_Voice 	= c.getInt(2);
		}else{		    			
			Global.setting_BGM 	=0;
			Global.setting_SE 	=0;
			Global.setting_Voice 	=0;
		}
		c.close();

		/* ボール数を取得 */
		Global.kakin_ballUp = dbAdapter.GetBall();
		/* サウンド設定 */
		Global.sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// Sounds are loaded only when setting_SE is 0; with any other value the pool stays empty
		// and soundId keeps its earlier contents, which are 0 on a first run.
		if(Global.setting_SE==0){
			Global.soundId[0] = Global.sp.load(getBaseContext(),R.raw.button, 1);
			Global.soundId[1] = Global.sp.load(getBaseContext(),R.raw.buttondame, 1);
			Global.soundId[2] = Global.sp.load(getBaseContext(),R.raw.oshirase, 1);
			Global.soundId[3] = Global.sp.load(getBaseContext(),R.raw.page, 1);	
		}
		// Closed after GetBall, whose result replaces whatever the purchase loop stored in
		// kakin_ballUp for id 3.
		dbAdapter.close();
		
		/* Tracker設定 */
        Global.analytics = new Analytics(GoogleAnalyticsTracker.getInstance(),this); 
        
		/* 海外端末かの判定設定 */
		Global.country = getResources().getConfiguration().locale.getCountry();
		// The wait thread only sleeps, so the network post happens later through the handler,
		// after onCreate has returned.
		setWait();
		// Forces the first onResume to open a title screen, whatever scene value Global held
		// before.
		Global.scene    = Global.TITLE;
	}

	/**
	 * Runs after onCreate and again each time this activity comes back to the front, starting one
	 * activity per scene code. STAGE also sets stageflg to true before opening stage select. Codes
	 * with no case, such as MAIN or HELP, start nothing.
	 */
	public void onResume() {
		super.onResume();
        switch(Global.scene){
			case Global.TITLE:
				// A value of 1 in kakin_Ad_flg selects the Perfect variant of the title screen,
				// and the same test picks the record and achievement variants below.
				if(Global.kakin_Ad_flg==1){
	        	    Intent intent1 = new Intent(this, Title_PerfectActivity.class);
	        	    startActivity(intent1);
				}else{
		        	Intent intent1 = new Intent(this, TitleActivity.class);
		        	startActivity(intent1);
				}
				break;
	        case Global.GAME:
	    		/* 画面単位のActivity */
	        	Intent intent2 = new Intent(this, GameActivity.class);
	    		startActivity(intent2);
	    		break;
	        case Global.STAGE:
	        	Global.stageflg = true;
	    		Intent intent3 = new Intent(this, StageSelectActivity.class);
				startActivity(intent3);
				break;
	        case Global.SHOP:
	    		Intent intent4 = new Intent(this, ShopActivity.class);
				startActivity(intent4);
				break;
	        case Global.SETTING:
	    		Intent intent5 = new Intent(this, SettingsActivity.class);
				startActivity(intent5);
				break;
	        case Global.GALLERY:
	    		Intent intent6 = new Intent(this, GalleryActivity.class);
				startActivity(intent6);
				break;
	        case Global.RECORD:
	        	if(Global.kakin_Ad_flg==1){
		    		Intent intent7 = new Intent(this, Record_PerfectActivity.class);
					startActivity(intent7);
	        	}else{
		    		Intent intent7 = new Intent(this, RecordActivity.class);
					startActivity(intent7);
	        	}
				break;
	        case Global.ACHIVE:
	        	if(Global.kakin_Ad_flg==1){
		    		Intent intent8 = new Intent(this, Achive_PerfectActivity.class);
					startActivity(intent8);
	        	}else{
		    		Intent intent8 = new Intent(this, AchiveActivity.class);
					startActivity(intent8);
	        	}
				break;
	        case Global.END:
				// END closes the hub instead of starting another screen.
				finish();
				break;
			default:
				break;
        }

	}
	/**
	 * 
	 * 待機用スレッドを開始
	 */
	private void setWait() {
		// Runs this activity's run method on a new thread, so the one-second sleep does not hold
		// up the main thread.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * 
	 * 1秒待ってから送信処理を呼び出す
	 */
		public void run() {

	        try {
	            // An interrupt cuts the wait short but is ignored, so the message is still sent.
	            Thread.sleep(1 * 1000);
	        } catch (InterruptedException e) {
	        }
	        // Hands control back to the main thread; the message code is never read, so any
	        // message triggers insert.
	        handler.sendEmptyMessage(0);
		}
		// スレッド処理が終了したら呼び出される処理
		private Handler handler = new Handler() {
			// The handler is created along with the activity on the main thread, so this runs on
			// that thread, where showDialog can build its dialog.
			public void handleMessage(Message msg){
		        insert();
			}
		};
		
		/**
		 * Builds five form fields and posts them through RestWebServiceClient to the submit_point
		 * endpoint given to its constructor; any exception from webPost is turned into a failure
		 * dialog instead of being thrown.
		 */
		public void insert(){
	        TelephonyManager tel = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);     
	        
	        // リクエストのURLを指定
	        RestWebServiceClient restClient = new RestWebServiceClient(
	        		"http://203.0.113.41:8080/moetossspweb/submit_point.rs"); 

        // リクエストパラメータに値を加える
        List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
        // Name, point and level are fixed values; only the country code and the device id come
        // from the device.
        nameValuePairs.add(new BasicNameValuePair("user_name", "Player"));  
        nameValuePairs.add(new BasicNameValuePair("user_point", String.valueOf(0)));  
        // Taken from the current locale, the same source that onCreate stores in Global.country.
        nameValuePairs.add(new BasicNameValuePair("country_code", getResources().getConfiguration().locale.getCountry()));    
        nameValuePairs.add(new BasicNameValuePair("device_id", tel.getDeviceId()));  
        nameValuePairs.add(new BasicNameValuePair("user_level", String.valueOf(0)));  
        
        // Restリクエストを送信
        try {
        	restClient.webPost("", nameValuePairs);
        } catch (Exception e) {
        	showDialog("Failure","Transmission failure");
        	}
		}

		/**
		 * ダイアログには閉じるだけのボタンが付随するのみです。
		 */
		public void showDialog(String title, String message){
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(title);
			ad.setMessage(message);
			// A null listener means OK only dismisses the dialog.
			ad.setPositiveButton("OK", null);
			ad.show();
		}
}
