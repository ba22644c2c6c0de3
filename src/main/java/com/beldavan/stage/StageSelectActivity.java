/*
 * Runs the stage-select screen. It shows one stage page at a time with arrow buttons, draws the
 * point, continue-ticket and life counters as digit images, and moves the player on by storing the
 * next scene in Global.scene and then finishing. StageUpdate reads opened stages from the database
 * into numberset. Page drawing, arrows and play decisions all test that bit set, so StageUpdate
 * has to run after dbAdapter.open() and before the first page is drawn. Each page change inflates
 * the layout again, so pageupdate looks up its views anew and calls PointUpdate to redraw the
 * counters. Locked stages are bought through dialogcreate, which spends the cached point value,
 * records the purchase and may start stage 101 instead by a one-in-fifteen draw.
 */
package com.beldavan.stage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavan.android.customads.MediationAdManager;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;
import com.beldavan.more.MoreActivity;

import java.util.BitSet;
import java.util.Random;

public class StageSelectActivity extends Activity{

	/**
	 * Opened in onCreate and closed in onDestroy. The point, stage and ticket values loaded here
	 * come from it, so dialog callbacks that use it must not outlive the activity.
	 */
	DatabaseAdapter dbAdapter;

	/**
	 * These view fields are filled from findViewById again after every setContentView. A reference
	 * kept from an earlier layout would point at views that are no longer shown.
	 */
	private ImageView play,gallery,left,right,name;
	private ImageView num1,num10,num100,num1000,num10000;
	private ImageView ticket1,ticket10,life1,life10;
	private LinearLayout helpImage;

	/**
	 * onCreate binds preference and editor to the launch-flag file, and firstcomment later rebinds
	 * both to the "First Comment" file. Any later use writes to whichever file was bound last.
	 */
	private SharedPreferences preference;
	private Editor editor;
	/**
	 * Cached copy of the database point total, refreshed by PointUpdate. dialogcreate compares
	 * against and subtracts from this copy, so it is current only if PointUpdate ran after the
	 * last change.
	 */
	private int point;

	/**
	 * Bit n is set when stage n is opened in the database, and costume-2 stages use bit n+200.
	 * Bits 101 and 102 gate the extra pages. BitSet grows past its initial 30 bits as higher
	 * indexes are set.
	 */
	private BitSet numberset=new BitSet(30);

/*ライフサイクル*************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this instance in a static field of Global.
		Global.stageSelectActivity = this;

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires requestWindowFeature before any setContentView, so this call has to
		// stay ahead of the layout choice below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    // The ad-free purchase flag chooses the layout. The ad container is looked up and filled
	    // only in the stageselect branch.
	    if(Global.kakin_Ad_flg==1){
	    	//広告削除購入済
	    	setContentView(R.layout.stageselect_perfect);
	    }else{
	    	setContentView(R.layout.stageselect);

	    	LinearLayout adlayout = (LinearLayout)this.findViewById(R.id.AdWhirlLayout);
	    	MediationAdManager.createAd(this, adlayout, "YOUR_AD_PUBLISH_ID");
	    }
		// Clears the left arrow on the first layout. pageupdate at the end of onCreate inflates
		// the layout again and decides the arrow per page.
		left=(ImageView)findViewById(R.id.imageView_Left);
		left.setImageDrawable(null);

		Global.analytics.trackPageView("StageSelect");

		// The database must be open before StageUpdate, since numberset is empty until then and
		// every stage would look locked.
		dbAdapter = new DatabaseAdapter(this);
		dbAdapter.open();

		StageUpdate();

		//初回起動時ダイアログ用
		preference = getSharedPreferences("Preference Name",MODE_PRIVATE);
		editor=preference.edit();

		// The flag is committed right after the dialog is shown, not in its OK handler. So the
		// two-ticket bonus is offered on the first launch only, whether or not OK is pressed.
		if(preference.getBoolean("Launched", false) == false) {
			Global.sp.play(Global.soundId[2], 2, 2, 0, 0, 1);
		    firstdialog();
		    editor.putBoolean("Launched", true);
			editor.commit();
		}
		// Global.commentflg is reset right after use, so one raised flag prompts at most once.
		// firstcomment also checks its own stored flag.
		if(Global.commentflg==1){
			firstcomment();
			Global.commentflg=0;
		}

		// Loads point before the page is drawn. pageupdate has no case for page 102, so on that
		// page this call is the only one that loads it.
		PointUpdate();
		pageupdate();
	}


	@Override
	public void onDestroy() {
		// Closing here ends all database access. Any dialog answered after this would use a closed
		// adapter.
		dbAdapter.close();
		super.onDestroy();
	}



	/*ボタンイベント********************************************************/

	//ゲーム開始
	public void buttonStartGame(View v){
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		// Costume 2 needs at least 10 wins read from GetStageGame, then its own purchase bit at
		// page+200. For example, page 3 checks bit 203.
		if(Global.costume==2){
			int count=0;
			Cursor cursor = dbAdapter.GetStageGame(Global.page);
			cursor.moveToFirst();

			// count ends as column 1 of the cursor's first row. An empty cursor skips the loop and
			// leaves count at 0, which leads to the 10-win dialog.
			for(int i = 0;i < cursor.getCount();i ++){
				count = cursor.getInt(1);
			}
			cursor.close();
			if(count>=10){
				if(numberset.get(Global.page+200)){
					Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+Global.page, 1);
					Global.nowstage = Global.page;
					Global.scene=Global.GAME;
					finish();
				}else{
					// Not yet bought for costume 2: offers the unlock at the same price as the
					// normal stage, and dialogcreate writes bit page+200.
					dialogcreate(Global.usepoint[Global.page],Global.page);
				}
			}else{
				dialogcreate_costume(10);
			}
		}else{
			// The normal costume only needs the page's own bit.
			if(numberset.get(Global.page)){
				// Once stage 101 is opened, no draw is made and the chosen page always starts.
				if(numberset.get(101)){
					Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+Global.page, 1);
					StageUpdate();
					Global.nowstage = Global.page;
					Global.scene=Global.GAME;
					finish();
				}else{
					// rand(15) returns 0 to 14, so comparing with 8 hits about one time in
					// fifteen. On a hit, stage 101 starts in place of the chosen page.
					if(rand(15)==8){
						Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_101", 1);
						Global.nowstage = 101;
						Global.scene=Global.GAME;
						finish();
					}else{
						Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+Global.page, 1);
						Global.nowstage = Global.page;
						Global.scene=Global.GAME;
						finish();
					}
				}
			}else{
				// Locked page: Global.usepoint is indexed by page number to get the unlock price
				// shown in the dialog.
				dialogcreate(Global.usepoint[Global.page],Global.page);
			}
		}
	}

	//画像鑑賞
	public void buttonGallery(View v){
		// Without the gallery purchase flag, the error dialog's OK sends the player to the shop
		// (Global.SHOP).
		if(Global.kakin_GALLERY_flg==1){
			Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
			Global.nowstage = Global.page;
			Global.scene=Global.GALLERY;
			finish();
		}
		else{
			Errordialog2();
			Global.sp.play(Global.soundId[1], 2, 2, 0, 0, 1);
		}
	}

	//レコードボタン
	public void buttonRecord(View v){
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		Global.scene=Global.ACHIVE;
		finish();
	}

	//MOREボタン
	public void buttonMore(View v){
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		// Starts the other activity on top without finish(). This screen stays in the back stack
		// and Global.scene is left unchanged.
		Intent moreintent=new Intent(this,MoreActivity.class);
		startActivity(moreintent);
	}

	//ショップボタン
	public void buttonShop(View v){
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		Global.scene=Global.SHOP;
	    finish();
	}

	//設定ボタン
	public void buttonSetting(View v){
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		Global.scene=Global.SETTING;
		finish();
	}

/*キーイベント****************************************************/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_BACK:
					// Only the scene is set here. super still receives the event, so the default
					// back handling closes the activity with Global.TITLE stored.
					Global.scene=Global.TITLE;

					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}


/*セレクトボタン***************************************************/
	//右ボタン
	public void btn_Right(View v){
		// Every arrow press returns the costume to 1, so paging always leaves the costume-2 mode.
		Global.costume=1;
		// From the last page the next press wraps back to page 1. The sound plays in both
		// branches.
		if(Global.page<Global.MAXSTAGE){
			Global.sp.play(Global.soundId[3], 2, 2, 0, 0, 1);
			Global.page++;
			pageupdate();
		}else{
			Global.sp.play(Global.soundId[3], 2, 2, 0, 0, 1);
			Global.page=1;
			pageupdate();
		}
	}

	//左ボタン
	public void btn_Left(View v){
		Global.costume=1;
		// From page 101, left goes only to 102, and only when 102 is opened. Otherwise nothing
		// happens, not even the sound.
		if(Global.page==101){
			if(numberset.get(102)){
				Global.sp.play(Global.soundId[3], 2, 2, 0, 0, 1);
				Global.page=102;
				pageupdate();
			}
		}else{
			if(Global.page>1){
				Global.sp.play(Global.soundId[3], 2, 2, 0, 0, 1);
				Global.page--;
				pageupdate();
			}else{
				// From page 1, left goes to 101 first and falls back to 102 only when 101 is
				// closed. With neither opened, the press is silent.
				if(numberset.get(101)){
					Global.sp.play(Global.soundId[3], 2, 2, 0, 0, 1);
					Global.page=101;
					pageupdate();
				}else if(numberset.get(102)){
					Global.sp.play(Global.soundId[3], 2, 2, 0, 0, 1);
					Global.page=102;
					pageupdate();
				}
			}
		}
	}

/*ページアップデート****************************************/
	public void pageupdate(){
		// Each case inflates the layout the same way, then sets name and background art. Only
		// pages 2 to 4 test numberset for a lock state. A page value with no case, such as 102,
		// leaves the current layout as is and skips PointUpdate.
		switch(Global.page){
			case 1:
				if(Global.kakin_Ad_flg==1){
					//広告削除購入済
			    	setContentView(R.layout.stageselect_perfect);
				}else{
					setContentView(R.layout.stageselect);
					LinearLayout adlayout = (LinearLayout)this.findViewById(R.id.AdWhirlLayout);
			    	MediationAdManager.createAd(this, adlayout, "YOUR_AD_PUBLISH_ID");
				}
				// Page 1 hides the left arrow unless stage 101 is opened, the same first test
				// btn_Left makes on page 1.
				if(numberset.get(101)==false){
					left=(ImageView)findViewById(R.id.imageView_Left);
					left.setImageDrawable(null);
				}
				helpImage = (LinearLayout) findViewById(R.id.HelpBackground);
				helpImage.setBackgroundResource(R.drawable.chara1_6);
				name=(ImageView)findViewById(R.id.imageView_Name);
				name.setImageResource(R.drawable.box_name1);
				// Without the gallery purchase, the gallery button shows its lock image.
				// buttonGallery makes the same flag check.
				if(Global.kakin_GALLERY_flg!=1){
	        		gallery=(ImageView)findViewById(R.id.ImageView08);
	        		gallery.setImageResource(R.drawable.button_gallery_lock);
	        	}
				// The new layout's digit views start with whatever images the layout defines, so
				// the counters must be redrawn after every inflate.
				PointUpdate();
				break;
			case 2:
				if(Global.kakin_Ad_flg==1){
					//広告削除購入済
			    	setContentView(R.layout.stageselect_perfect);
				}else{
					setContentView(R.layout.stageselect);
					LinearLayout adlayout = (LinearLayout)this.findViewById(R.id.AdWhirlLayout);
			    	MediationAdManager.createAd(this, adlayout, "YOUR_AD_PUBLISH_ID");
				}
				helpImage = (LinearLayout) findViewById(R.id.HelpBackground);
				// A locked page shows the lock play button and lock art. Tapping play still
				// reaches buttonStartGame, which then offers the unlock dialog.
				if(numberset.get(Global.page)){
					helpImage.setBackgroundResource(R.drawable.chara2_8);
				}else{
					play=(ImageView)findViewById(R.id.ImageView_play);
					play.setImageResource(R.drawable.button_play_lock);
					helpImage.setBackgroundResource(R.drawable.chara2_lock);
				}
				name=(ImageView)findViewById(R.id.imageView_Name);
    			name.setImageResource(R.drawable.box_name2);
    			if(Global.kakin_GALLERY_flg!=1){
	        		gallery=(ImageView)findViewById(R.id.ImageView08);
	        		gallery.setImageResource(R.drawable.button_gallery_lock);
	        	}
    			PointUpdate();
				break;
			case 3:
				if(Global.kakin_Ad_flg==1){
					//広告削除購入済
			    	setContentView(R.layout.stageselect_perfect);
				}else{
					setContentView(R.layout.stageselect);
					LinearLayout adlayout = (LinearLayout)this.findViewById(R.id.AdWhirlLayout);
			    	MediationAdManager.createAd(this, adlayout, "YOUR_AD_PUBLISH_ID");
				}
    			helpImage = (LinearLayout) findViewById(R.id.HelpBackground);
				if(numberset.get(Global.page)){
					helpImage.setBackgroundResource(R.drawable.chara3_8);
				}else{
					play=(ImageView)findViewById(R.id.ImageView_play);
					play.setImageResource(R.drawable.button_play_lock);
					helpImage.setBackgroundResource(R.drawable.chara3_lock);
				}
				name=(ImageView)findViewById(R.id.imageView_Name);
    			name.setImageResource(R.drawable.box_name3);
    			if(Global.kakin_GALLERY_flg!=1){
	        		gallery=(ImageView)findViewById(R.id.ImageView08);
	        		gallery.setImageResource(R.drawable.button_gallery_lock);
	        	}
    			PointUpdate();
				break;
			case 4:
				if(Global.kakin_Ad_flg==1){
					//広告削除購入済
			    	setContentView(R.layout.stageselect_perfect);
				}else{
					setContentView(R.layout.stageselect);
					LinearLayout adlayout = (LinearLayout)this.findViewById(R.id.AdWhirlLayout);
			    	MediationAdManager.createAd(this, adlayout, "YOUR_AD_PUBLISH_ID");
				}
				// Page 4 clears the right arrow image only. btn_Right itself is not blocked and
				// wraps to page 1.
				right=(ImageView)findViewById(R.id.ImageView_Right);
				right.setImageDrawable(null);
    			helpImage = (LinearLayout) findViewById(R.id.HelpBackground);
				if(numberset.get(Global.page)){
					helpImage.setBackgroundResource(R.drawable.chara4_10);
				}else{
					play=(ImageView)findViewById(R.id.ImageView_play);
					play.setImageResource(R.drawable.button_play_lock);
					helpImage.setBackgroundResource(R.drawable.chara4_lock);
				}
				name=(ImageView)findViewById(R.id.imageView_Name);
    			name.setImageResource(R.drawable.box_name4);
    			if(Global.kakin_GALLERY_flg!=1){
	        		gallery=(ImageView)findViewById(R.id.ImageView08);
	        		gallery.setImageResource(R.drawable.button_gallery_lock);
	        	}
    			PointUpdate();
				break;
			case 101:
				if(Global.kakin_Ad_flg==1){
					//広告削除購入済
			    	setContentView(R.layout.stageselect_perfect);
				}else{
					setContentView(R.layout.stageselect);
					LinearLayout adlayout = (LinearLayout)this.findViewById(R.id.AdWhirlLayout);
			    	MediationAdManager.createAd(this, adlayout, "YOUR_AD_PUBLISH_ID");
				}
				helpImage = (LinearLayout) findViewById(R.id.HelpBackground);
				helpImage.setBackgroundResource(R.drawable.chara101_8);
				// Page 101 hides the left arrow unless 102 is opened, matching the only move
				// btn_Left allows from 101.
				if(numberset.get(102)==false){
					left=(ImageView)findViewById(R.id.imageView_Left);
					left.setImageDrawable(null);
				}
				name=(ImageView)findViewById(R.id.imageView_Name);
    			name.setImageResource(R.drawable.box_name101);
    			if(Global.kakin_GALLERY_flg!=1){
	        		gallery=(ImageView)findViewById(R.id.ImageView08);
	        		gallery.setImageResource(R.drawable.button_gallery_lock);
	        	}
    			PointUpdate();
    			break;
		}
	}




/*ダイアログ**************************************************************/
	//勝利数不足ダイアログ
		public void dialogcreate_costume(int win){
			// The Japanese text includes the win count passed in, while the English text is fixed.
			// Both buttons only dismiss.
			if(Global.country.equals("JP")){
				new AlertDialog.Builder(this)
				.setTitle("ま～だだよ")
				.setMessage("ここで遊ぶには私に"+win+"回勝利してね♪")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					}
				})
				.show();
			}else{
				new AlertDialog.Builder(this)
				.setTitle("Error")
				.setMessage("10numbers Win")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					}
				})
				.show();
			}
		}

	//ステージ開放ダイアログ
		public boolean dialogcreate(final int usepoint,final int stage){
			// show() returns at once, so this method returns true before the player answers. All
			// spending and navigation happen in the listeners.
			if(Global.country.equals("JP")){
				new AlertDialog.Builder(this)
				.setTitle("このステージを開放しますか？")
				.setMessage("USE "+usepoint+"POINT")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					  // Compares with the cached point. For example, with point 500 and a price of
					  // 300, the stored total becomes 200. With point 250 the error dialog opens
					  // instead and nothing is written.
					  if(point>=usepoint){
						  point=point-usepoint;
						  // The database is written first. Then the "Point" key in the "pref" file
						  // is filled from a fresh database read, so both stores hold the same
						  // value.
						  dbAdapter.pointUpdate(point);
						  //ポイントの保存
						  SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
						  Editor ed = pref.edit();
						  ed.putInt("Point", dbAdapter.getPoint());
						  ed.commit();
						  //ステージ保存 (costume 2 opens its own bit, stage+200)
						  dbAdapter.StageUpdate(Global.costume==2 ? stage+200 : stage,"true","false");
						  Global.scene=Global.STAGE;

						  // Same stage-101 draw as buttonStartGame, here hitting on 2. Any single
						  // value from 0 to 14 has the same one-in-fifteen odds.
						  if(numberset.get(101)){
							  Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+stage, 1);
							  // Reloading after the database write sets the newly opened bit in
							  // numberset before the screen finishes.
							  StageUpdate();
							  Global.nowstage = stage;
						  }else{
							  //ステージ101起動確率
							  if(rand(15)==2){
								  Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_101", 1);
								  StageUpdate();
								  Global.nowstage = 101;
							  }else{
								  Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+stage, 1);
								  StageUpdate();
								  Global.nowstage = stage;
							  }
						  }

						  Global.scene=Global.GAME;
						  finish();
					  }else{
						  // Not enough points: the error dialog's OK sends the player to the shop.
						  Errordialog();
					  }
					}
				})
				.setNeutralButton("Shop", new DialogInterface.OnClickListener() {
					// Leaves for the shop without spending anything.
					public void onClick(DialogInterface dialog, int whichButton) {
						Global.scene=Global.SHOP;
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){

					}
				})
				.show();
			}else{
				// English branch with the same flow. When 101 is opened it starts Global.page
				// rather than stage, which are equal for both calls made from buttonStartGame.
				new AlertDialog.Builder(this)
				.setTitle("STAGE OPEN")
				.setMessage("USE "+usepoint+"POINT")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					  if(point>=usepoint){
						  point=point-usepoint;
						  dbAdapter.pointUpdate(point);
						  //ポイントの保存
						  SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
						  Editor ed = pref.edit();
						  ed.putInt("Point", dbAdapter.getPoint());
						  ed.commit();
						  //ステージ保存 (costume 2 opens its own bit, stage+200)
						  dbAdapter.StageUpdate(Global.costume==2 ? stage+200 : stage,"true","false");
						  Global.scene=Global.STAGE;

						  if(numberset.get(101)){
							  Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+Global.page, 1);
							  StageUpdate();
							  Global.nowstage = Global.page;
						  }else{
							  //ステージ101起動確率
							  if(rand(15)==2){
								  Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_101", 1);
								  StageUpdate();
								  Global.nowstage = 101;
							  }else{
								  Global.analytics.trackEvent("StageSelect", "Click","GamePlay_Challenge_"+stage, 1);
								  StageUpdate();
								  Global.nowstage = stage;
							  }
						  }

						  Global.scene=Global.GAME;
						  finish();
					  }else{
						  Errordialog();
					  }
					}
				})
				.setNeutralButton("Shop", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Global.scene=Global.SHOP;
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){

					}
				})
				.show();
			}
			// Always true, because the answer is not known when this returns.
			return true;
		}

	//初回ログインボーナス
		public void firstdialog(){
			if(Global.country.equals("JP")){
				new AlertDialog.Builder(this)
				.setTitle("初回ログインボーナス")
				.setMessage("コンティニューチケットを二枚プレゼント")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						        // Reads the ticket count fresh from the database rather than
						        // trusting Global, adds two and writes it back. For example, 3
						        // tickets become 5. PointUpdate then redraws the ticket digits
						        // from Global.kakin_ticket.
						        Global.kakin_ticket=dbAdapter.GetTicket();
							    Global.kakin_ticket=Global.kakin_ticket+2;
								dbAdapter.KakinUpdate(4,Global.kakin_ticket);
								Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
								PointUpdate();
					}
				})
				.show();
			}else{
				new AlertDialog.Builder(this)
				.setTitle("Login first bonus")
				.setMessage("Continue present a piece of the ticket")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					        // Same two-ticket grant as the Japanese branch. Only the dialog text
					        // differs.
					        Global.kakin_ticket=dbAdapter.GetTicket();
						    Global.kakin_ticket=Global.kakin_ticket+2;
							dbAdapter.KakinUpdate(4,Global.kakin_ticket);
							Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
							PointUpdate();
					}
				})
				.show();
			}
		}

		//画像鑑賞エラーダイアログ
		public void Errordialog2(){
				// Shows Japanese text whatever Global.country is. Its only button leaves for the
				// shop.
				new AlertDialog.Builder(this)
				.setTitle("ギャラリーがないよ～")
				.setMessage("SHOPで買ってね")
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						        Global.scene=Global.SHOP;
					            finish();
					}
				})
				.show();
		}


		//ポイント不足エラーダイアログ
		public void Errordialog(){
			// English text only. OK finishes this screen toward the shop, so a failed purchase
			// always leaves the stage select.
			new AlertDialog.Builder(this)
			.setTitle("ERROR")
			.setMessage("Lack of points")
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
						  Global.scene=Global.SHOP;
						  finish();
				}
			})
			.show();
		}


/*アップデート*******************************************************/
	//ステージのアップデート
		public void StageUpdate(){
			// Column 0 is parsed as the stage number and column 1 must equal "true". For example,
			// row ("3","true") sets bit 3 and ("203","true") sets bit 203. Stage numbers of 0 or
			// below are skipped, and bits are only ever set, so repeated calls just add.
			int stage;
			Cursor cStage = dbAdapter.GetStage();
		    cStage.moveToFirst();

		    for(int i = 0;i < cStage.getCount();i ++){
		        // Integer.parseInt throws NumberFormatException if a stage value in column 0 is
		        // not a plain integer.
		        stage = Integer.parseInt(cStage.getString(0));
		        if(cStage.getString(1).equals("true")){
		        	if(stage>0){
		        		numberset.set(stage, true);
		        	}
		        }
		        cStage.moveToNext();
		    }
		    cStage.close();
		}

		//ポイントとコンティニューのアップデート
		public void PointUpdate(){
			// Reloads the point total and looks up every digit view in the current layout. This
			// has to follow each setContentView.
			point = dbAdapter.getPoint();
    		num1=(ImageView)findViewById(R.id.ImageView_num1);
        	num10=(ImageView)findViewById(R.id.ImageView_num10);
        	num100=(ImageView)findViewById(R.id.ImageView_num100);
        	num1000=(ImageView)findViewById(R.id.ImageView_num1000);
        	num10000=(ImageView)findViewById(R.id.ImageView_num10000);
        	ticket1=(ImageView)findViewById(R.id.imageView_ticketnum1);
        	ticket10=(ImageView)findViewById(R.id.imageView_ticketnum10);
        	life10=(ImageView)findViewById(R.id.imageView_lifenum10);
        	life1=(ImageView)findViewById(R.id.imageView_lifenum1);

        //チケット
        switch(Global.kakin_ticket/10){
		// Tens digit of the ticket count: 27 tickets give 2 here and 7 in the ones switch below. A
		// count of 100 or more matches no case, so the tens view keeps the image it already had.
		case 0:
			ticket10.setImageResource(R.drawable.num0);
    		break;
		case 1:
			ticket10.setImageResource(R.drawable.num1);
    		break;
		case 2:
			ticket10.setImageResource(R.drawable.num2);
    		break;
		case 3:
			ticket10.setImageResource(R.drawable.num3);
    		break;
		case 4:
			ticket10.setImageResource(R.drawable.num4);
    		break;
		case 5:
			ticket10.setImageResource(R.drawable.num5);
    		break;
		case 6:
			ticket10.setImageResource(R.drawable.num6);
    		break;
		case 7:
			ticket10.setImageResource(R.drawable.num7);
    		break;
		case 8:
			ticket10.setImageResource(R.drawable.num8);
    		break;
		case 9:
			ticket10.setImageResource(R.drawable.num9);
    		break;
    	}
    	// Ones digit of the ticket count, always 0 to 9 for a non-negative count.
    	switch(Global.kakin_ticket%10){
	    	case 0:
	    		ticket1.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				ticket1.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				ticket1.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				ticket1.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				ticket1.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				ticket1.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				ticket1.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				ticket1.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				ticket1.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				ticket1.setImageResource(R.drawable.num9);
	    		break;
    	}

    	//キャラライフ
        switch((Global.kakin_ballUp+3)/10){
		// Life is shown as kakin_ballUp plus 3. For example, ballUp 9 shows 12, a 1 in the tens
		// view and a 2 in the ones view.
		case 0:
			life10.setImageResource(R.drawable.num0);
    		break;
		case 1:
			life10.setImageResource(R.drawable.num1);
    		break;
		case 2:
			life10.setImageResource(R.drawable.num2);
    		break;
		case 3:
			life10.setImageResource(R.drawable.num3);
    		break;
		case 4:
			life10.setImageResource(R.drawable.num4);
    		break;
		case 5:
			life10.setImageResource(R.drawable.num5);
    		break;
		case 6:
			life10.setImageResource(R.drawable.num6);
    		break;
		case 7:
			life10.setImageResource(R.drawable.num7);
    		break;
		case 8:
			life10.setImageResource(R.drawable.num8);
    		break;
		case 9:
			life10.setImageResource(R.drawable.num9);
    		break;
    	}
    	switch((Global.kakin_ballUp+3)%10){
	    	case 0:
	    		life1.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				life1.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				life1.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				life1.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				life1.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				life1.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				life1.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				life1.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				life1.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				life1.setImageResource(R.drawable.num9);
	    		break;
    	}

		// Ten-thousands digit of point: 12345 gives 1. At 100000 or more no case matches and the
		// view keeps its layout image.
		switch(point/10000){
			case 0:
				num10000.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				num10000.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				num10000.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				num10000.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				num10000.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				num10000.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				num10000.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				num10000.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				num10000.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				num10000.setImageResource(R.drawable.num9);
	    		break;
    	}
	    // Subtracting the higher places first isolates one digit. For 12345: 12345 minus 10000 is
	    // 2345, and 2345/1000 gives 2.
	    switch((point-(point/10000*10000))/1000){
			case 0:
				num1000.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				num1000.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				num1000.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				num1000.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				num1000.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				num1000.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				num1000.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				num1000.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				num1000.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				num1000.setImageResource(R.drawable.num9);
	    		break;
	    }
	    // For 12345: 12345 minus 12000 is 345, and 345/100 gives 3.
	    switch((point-(point/1000*1000))/100){
			case 0:
				num100.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				num100.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				num100.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				num100.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				num100.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				num100.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				num100.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				num100.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				num100.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				num100.setImageResource(R.drawable.num9);
	    		break;
	    }
	    // For 12345: 12345 minus 12300 is 45, and 45/10 gives 4.
	    switch((point-(point/100*100))/10){
			case 0:
				num10.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				num10.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				num10.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				num10.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				num10.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				num10.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				num10.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				num10.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				num10.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				num10.setImageResource(R.drawable.num9);
	    		break;
	    }
	    // Ones digit: 12345 % 10 gives 5.
	    switch(point%10){
			case 0:
				num1.setImageResource(R.drawable.num0);
	    		break;
			case 1:
				num1.setImageResource(R.drawable.num1);
	    		break;
			case 2:
				num1.setImageResource(R.drawable.num2);
	    		break;
			case 3:
				num1.setImageResource(R.drawable.num3);
	    		break;
			case 4:
				num1.setImageResource(R.drawable.num4);
	    		break;
			case 5:
				num1.setImageResource(R.drawable.num5);
	    		break;
			case 6:
				num1.setImageResource(R.drawable.num6);
	    		break;
			case 7:
				num1.setImageResource(R.drawable.num7);
	    		break;
			case 8:
				num1.setImageResource(R.drawable.num8);
	    		break;
			case 9:
				num1.setImageResource(R.drawable.num9);
	    		break;
	    }
	}

//レビュー記入ダイアログ
		public void firstcomment(){
			// Rebinds the shared preference fields to a separate file, so this flag is independent
			// of the first-launch flag.
			preference=getSharedPreferences("First Comment",MODE_PRIVATE);
			editor=preference.edit();
			// Once the flag is stored, the prompt never appears again, even when Global.commentflg
			// is raised.
			if(preference.getBoolean("Comment",false)==false){
				Global.sp.play(Global.soundId[2], 2, 2, 0, 0, 1);
				if(Global.country.equals("JP")){
					new AlertDialog.Builder(StageSelectActivity.this)
					.setTitle("評価を記入すると")
					.setMessage("コンティニューチケットを一枚プレゼント")
					.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							    // Same read, increment and write as the login bonus, plus one: 5
							    // tickets become 6.
							    Global.kakin_ticket=dbAdapter.GetTicket();
							    Global.kakin_ticket++;
								dbAdapter.KakinUpdate(4,Global.kakin_ticket);

								Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
								PointUpdate();
								// Opens the store listing through the market scheme. With no app that
								// handles that URI, the ticket stays given and the flag is still stored.
								Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.beldavan.moetosssp"));
								try{
									startActivity(i);
								}catch(ActivityNotFoundException e){
								}
								// The flag is stored only from OK. A dialog closed any other way
								// leaves it unset, so it can appear the next time
								// Global.commentflg is 1.
								editor.putBoolean("Comment",true);
								editor.commit();
						}
					})
					.show();
				}else{
					// English branch reuses the login-bonus title and text, but grants one ticket
					// and opens the store listing like the Japanese branch.
					new AlertDialog.Builder(StageSelectActivity.this)
					.setTitle("Login first bonus")
					.setMessage("Continue present a piece of the ticket")
					.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
						        Global.kakin_ticket=dbAdapter.GetTicket();
							    Global.kakin_ticket++;
								dbAdapter.KakinUpdate(4,Global.kakin_ticket);

								Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
								PointUpdate();
								Intent i= new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.beldavan.moetosssp"));
								try{
									startActivity(i);
								}catch(ActivityNotFoundException e){
								}
								editor.putBoolean("Comment",true);
								editor.commit();
						}
					})
					.show();
				}
			}
		}

/*******乱数生成*********************************************************/
		private static int rand(int num){
			// Builds a new Random for each call, seeded from the clock plus free heap memory.
			long seed = System.currentTimeMillis() + Runtime.getRuntime().freeMemory();
			Random rand = new Random(seed);
			// The unsigned shift clears the sign bit, so the value is 0 to 2^31-1 and the
			// remainder falls in 0 to num-1. For example, nextInt -7 shifts to 2147483644, and
			// 2147483644 % 15 gives 4.
			return (rand.nextInt() >>> 1) % num;
		}


}
