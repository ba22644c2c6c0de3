/*
 * Hosts the game screen: a GameView with an optional ad banner over it, backed by the database for
 * points, purchase data and records. onCreate stores itself in Global, builds the view, then loads
 * the saved points into Global.gameView and notes the start time. onDestroy adds the elapsed time
 * to Global.time, writes points and records back, frees the view's bitmaps and, depending on
 * settings, its audio players, then clears the shared references. Leaving goes through the
 * back-key dialog or gameover, and both set Global.scene to STAGE and finish.
 */
package com.beldavan.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.beldavan.android.customads.MediationAdManager;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

import java.util.Random;

public class GameActivity extends Activity {
	DatabaseAdapter dbAdapter;
	LinearLayout linearLayoutAd;
	Handler uihandler;  //メッセージ処理用ハンドラ
	long starttime;
	  @Override
    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	// Volume keys then adjust the music stream while this screen is in front.
	    	setVolumeControlStream(AudioManager.STREAM_MUSIC);

	    	//Global.gameActivity = GameActivityを格納
			Global.gameActivity = this;

	    	dbAdapter = new DatabaseAdapter(this);
	    	dbAdapter.open();
	    	//メッセージ処理用ハンドラーの用意
	        uihandler = new Handler();
	        //SufaceViewを設定
	        setContentView(new GameView(this));
	        //-----------------------------------------------------------------------------------------------
	       	//////////////////////////////////////////////AD///////////////////////////////////////////////
	      	if(Global.kakin_Ad_flg != 1){
	       	//広告用LayoutをXMLから読み込んで追加
	       	View adView = View.inflate(this, R.layout.ad, null);
	       	this.addContentView(adView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	      	}
	      	//-----------------------------------------------------------------------------------------------
	      	//googleAnalyticsに記録
	      	Global.analytics.trackPageView("Game");
	      	// Both ad blocks test the same flag, so AdWhirlLayout is looked up only when the ad
	      	// layout was added above.
	      	if(Global.kakin_Ad_flg != 1){
		      	LinearLayout adlayout = (LinearLayout)findViewById(R.id.AdWhirlLayout);
		      	MediationAdManager.createAd(this, adlayout, "YOUR_MEDIATION_AD_ID");
	      	}
	        /////////////////////////////////////////////////////////////////////////////////////////////

	        //ResultScoreの取り出し
	       Global.gameView.point = dbAdapter.getPoint();
	       //プレイに入った時刻を格納
	       starttime = System.currentTimeMillis();
	        // Global.gameView, read just above for the saved points, has to be set by the time
	        // setContentView returns; onDestroy writes those points back.
	        Global.commentflg = 1;
	    }
  @Override
  public void onDestroy() {
    // The milliseconds since onCreate are added to Global.time, and points, the purchase value and
    // records are all written before the adapter is closed.
    super.onDestroy();
    //プレイ時間を加算
    Global.time = Global.time + (System.currentTimeMillis() - starttime );
    //ResultScoreの格納
    dbAdapter.pointUpdate(Global.gameView.point);
    //課金チケットを格納
    dbAdapter.KakinUpdate(4,Global.kakin_ticket);
    dbAdapter.RecordUpdate();
    dbAdapter.close();

    //メモリキャッシュの開放
	if(Global.gameView.background != null){
		// Recycling frees each bitmap's pixel memory at once instead of waiting for collection;
		// each one is checked for null first.
		Global.gameView.background.recycle();
	}
	if(Global.gameView.bmp != null){
		Global.gameView.bmp.recycle();
	}
	if(Global.gameView.button[0] != null){
		Global.gameView.button[0].recycle();
	}
	if(Global.gameView.button[1] != null){
		Global.gameView.button[1].recycle();
	}
	if(Global.gameView.button[2] != null){
		Global.gameView.button[2].recycle();
	}
	if(Global.gameView.chara[0] != null){
		Global.gameView.chara[0].recycle();
	}
	if(Global.gameView.chara[1] != null){
		Global.gameView.chara[1].recycle();
	}
	if(Global.gameView.chara[2] != null){
		Global.gameView.chara[2].recycle();
	}
	//BGMをOFFにしている場合だけ開放
    if (Global.setting_BGM == 0) {
    	if(Global.gameView.mp != null){
	    	Global.gameView.mp.release();
	    	Global.gameView.mp = null;
    	}
    }
    //SEをOFFにしている場合だけ開放
    if (Global.setting_SE == 0) {
	    if(Global.gameView.sp != null){
	    	Global.gameView.sp.release();
	    	Global.gameView.sp = null;
	    }
    }
    Global.gameView = null;
    Global.gameActivity = null;
    System.gc();
  }
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action  = event.getAction();
    int keyCode = event.getKeyCode();
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
     	//戻る時は中断確認ダイアログを表示
     	if (action == KeyEvent.ACTION_DOWN) {
     		openAlertDialog_btBack();
     	  	// Returning false without calling super keeps the key from the default back handling,
     	  	// so the activity stays open until the dialog decides.
     	  	return false;
     	  }

        break;
      }
  	return super.dispatchKeyEvent(event);
  }

	public void openAlertDialog_btBack() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("resign game ?");
		// OK押したときの処理
		alertDialogBuilder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//現時点のスコアを登録
					dbAdapter.addScore();
					// Only this OK path records the score; finish then leads to onDestroy, which
					// saves points and records.
					Global.scene = Global.STAGE;
					finish();
				}
			});

		// Cancelボタンの作成
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelボタン押したときは何もしない
			}
		});


		// ダイアログの編集（キャンセル可）
		alertDialogBuilder.setCancelable(true);

		// AlertDialogを作成
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// ダイアログ表示
		alertDialog.show();

	}
	  private static int rand(int num) {		//Math.random()の代わりに使う
	   long time = System.currentTimeMillis() + Runtime.getRuntime().freeMemory();
	   Random rand = new Random(time);
	 return (rand.nextInt() >>> 1) % num;		//>>>は符号なしビット右シフト演算子(unsigned right-shift operator)
	}
	  //ゲームオーバー時の処理
	  public void gameover(){
			//Game終了
			Global.scene = Global.STAGE;
			// Unlike the OK path of the back dialog, no score is added here before finishing.
			finish();
	  }

}
