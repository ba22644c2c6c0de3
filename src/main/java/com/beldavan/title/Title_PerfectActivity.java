/*
 * Alternate title screen using the main_perfect layout. It does the same random background,
 * database open, user-name load, locale info page and threaded update check as TitleActivity, but
 * sets up no ads or banner buttons. Start and Setting store the next scene in Global.scene and
 * finish the activity, and the view button opens More2Activity. Back asks for confirmation before
 * storing END, and onDestroy closes the database.
 */
package com.beldavan.title;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldavan.android.utility.ServerConnectCheck;
import com.beldavan.android.utility.UpdateNotification;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;
import com.beldavan.more.More2Activity;

import java.util.Random;

public class Title_PerfectActivity extends Activity implements Runnable {
	
	WebView webView;
	
	boolean webviewflg;
	
	LinearLayout bg,linearLayoutAd;
	
	EditText username;
	
	DatabaseAdapter dbAdapter;
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// スクリーンを消灯しない
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// フルスクリーン
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// requestWindowFeature has to precede setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ボリューム
		setVolumeControlStream (AudioManager.STREAM_MUSIC);
		setContentView(R.layout.main_perfect);
		
		bg = (LinearLayout) findViewById(R.id.backgraound);
		// rand(3) returns 0, 1 or 2, so about one launch in three shows bg_title_2.
		if(rand(3)==1)
			bg.setBackgroundResource(R.drawable.bg_title_2);
		else
			bg.setBackgroundResource(R.drawable.bg_title);
		
		dbAdapter = new DatabaseAdapter(this);
		// データベースを開く
		dbAdapter.open();		
		
		Global.analytics.trackPageView("Title");
		
		// Depends on dbAdapter.open() having run just above.
		Global.name = dbAdapter.textUsername();
		
		webView = (WebView) findViewById(R.id.webView1);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		// JP gets the Japanese info page; every other country code gets the English one.
		if(getResources().getConfiguration().locale.getCountry().equals("JP")){
			webView.loadUrl("http://info.example/app_info/000_moe/moe_jp.php");
		} else {
			webView.loadUrl("http://info.example/app_info/000_moe/moe_en.php");
		}
		
		// Runs the update check in run() on a new thread rather than inside onCreate.
		Thread p = new Thread(this);
        p.start();
        
	}
	
	// startStage
	public void buttonStart(View view){
		Global.sp.play(Global.soundId[0],2, 2, 0, 0, 1);
		// Set before finish so that whatever reads Global.scene after this activity ends sees
		// STAGE.
		Global.scene = Global.STAGE;
		finish();
		
	}
	
	public void buttonSetting(View view){
		Global.sp.play(Global.soundId[0],2, 2, 0, 0, 1);
		Global.scene = Global.SETTING;
		finish();
		
	}
	
	public void viewButton(View view) {
		Intent intent = new Intent(this, More2Activity.class);
		startActivity(intent);
	}
	
	private void openAlertDialog_btBack()
	{
		
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		  
		  alertDialogBuilder.setTitle("Exit the app ?");
		  
		  // Only OK stores END and finishes. Cancel, Back or an outside tap just dismiss the
		  // dialog.
		  alertDialogBuilder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
			  
		   @Override
			  
		   public void onClick(DialogInterface dialog,int which) {
		   
			   Global.scene=Global.END;
			   Title_PerfectActivity.this.finish();
			   
		   }
		   
		  });
		  
		  alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  
		   
		   @Override
			
		   public void onClick(DialogInterface dialog, int which) {
		   }
		  });
		  
		  alertDialogBuilder.setCancelable(true);
		  
		  AlertDialog alertDialog = alertDialogBuilder.create();
		  
		  alertDialog.show();
		  
		}
	 
	@Override
	public void onDestroy() {
		// Closes the database opened in onCreate.
		dbAdapter.close();
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (event.getKeyCode()) {
	        case KeyEvent.KEYCODE_BACK:
		
	        	openAlertDialog_btBack();
				
			// Returning without calling super stops the default Back handling, so the activity
			// only closes through the dialog's OK.
			return false;
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void run(){
		// Exceptions from the reachability check or update dialog are silently dropped.
		try {
	   		String appCode = "228";
	   		if(ServerConnectCheck.ServerConnect()){
	   			UpdateNotification.showUpdateDialogIfNecessary(appCode, this);
	   		}
		} catch (Exception e) {
		}
	}
	
	private static int rand(int num) {
		long seed = System.currentTimeMillis();
		Random rand = new Random(seed);
		// >>> 1 makes the value nonnegative before % num, giving 0 to num-1. For example, nextInt
		// 7 becomes 3, and 3 % 3 = 0.
		return (rand.nextInt() >>> 1) % num;
	}
	
}
