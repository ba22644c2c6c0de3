/*
 * Title screen: it picks a random background, opens the database, loads the user name, shows a
 * locale-specific info page in a WebView, starts an update check on a separate thread and sets up
 * ads. onCreate then downloads two one-line flag files, one per banner button, storing them in
 * flg1 and flg2. buttonleft and buttonright read those flags at tap time: 0 means a downloaded
 * icon whose downloaded link opens in a browser, and any other value means a GameFeat icon and the
 * GameFeat screen. Start, Setting and the Back dialog's OK store the next scene in Global.scene
 * and finish the activity. onDestroy closes the database opened in onCreate.
 */
package com.beldavan.title;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavan.android.customads.MediationAdManager;
import com.beldavan.android.utility.InterstitialAdManager;
import com.beldavan.android.utility.ServerConnectCheck;
import com.beldavan.android.utility.UpdateNotification;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;
import com.beldavan.more.More2Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class TitleActivity extends Activity implements Runnable{
	/**
	 * Defaults to 1, the GameFeat path, so a failed or unparsable download still leaves buttonleft
	 * with a usable action. flg2 works the same way for the right button.
	 */
	private int flg1 = 1;
	private int flg2 = 1;
	/**
	 * Replaced only when flg1 is 0 and the left link file has a first line. Otherwise this default
	 * is what buttonleft opens. urledit2 follows the same rule for the right button.
	 */
	private String urledit1 = "http://links.example/app";
	private String urledit2 = "http://links.example/app";
	
	WebView webView;
	
	boolean webviewflg;
	
	LinearLayout bg,linearLayoutAd;
	
	EditText username;
	
	DatabaseAdapter dbAdapter;
	
	/**
	 * Created in onCreate before any button can be tapped. The banner buttons post their browser
	 * launch through it.
	 */
	Handler uihandler;		// ハンドラクラス
	
	int webviewheight;
	
	LinearLayout webviewback;
	
	public static final String PURCHASE_DIALOG_TITLE = "Paid Point";
	public static final String PURCHASE_DIALOG_TEXT = "Do you purchase extra Points?\nIt might take time to add extra Points after purchase.";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// スクリーンを消灯しない
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Keeps the display from sleeping while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// フルスクリーン
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// requestWindowFeature must come before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ボリューム
		setVolumeControlStream (AudioManager.STREAM_MUSIC);
		setContentView(R.layout.main);
		
		bg = (LinearLayout) findViewById(R.id.backgraound);
		// rand(3) yields 0, 1 or 2, so only the value 1, about one launch in three, gets the
		// alternate background.
		if(rand(3)==1)
			bg.setBackgroundResource(R.drawable.bg_title_2);
		else
			bg.setBackgroundResource(R.drawable.bg_title);
			
		// データベースアダプタのインスタンス生成
		dbAdapter = new DatabaseAdapter(this);

		// データベースを開く
		dbAdapter.open();

		Global.analytics.trackPageView("Title");
		
		// Reads from the database, so it depends on open() having run just above.
		Global.name = dbAdapter.textUsername();
		
		webView = (WebView) findViewById(R.id.webView1);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Only the country code JP selects the Japanese page; every other country, including an
		// empty one, gets the English page.
		if(getResources().getConfiguration().locale.getCountry().equals("JP")){
			webView.loadUrl("http://info.example/app_info/000_moe/moe_jp.php");
		} else {
			webView.loadUrl("http://info.example/app_info/000_moe/moe_en.php");
		}
		
		
		// Runs run() on a new thread, so the server reachability check and update dialog are
		// handled apart from this method.
		Thread p = new Thread(this);
        p.start();
        
        // AdWhirl
        LinearLayout adlayout=(LinearLayout)findViewById(R.id.AdWhirlLayout); 
    	MediationAdManager.createAd(this,adlayout,"YOUR_MEDIATION_AD_ID"); 

	    //UIハンドラを生成
		uihandler = new Handler();

		// The interstitial loads only while Global.adflg is false. Flipping it to true first means
		// later title visits in the same process skip the load unless something resets the flag.
		if(!Global.adflg){
			
			Global.adflg=!Global.adflg;
	    	
	    	InterstitialAdManager manager = new InterstitialAdManager(this);  
	
	        manager.load(false); 
		}
	        
			// A malformed URL, an I/O failure or a non-numeric flag jumps to the catches and skips
			// every remaining step. For example, if the first file fails, flg2 and both banner
			// images are never set. Flags keep whatever values were reached.
			try{
				//ウェブサーバからサムネイルとURLをダウンロードする
				//******ダウンロードdata******
				URL url1 = new URL("http://img.cdn.example/more/MoeKanri/top1.txt");
				InputStream stream1 = url1.openStream();
				InputStreamReader in1 = new InputStreamReader(stream1);
				BufferedReader buf1 = new BufferedReader(in1);
				//******ダウンロードdata******
				
				
				//以下データを読み込む
				//************読み込み1********************************
				String line1;
				// Only the first line is parsed, and the rest are read and ignored. For example, a
				// file containing "0" then "5" leaves flg1 at 0.
				int i=0;
				while((line1=buf1.readLine())!=null){
					i++;
					if(i==1){
						// A non-numeric first line throws NumberFormatException, leaving flg1 at
						// its default 1 and skipping the second file and both banners.
						flg1 = Integer.parseInt(line1);
					}
				}
				buf1.close();
				//******************読み込み1********************************
				
				//******ダウンロードdata******
				URL url = new URL("http://img.cdn.example/more/MoeKanri/top2.txt");
				InputStream stream = url.openStream();
				InputStreamReader in = new InputStreamReader(stream);
				BufferedReader buf = new BufferedReader(in);
				//******ダウンロードdata******
				
				//以下データを読み込む
				//************読み込み********************************
				String line;
				int i1=0;
				while((line=buf.readLine())!=null){
					i1++;
					if(i1==1){
						// Same first-line rule as above. A bad value here leaves flg2 at 1 and
						// skips both banner image downloads.
						flg2 = Integer.parseInt(line);
					}
				}
				buf.close();
				//******************読み込み********************************
				

				Bitmap dnld;

				
				//バナーに対する動作
				
				if(flg1==0){
					//バナーイメージダウンロード
					URL iconimageUrl = new URL("http://img.cdn.example/more/MoeKanri/Icon1/icon.png");//1つめのアイコン
					// Flag 0: the left button shows the icon downloaded here, and urledit1 becomes
					// the first line of the matching link file.
					dnld = BitmapFactory.decodeStream(iconimageUrl.openStream());
					ImageView banner1 = (ImageView)findViewById(R.id.ButtonLeftImage);
					banner1.setImageBitmap(dnld);//ImageViewにのせる
					//バナーURLダウンロード
					URL urltop = new URL("http://img.cdn.example/more/MoeKanri/Icon1/url.txt");//1つめのアイコンURL
					InputStream streamtop = urltop.openStream();
					InputStreamReader intop = new InputStreamReader(streamtop);
					BufferedReader buftop = new BufferedReader(intop);
					//バナーURL読み込み
					String linetop;
					int i3 = 0;
					while((linetop=buftop.readLine())!=null){
						i3++;
						if(i3==1){
							urledit1 = linetop;
						}
					}
					buftop.close();
				}else{
					//GF
					URL icongf = new URL("http://img.cdn.example/more/MoeKanri/GameFeat1/icon.png");
					// Any nonzero flag: only the GameFeat icon is fetched, and urledit1 keeps its
					// default.
					dnld = BitmapFactory.decodeStream(icongf.openStream());
					ImageView banner1 = (ImageView)findViewById(R.id.ButtonLeftImage);
					banner1.setImageBitmap(dnld);
				}
				
				//中段////////////////////////////////////////////////////////////////////////////
				
				if(flg2==0){	
					//バナーイメージダウンロード
					URL iconimageUrl = new URL("http://img.cdn.example/more/MoeKanri/Icon2/icon.png");//2つめのアイコン	
					// Flag 0 for the right button: icon and link come from the second set of
					// files, and urledit2 is updated.
					dnld = BitmapFactory.decodeStream(iconimageUrl.openStream());
					ImageView banner2 = (ImageView)findViewById(R.id.ButtonRightImage);
					banner2.setImageBitmap(dnld);//ImageViewにのせる	
					//バナーURLダウンロード
					URL urltop = new URL("http://img.cdn.example/more/MoeKanri/Icon2/url.txt");//2つめのアイコンURL
					InputStream streamtop = urltop.openStream();
					InputStreamReader intop = new InputStreamReader(streamtop);
					BufferedReader buftop = new BufferedReader(intop);
					//バナーURL読み込み
					String linetop;
					int j3 = 0;
					while((linetop=buftop.readLine())!=null){
						j3++;
						if(j3==1){
							urledit2 = linetop;
						}
					}
					buftop.close();
				}else{
					//GF
					URL icongf = new URL("http://img.cdn.example/more/MoeKanri/GameFeat2/icon.png");
					// Any nonzero flg2 shows the second GameFeat icon and leaves urledit2
					// unchanged.
					dnld = BitmapFactory.decodeStream(icongf.openStream());
					ImageView banner2 = (ImageView)findViewById(R.id.ButtonRightImage);
					banner2.setImageBitmap(dnld);	
				}
					
			}catch(MalformedURLException e){
				e.printStackTrace();			
			}catch(IOException io){
				io.printStackTrace();
			}catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
		


	}
		
	//バナー
	public void buttonleft(View view) {
		
		// Decided from flg1 at tap time, so it reflects whatever onCreate managed to download.
		if(flg1==0){
			// Posting to uihandler starts the browser on the main thread after this click handler
			// returns.
			uihandler.post(new Runnable(){
				public void run(){
					//URLを開く
					Intent i = new Intent(Intent.ACTION_VIEW,
						    Uri.parse(urledit1));
					// Restricts the target to activities that declare themselves safe to open from
					// a browser link.
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(i);
				}
			});
		}else{
			GameFeatAppController.show(this);
		}
	}
	
	/**
	 * Mirror of buttonleft, driven by flg2 and urledit2.
	 */
	public void buttonright(View view) {
		if(flg2==0){
			uihandler.post(new Runnable(){
				public void run(){
					//URLを開く
					Intent i = new Intent(Intent.ACTION_VIEW,
						    Uri.parse(urledit2));
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(i);
				}
			});
		}else{
			GameFeatAppController.show(this);
		}
	}
	
	public void buttonPerfect(View view){
	
	// Writes the values 0 and 1 through the database adapter. This handler neither changes the
	// scene nor finishes.
	dbAdapter.KakinUpdate(0, 1);
			
	}
	
	//Start
	public void buttonStart(View view){
		// SoundPool arguments are sound id, left and right volume, priority, loop count and rate.
		// Loop 0 plays once, and rate 1 is normal speed.
		Global.sp.play(Global.soundId[0],2, 2, 0, 0, 1);
		// The scene must be set before finish, so whatever reads Global.scene after this activity
		// ends sees STAGE.
		Global.scene = Global.STAGE;
		finish();		
	}
	
	//viewButton
		public void viewButton(View view){
			Intent intent = new Intent(this, More2Activity.class);
			startActivity(intent);
			
		}
		
	//Setting
		public void buttonSetting(View view){
			Global.sp.play(Global.soundId[0],2, 2, 0, 0, 1);
			Global.scene = Global.SETTING;
			finish();
			
		}
		
	private void openAlertDialog_btBack(){
		
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		  
		  alertDialogBuilder.setTitle("Exit the app ?");
		  
		  // OK stores END as the next scene and closes this activity.
		  alertDialogBuilder.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
			  
		   @Override
			  
		   public void onClick(DialogInterface dialog,int which) {
		   
			   Global.scene=Global.END;
			   TitleActivity.this.finish();
			   
		   }
		   
		  });
		  
		  alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  
		   
		   @Override
			
		   public void onClick(DialogInterface dialog, int which) {
		   }
		  });
		  
		  // Lets Back or a tap outside dismiss the dialog without exiting, the same as Cancel.
		  alertDialogBuilder.setCancelable(true);
		  
		  AlertDialog alertDialog = alertDialogBuilder.create();
		  
		  alertDialog.show();
		  
	}
	 
	@Override
	public void onDestroy() {
		// Closes the adapter opened in onCreate, before the superclass teardown.
		dbAdapter.close();
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (event.getKeyCode()) {
	        case KeyEvent.KEYCODE_BACK:
		
	        	// Only ACTION_DOWN of Back shows the dialog. Other keys, and the Back release,
	        	// fall through to the default dispatch.
	        	openAlertDialog_btBack();
				
			// Returning without calling super means the default Back handling doesn't run for this
			// press, so the activity stays until OK is chosen.
			return false;
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void run(){
		// Any exception from the reachability check or the update dialog is swallowed, so a
		// failure leaves the title screen as it is.
		try {
	   		String appCode = "228";
	   		if(ServerConnectCheck.ServerConnect()){
	   			UpdateNotification.showUpdateDialogIfNecessary(appCode, this);
	   		}
		} catch (Exception e) {
		}
	}
	
	private static int rand(int num) {
		// Seeds a fresh Random from the current time on each call. >>> 1 clears the sign bit so
		// the value is nonnegative, then % num gives 0 to num-1. For example, nextInt 10 becomes
		// 5, and 5 % 3 = 2.
		long seed = System.currentTimeMillis();
		Random rand = new Random(seed);
		return (rand.nextInt() >>> 1) % num;
	}
	
}
