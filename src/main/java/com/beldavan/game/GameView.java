/*
 * Runs one rock-paper-scissors stage as a SurfaceView: the constructor loads sounds, images, saved
 * records and background music, and surfaceCreated starts a loop thread on run. Each frame, run
 * first applies any scene request waiting in nextScene, playing that scene's entry sound and doing
 * its setup, then draws the scene on a fixed 480x800 surface. onTouchEvent runs on the UI thread
 * and judges the throws, updates lives, points and the countdown, and requests the next scene
 * through nextScene. The loop stops when surfaceDestroyed or a failed canvas post sets thread to
 * null.
 */
package com.beldavan.game;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.android.utility.InterstitialAdManager;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable   {

	/**
	 * Scene ids kept in scene and nextScene; run and onTouchEvent branch on them.
	 */
	public static final int S_TITLE = 0;
	public static final int S_SELECT = 1;
	public static final int S_PLAY  = 2;
	public static final int S_HANTEI  = 3;
	public static final int S_WIN  = 4;
	public static final int S_LOSE  = 5;
	public static final int S_CLEARTOUCH = 6;
	public static final int S_CLEAR = 7;
	public static final int S_GAMEOVERTOUCH = 8;
	public static final int S_GAMEOVER = 9;
	public static final int S_SELECT2 = 10;
	public static final int S_HANTEI2 = 11;
	/**
	 * Static, so other classes can read the current scene; only the loop thread assigns it,
	 * copying from nextScene.
	 */
	public static int scene = S_TITLE;
	public static String message = null ;
	private SurfaceHolder holder;
	Bitmap bmp;
	Canvas canvas;
	public volatile Thread thread;
	Random rnd = new Random();
	/**
	 * Both arrays are indexed by the hand values in myhand and yourhand: 0 is loaded from the
	 * paper image, 1 from rock and 2 from scissors.
	 */
	Bitmap[] button = new Bitmap[3];
	Bitmap[] chara = new Bitmap[3];
	boolean pasuflg = false;
	Bitmap background;
	private GameActivity gameActivity;
	/**
	 * Slots 0 to 11 are filled only when Global.setting_SE is 0; otherwise every entry stays 0.
	 */
	private int soundId[] = new int[12];
	public SoundPool sp;
	public MediaPlayer mp;
	/**
	 * Continue countdown that S_GAMEOVERTOUCH shows; it drops once about every 31 frames or once
	 * per tap outside the restart button, and going below 0 requests S_GAMEOVER.
	 */
	private int time = 10;
	private int winningstreak = 0;
	/**
	 * Frame counter that times the continue countdown.
	 */
	private int count = 0;
	public int point = 0;
	private int myhand = 0;
	private int yourhand = 0;
	private int anime =0;
	/**
	 * Scene requested for the next frame, or -1 when nothing is waiting.
	 */
	private int nextScene = S_TITLE;
	private int stage = Global.nowstage;
	/**
	 * Wins still needed to clear the stage; it also picks the background image, so with 3 left on
	 * stage 5 and costume 1 the background is "chara5_3".
	 */
	private int charamap = Global.charamap[stage];
	/**
	 * Remaining lives, shown in the top right while above 0.
	 */
	private int zanki = 0;
	private int win = 0;
	private int lose = 0;


	//FPSに関する変数
	 float mMeasuredFps;
	 public GameView(Context context) {
	  super(context);

	  gameActivity = (GameActivity)context;
	  Global.gameView = this;
      try{
    	  if(Global.costume == 2){
    		  charamap = Global.charamapb[stage];
    	  }
    	  // A pool of one stream, so at most one of these sounds plays at a time.
    	  sp = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
          // Global.setting_Voice picks the second set of voice files; slot 4 (count) and slot 6
          // use the same files in both sets.
          if(Global.setting_SE == 0 ){
          if(Global.setting_Voice == 0 ){
	          soundId[6] = sp.load(getContext(), R.raw.rannyu , 1);
	          soundId[0] = sp.load(getContext(), R.raw.win, 1);
              soundId[1] = sp.load(getContext(), R.raw.life0, 1);
              soundId[2] = sp.load(getContext(), R.raw.continu, 1);
              soundId[3] = sp.load(getContext(), R.raw.gameover, 1);
              soundId[4] = sp.load(getContext(), R.raw.count, 1);
              soundId[5] = sp.load(getContext(), R.raw.lose, 1);
              soundId[7] = sp.load(getContext(), R.raw.gameclear, 1);
              soundId[8] = sp.load(getContext(), R.raw.jyanken, 1);
              soundId[9] = sp.load(getContext(), R.raw.pon, 1);
              soundId[10] = sp.load(getContext(), R.raw.aiko, 1);
              soundId[11] = sp.load(getContext(), R.raw.syo, 1);
              }else {
	              soundId[6] = sp.load(getContext(), R.raw.rannyu , 1);
		          soundId[0] = sp.load(getContext(), R.raw.win02, 1);
	              soundId[1] = sp.load(getContext(), R.raw.life002, 1);
	              soundId[2] = sp.load(getContext(), R.raw.continu02, 1);
	              soundId[3] = sp.load(getContext(), R.raw.gameover02, 1);
	              soundId[4] = sp.load(getContext(), R.raw.count, 1);
	              soundId[5] = sp.load(getContext(), R.raw.lose02, 1);
	              soundId[7] = sp.load(getContext(), R.raw.gameclear02, 1);
	              soundId[8] = sp.load(getContext(), R.raw.jyanken02, 1);
	              soundId[9] = sp.load(getContext(), R.raw.pon02, 1);
	              soundId[10] = sp.load(getContext(), R.raw.aiko02, 1);
	              soundId[11] = sp.load(getContext(), R.raw.syo2, 1);
              }
          }

          button[0] = readBitmap(this.getContext(), "button_paper");
          button[1] = readBitmap(this.getContext(), "button_rock");
          button[2] = readBitmap(this.getContext(), "button_scissors");
          chara[0] = readBitmap(this.getContext(), "chara_paper");
          chara[1] = readBitmap(this.getContext(), "chara_rock");
          chara[2] = readBitmap(this.getContext(), "chara_scissors");
          if(Global.costume == 1){
        	  background = readBitmap(this.getContext(), "chara" + stage + "_" + charamap );
          }else if (Global.costume == 2){
        	  background = readBitmap(this.getContext(), "chara" + stage + "b_" + charamap );
          }
          holder = getHolder();
          holder.addCallback(this);
          // The surface buffer is 480x800 however big the view is, so every drawing coordinate
          // below is in that space and touches are scaled to it.
          holder.setFixedSize(480,800);
          // Every game starts with three lives plus Global.kakin_ballUp.
          zanki = Global.kakin_ballUp + 3;
          // Copies the saved hand and winning-streak totals into Global, or resets them to 0 when
          // no row exists.
          Cursor recordcursor = Global.gameActivity.dbAdapter.GetRecord();
          recordcursor.moveToFirst();
          if(recordcursor.getCount() > 0 ){
        	  Global.record_rock       = recordcursor.getInt(0);
        	  Global.record_paper       = recordcursor.getInt(1);
        	  Global.record_scissors       = recordcursor.getInt(2);
        	  Global.record_winningstreak = recordcursor.getInt(3);
          }else {
        	  Global.record_rock       = 0;
        	  Global.record_paper      = 0;
        	  Global.record_scissors   = 0;
        	  Global.record_winningstreak = 0;
          }
          recordcursor.close();

          // Loads this stage's saved win and loss counts from columns 1 and 2; S_CLEAR and
          // S_GAMEOVER add to them and write them back.
          Cursor recordcursor2 = Global.gameActivity.dbAdapter.GetStageGame(stage);
    	  recordcursor2.moveToFirst();
          if(recordcursor2.getCount() > 0){
        	  win =  recordcursor2.getInt(1);
        	  lose =  recordcursor2.getInt(2);
          }else{
        	  win = 0;
        	  lose = 0;
          }
          recordcursor2.close();

          // Stages numbered above 100 play soundId[6] once when the view is built.
          if(stage>100){
      		sp.play(soundId[6], 2.0f, 2.0f, 0, 0, 1.0f);//ランニュー



          }

          // The player exists only when BGM is on; in every other case mp stays null.
          if(Global.setting_BGM == 0){
          mp = MediaPlayer.create(getContext(),
                  R.raw.bgm);
          mp.setLooping(true);
          mp.setVolume(0.5f,0.5f);
          }
      }catch(Exception e){
    	  // Any failure while loading ends the game through the activity.
    	  Log.i("**************",e.toString() );
    	  Global.gameActivity.gameover();
      }

       }

       public void surfaceCreated(SurfaceHolder holder) {
          try {
        	 // The loop runs as long as the thread field is non-null, so each new surface starts a
        	 // fresh loop.
        	 thread = new Thread(this);
   	         thread.start();
   	      if(Global.setting_BGM == 0 ){
             mp.start();
   	      }
          }
          catch (Exception e) {
   		   mp = null;
          }
       }

       public void surfaceDestroyed(SurfaceHolder holder) {
   	   try {
   		// When BGM is off, mp is null and this call throws; the catch below still clears thread,
   		// so the loop ends either way.
   		mp.pause();
           thread = null;
          }
          catch (Exception e) {
   		   mp = null;
   		thread = null;
          }
       }

       public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

       }
       public void run() {
           Paint paint = new Paint();

           //1秒間に描画するフレーム数です。
           long frameRate = 10;

           //FPS計算用に利用します。
           long loopCount = 0;

           //現在時刻を取得します。
           long startTime  = System.nanoTime();
           long restartTime = startTime;

           //1秒をナノ秒で取得します。
           long oneSecond   = TimeUnit.SECONDS.toNanos(1);

           //1フレームあたりの間隔です。
           long timePerFrame = (long) Math.floor(oneSecond / (double) frameRate);

           // With frameRate 10, timePerFrame is 100,000,000 ns, so a frame is processed only once
           // more than 0.1 s has passed since the last one; otherwise the else branch sleeps for
           // the rest of that interval.
           while (thread != null) {
               long nowTime = System.nanoTime();
               long elapsedTime = nowTime - startTime;
               if(elapsedTime > timePerFrame) {
                   startTime = nowTime;
                   loopCount++;

                   long elapsedFpsTime = nowTime - restartTime;

                   //1秒ごとにFPSを計測します。
                   if(elapsedFpsTime >= TimeUnit.SECONDS.toNanos(1)) {
                       // loopCount seconds in nanoseconds divided by the time that passed gives
                       // frames per second; for example, 10 frames over 1,050,000,000 ns gives
                       // about 9.52.
                       double elapsedFpsCount = TimeUnit.SECONDS.toNanos(loopCount);
                        mMeasuredFps = (float) (elapsedFpsCount / elapsedFpsTime);

                       restartTime = startTime;
                       loopCount = 0;
                   }

	   /*ゲーム処理*/
               if(nextScene>=0){

                               // A pending scene request in nextScene (0 or more) is applied here,
                               // once, on the loop thread. nextScene is then reset to -1, so each
                               // scene's entry sound and setup run only on the frame the scene is
                               // entered. The touch handler never sets scene directly; it only
                               // writes nextScene, and takes no tap while it is pending. Because
                               // nextScene starts at S_TITLE, the first frame enters it.
                               scene = nextScene;

	                              nextScene = -1;
	                              if(scene == S_TITLE){
	                            	  message = "Touch UP Start";
	                            	  time =10;
	                              }else if(scene == S_PLAY){
	                            	  pasuflg = true;
	                            	  message = null;

	                              }else if(scene == S_CLEARTOUCH){
	                            	  if(Global.setting_BGM == 0 ){
	                            	  mp.pause();
	                            	  }
	                            	  sp.play(soundId[7], 2.0f, 2.0f, 0, 0, 1.0f);//クリア
	                              }else if(scene == S_CLEAR){
	                            	  // rand(100) returns 0 to 99, so about one time in four an
	                            	  // interstitial ad is requested.
	                            	  if(rand(100) < 25 ){
        								loadInterstitialAd();

	                            	  }
	                            	  win++;
	                            	  Global.analytics.trackEvent("Game", "Click", "GameWin_" + stage , 1);

	                            	  // With costume 2, the result is saved under both stage + 200
	                            	  // and stage.
	                            	  if(Global.costume == 2){
	                            		  Global.gameActivity.dbAdapter.StageUpdate(stage + 200, "true", "true",win,lose);
	                            		  Global.gameActivity.dbAdapter.StageUpdate(stage, "true", "true",win,lose);

	                            	  }else{
	                            	  Global.gameActivity.dbAdapter.StageUpdate(stage, "true", "true",win,lose);
	                            	  }

	                            	  // Saving happens before the activity is told the game is
	                            	  // over.
	                            	  Global.gameActivity.gameover();
	                              }else if(scene == S_GAMEOVERTOUCH){
	                            	  message = "GAMEOVER";
	                              }else if(scene == S_GAMEOVER){
	                            	  if(rand(100) < 25 ){
        								loadInterstitialAd();

	                            	  }
	                            	  if(Global.setting_BGM == 0 ){
		                            	  mp.pause();
		                            	  }
	                            	  sp.play(soundId[3], 2.0f, 2.0f, 0, 0, 1.0f);//ゲームオーバー
	                            	  lose++;
	                            	  Global.analytics.trackEvent("Game", "Click", "GameLose_"+stage , 1);

	                            	  Global.gameActivity.dbAdapter.StageUpdate(stage, "false", "false",win,lose);

	                              }else if(scene == S_WIN){
	                            	  // Restarts the point-text fade that S_WIN draws.
	                            	  anime = 0;
	        	            	      sp.play(soundId[0], 2.0f, 2.0f, 0, 0, 1.0f);//勝ち
	                              }else if(scene == S_LOSE){
	        	            	      sp.play(soundId[5], 2.0f, 2.0f, 0, 0, 1.0f);//負け
	                              }else if(scene == S_SELECT){
	        	            	      sp.play(soundId[8], 2.0f, 2.0f, 0, 0, 1.0f);//ジャンケン
	                              }else if(scene == S_HANTEI){
	        	            	      sp.play(soundId[9], 2.0f, 2.0f, 0, 0, 1.0f);//ポン
	                              }else if(scene == S_SELECT2){
	        	            	      sp.play(soundId[10], 2.0f, 2.0f, 0, 0, 1.0f);//あいこ
	                              }else if(scene == S_HANTEI2){
	        	            	      sp.play(soundId[11], 2.0f, 2.0f, 0, 0, 1.0f);//しょ
	                              }
                           }



           //描画処理
	    	try {
                // Every frame draws the background first and then the current scene on top of it,
                // decoding each overlay image again on every frame.
                canvas = holder.lockCanvas();
                canvas.drawBitmap(background,0,0, null);
	            if(scene == S_TITLE){

		            if(Global.costume == 1){
		          	  bmp = readBitmap(this.getContext(), "chara" + stage + "_game_start");
		            }else {
		          	  bmp = readBitmap(this.getContext(), "chara" + stage + "b_game_start");
		            }
		           canvas.drawBitmap(bmp, 0.0f, 0.0f, null);
	            }else if(scene == S_SELECT ){
	            	bmp = readBitmap(this.getContext(), "logo_toss");
	        		canvas.drawBitmap(bmp, 0, 280, null);

	        	  canvas.drawBitmap(button[1], 90, 636, null);
	              canvas.drawBitmap(button[2], 200, 636, null);
	              canvas.drawBitmap(button[0], 310, 636, null);


	            }else if(scene == S_HANTEI ){
	            	// Shows the opponent's hand from yourhand in the middle and the player's
	            	// chosen button alone at the bottom centre.
	            	canvas.drawBitmap(chara[yourhand], 140, 320, null);
	            	bmp = readBitmap(this.getContext(), "logo_pon");
	        		canvas.drawBitmap(bmp, 0, 200, null);

	    			canvas.drawBitmap(button[myhand], 200, 636, null);


	            }
	            else if(scene == S_SELECT2 ){

	            	bmp = readBitmap(this.getContext(), "logo_toss2");
	        		canvas.drawBitmap(bmp, 0, 280, null);

	        	  canvas.drawBitmap(button[1], 90, 636, null);
	              canvas.drawBitmap(button[2], 200, 636, null);
	              canvas.drawBitmap(button[0], 310, 636, null);


	            }else if(scene == S_HANTEI2 ){
	            	canvas.drawBitmap(chara[yourhand], 140, 320, null);
	            	bmp = readBitmap(this.getContext(), "logo_sho");
	        		canvas.drawBitmap(bmp, 0, 200, null);

	    			canvas.drawBitmap(button[myhand], 200, 636, null);



	        	  }else if(scene == S_WIN ){
	        	  if(Global.costume == 1){
		          bmp = readBitmap(this.getContext(), "chara"  + stage + "_lose" + charamap);
	        	  }else {
			      bmp = readBitmap(this.getContext(), "chara"  + stage + "b_lose" + charamap);

	        	  }
		          canvas.drawBitmap(bmp, 0.0f, 0.0f, null);

	              // The fade goes up by 5 per frame until it passes 250; for example, after 50
	              // frames anime is 250, so the text is drawn at alpha 5 and y 300, and one frame
	              // later it is at alpha 0 and y 299, where it stays.
	              paint.setAlpha(255-anime);
	              if(anime<=250){
	            	  anime += 5;
	              }
	              if(Global.kakin_Point2x_flg == 1 ){
	                  bmp = readBitmap(this.getContext(), "text_pointget2");
	              }else{
	            	  bmp = readBitmap(this.getContext(), "text_pointget");
	              }
	              canvas.drawBitmap(bmp, 0.0f,350-anime/5, paint);

	            }else if(scene == S_LOSE){
	            	  if(Global.costume == 1){
	                  bmp = readBitmap(this.getContext(), "chara"  + stage + "_win");
	            	  }else{
	            	  bmp = readBitmap(this.getContext(), "chara"  + stage + "b_win");
	            	  }
		              canvas.drawBitmap(bmp, 0.0f, 0.0f, null);

	            }else if(scene == S_CLEARTOUCH ){
	            	if(Global.costume == 1){
	      	          bmp = readBitmap(this.getContext(), "chara" + stage + "_game_end");
	      	        }else{
	      	        bmp = readBitmap(this.getContext(), "chara" + stage + "b_game_end");
	      	        }
	      	        canvas.drawBitmap(bmp, 0.0f, 0.0f, null);

	      		    bmp = readBitmap(this.getContext(), "test_gameclear");
	      		    canvas.drawBitmap(bmp, 0, 350, null);

			    }else if(scene == S_GAMEOVERTOUCH ){
			    	if(Global.costume == 1){
		      	          bmp = readBitmap(this.getContext(), "chara" + stage + "_game_continue");
		      	        }else{
		      	        bmp = readBitmap(this.getContext(), "chara" + stage + "b_game_continue");
		      	        }
		      				            canvas.drawBitmap(bmp, 0.0f, 0.0f, null);

	            	   bmp = readBitmap(this.getContext(), "text_continue");
	            	   canvas.drawBitmap(bmp, 0, 350, null);

	          	   // The number image follows the countdown, "continue10" down to "continue0".
	          	   if(time >=0){
	          	      bmp = readBitmap(this.getContext(), "continue" + time);
	          	   }
	          	   canvas.drawBitmap(bmp, 0, 50, null);
	               bmp = readBitmap(this.getContext(), "button_restart");
	      		   canvas.drawBitmap(bmp, 120, 460, null);

		      		 bmp = readBitmap(this.getContext(), "ticket");
				     canvas.drawBitmap(bmp, 370, 0, null);

	      		   // Ticket count shown as two digit images; for example, 7 tickets draws "num0"
	      		   // and "num7".
	      		   bmp = readBitmap(this.getContext(), "num" + Global.kakin_ticket/10);
				   canvas.drawBitmap(bmp, 430, 5, null);
					bmp = readBitmap(this.getContext(), "num" + Global.kakin_ticket%10);
					canvas.drawBitmap(bmp, 450, 5, null);




	    	          // count goes from 0 up to 30 and resets, so each step of the countdown takes
	    	          // 31 frames, about 3.1 s at 10 fps, and it plays the count sound.
	    	          if(count>=30){
	    	        	  time--;
	                      sp.play(soundId[4], 2.0f, 2.0f, 0, 0, 1.0f);
	    	        	  if(time< 0){
	    	        		  nextScene = S_GAMEOVER;
	    	        		  }
	    	        	  count=0;
	    	          }else{
	    	        	  count++;
	    	          }



	    }else if(scene == S_GAMEOVER ){
	   		   bmp = readBitmap(this.getContext(), "text_gameover");
      		    canvas.drawBitmap(bmp, 0, 350, null);
	        }

	        // Lives are drawn over every scene, as two digits, only while zanki is above 0.
	        if(zanki>0){
	           bmp = readBitmap(this.getContext(), "life");
      		   canvas.drawBitmap(bmp, 365, 0, null);

      		   bmp = readBitmap(this.getContext(), "num" + zanki/10);
      		   canvas.drawBitmap(bmp, 425, 10, null);

      		   bmp = readBitmap(this.getContext(), "num" + zanki%10);
			   canvas.drawBitmap(bmp, 450, 10, null);
	        }

   	    } catch (Exception e) {
           e.printStackTrace();
          } finally {
               try {
                holder.unlockCanvasAndPost(canvas);
             } catch (Exception e) {
                e.printStackTrace();
                // A canvas that can't be posted ends the loop.
                thread = null;

             }
          }


           } else {
               // elapsedTime is at most timePerFrame here, so the sleep is never negative.
               long sleepTime = timePerFrame - elapsedTime;
               try {
                   TimeUnit.NANOSECONDS.sleep(sleepTime);
               } catch (InterruptedException ignored) {
               }
           }

       }

   }

//タッチパネルの処理
public boolean onTouchEvent(MotionEvent event) {
    // Screen pixels are scaled into the 480x800 surface space; for example, a tap at x 540 on a
    // 1080-pixel-wide display becomes 240.
    int x = (int)(event.getX() * (480 / (float) this.getDisplayMetrics().widthPixels));
    int y = (int)(event.getY() * (800 / (float) this.getDisplayMetrics().heightPixels));
    int action = event.getAction();

    switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
           	// A tap waits until the loop has applied the scene that the last tap asked for, so
           	// a second tap can't take the same round again.
           	if(nextScene >= 0){
           		break;
           	}
           	if(scene == S_TITLE){
               nextScene = S_SELECT;

           	}else if (scene == S_SELECT||scene == S_SELECT2){
               // Tap areas sit under the drawn buttons: rock at x 81 to 180, scissors at 191 to
               // 290 and paper at 301 to 400, all below y 636. Taps in the gaps between them do
               // nothing.
               if (y > 636 && x > 80 && x <= 180) {
            	   Global.record_rock++;
            	   myhand = 1;
            	   // The opponent's hand is chosen when the player taps, so the judge scene can
            	   // draw it straight away.
            	   yourhand = rand(3);
            	   if(scene==S_SELECT2){
            		   nextScene = S_HANTEI2;
            	   }else{
            		   nextScene = S_HANTEI;
            	   }
               } else if (y > 636 && x > 190 && x <= 290) {
                  // チョキを押した場合
            	   Global.record_scissors++;
            	   myhand = 2;
            	   yourhand = rand(3);
            	   if(scene==S_SELECT2){
            		   nextScene = S_HANTEI2;
            	   }else{
            		   nextScene = S_HANTEI;
            	   }
               }
               else if (y > 636 && x > 300 && x <= 400) {
                  // パーを押した場合
            	   Global.record_paper++;
            	   myhand = 0;
            	   yourhand = rand(3);
            	   if(scene==S_SELECT2){
            		   nextScene = S_HANTEI2;
            	   }else{
            		   nextScene = S_HANTEI;
            	   }
               }




           	}else if(scene == S_HANTEI||scene == S_HANTEI2){
           		// The player wins when yourhand equals (myhand + 1) % 3 (paper 0 beats rock 1,
           		// rock 1 beats scissors 2, scissors 2 beats paper 0), draws on the same hand and
           		// loses otherwise.
           		switch (myhand){
             		case 0:
             	  		if (yourhand==0){
             	  			//あいこ
             	  			nextScene = S_SELECT2;
             	  		}else if(yourhand ==1){
                  		//勝利
	                	  charamap--;
	                	  winningstreak++;
	                	  // A win that brings charamap to 0 clears the stage; otherwise it
	                	  // switches to the background for the new count and adds 10 points, or 20
	                	  // when Global.kakin_Point2x_flg is 1.
	                	  if(charamap<=0){
	                		  nextScene = S_CLEARTOUCH;
	                	  }else{
		                	  if(Global.costume == 1){
		                      background = readBitmap(this.getContext(), "chara" + stage + "_" + charamap );
		                	  }else if(Global.costume == 2){
		    		           background = readBitmap(this.getContext(), "chara" + stage + "b_" + charamap );
		    		          }
		                	  bmp = readBitmap(this.getContext(), "chara"  + stage + "_lose" + charamap);

	                		  nextScene = S_WIN;
		                	  if(Global.kakin_Point2x_flg ==1 ){
			                	  point += 20;
		                	  }else{
				                  point += 10;
		                	  }
	                	  }
	                }else{
	                	//敗北チョキ
   		     		  if(Global.record_winningstreak < winningstreak){
    		     			  Global.record_winningstreak = winningstreak;
    		        	  }
    		        	  // A loss first stores the streak into Global.record_winningstreak if it
    		        	  // beats the record, then resets the streak and takes a life.
    		        	  winningstreak = 0;
    		        	  zanki--;
	                	  if( zanki <= 0 ){
	                		  // The last life goes below 0, so with 1 life left zanki ends at -1
	                		  // and the lives display disappears until a continue resets it.
	                		  zanki--;
	                		  nextScene = S_GAMEOVERTOUCH;
		                	  sp.play(soundId[1], 2.0f,2.0f, 0, 0, 1.0f);//life0

	                	  }else {
	                	      nextScene = S_LOSE;
	                	  }


	                }

             		break;
             		case 1:
	            	  // Rock: paper beats it, rock draws and scissors loses to it; each branch
	            	  // uses the same win and loss steps as case 0.
	            	  if(yourhand ==0 ){
	            		 //敗北パー
			        	  if(Global.record_winningstreak < winningstreak){
				        	  Global.record_winningstreak = winningstreak;
				          }
			        	  winningstreak = 0;
			        	  zanki--;
	   		        	if( zanki <= 0 ){
	            			zanki--;
	            			nextScene = S_GAMEOVERTOUCH;
		                	sp.play(soundId[1], 2.0f, 2.0f, 0, 0, 1.0f);//life0

	      		        	}else{

	            			nextScene = S_LOSE;
	            	    	}





	            	 }else if(yourhand ==1 ){
	            		//あいこ

	            			nextScene = S_SELECT2;



	            	 }else{
	            		 //勝利チョキ
	            		 		charamap--;
		                	  	winningstreak++;
		                	  if(charamap<=0){
		                		  nextScene = S_CLEARTOUCH;
		                	  }else{
		        		           if(Global.costume == 1){
				                      background = readBitmap(this.getContext(), "chara" + stage + "_" + charamap );
				                	  }else if(Global.costume == 2){
				    		           background = readBitmap(this.getContext(), "chara" + stage + "b_" + charamap );
				    		          }
		                		  nextScene = S_WIN;

			                	  	  if(Global.kakin_Point2x_flg ==1 ){
				                	  point += 20;
			                	  	  }else{
					                  point += 10;
			                	  	  }
		                	  }

	                 }
	               	 	break;

             		case 2:
	            	  // Scissors: it beats paper and loses to rock, and scissors draws.
	            	  if(yourhand ==0 ){
	                //勝利パー
            		  	charamap--;
            		  	winningstreak++;
                	  if(charamap<=0){
                		  nextScene = S_CLEARTOUCH;
                	  }else{
	                	  if(Global.costume == 1){
	                      background = readBitmap(this.getContext(), "chara" + stage + "_" + charamap );
	                	  }else if(Global.costume == 2){
	    		           background = readBitmap(this.getContext(), "chara" + stage + "b_" + charamap );
	    		          }
                		  nextScene = S_WIN;
	                	  if(Global.kakin_Point2x_flg ==1 ){
		                	  point += 20;
	                	  }else{
			                  point += 10;
	                	  }
                	  }
                                 }else if(yourhand ==1 ){
                	  //敗北グー
		        	  if(Global.record_winningstreak < winningstreak){
			        	  Global.record_winningstreak = winningstreak;
			          }
		        	  winningstreak = 0;
		        	  zanki--;
			        	if( zanki <= 0 ){
		        			zanki--;
		        			nextScene = S_GAMEOVERTOUCH;
		                	  sp.play(soundId[1], 2.0f, 2.0f, 0, 0, 1.0f);//life0

		        	  }else{

		        			nextScene = S_LOSE;
		        	  }

	                     }else{
	                	 //あいこ


	                    			nextScene = S_SELECT2;


	                     }
	               	 	break;


             		}

           	}else if(scene == S_WIN){

           		// After a round's result, a tap starts the next throw.
           		nextScene = S_SELECT;



           	}else if(scene == S_LOSE){

           	nextScene = S_SELECT;

           	}else if(scene == S_CLEARTOUCH){
           		nextScene = S_CLEAR;

           	}else if(scene == S_GAMEOVER){
           		Global.gameActivity.gameover();

           	}else if(scene == S_GAMEOVERTOUCH){
           		// The restart button at x 121 to 360, y 461 to 559 uses one ticket to restore full
           		// lives and the countdown. With no tickets, a tap there does nothing.
           		if (y > 460 && y < 560 && x > 120 && x <= 360) {
           			if(Global.kakin_ticket > 0){
           				Global.kakin_ticket--;
           				nextScene = S_SELECT;
           				sp.play(soundId[2], 2.0f, 2.0f, 0, 0, 1.0f);//continue
           				zanki = Global.kakin_ballUp + 3;
           				time = 10;
           			}
           		}else{
           			// A tap anywhere else also advances the countdown by one, on top of the
           			// frame-timed steps.
           			sp.play(soundId[4], 2.0f, 2.0f, 0, 0, 1.0f);
           			time--;
           			if(time < 0){
           				nextScene = S_GAMEOVER;
           			}
           		}
           	}

           	break;
    }
    // Every touch event is consumed, including the ones that change nothing.
    return true;
}


	//キーを押された時の処理
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false, so this view does not handle it; every other key returns true and is
        // consumed.
        switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                break;
                default:

                return true;
        }
		return false;
    }
    /**
     * Asks the activity's default display for its size; if Global.gameActivity is null, the
     * metrics keep their initial values.
     */
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
         if (Global.gameActivity != null) {
             Global.gameActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         }
         return metrics;
    }

	private static Bitmap readBitmap(Context context, String name){
   	 // Looks up a drawable by name in this package and decodes it into a new Bitmap on every call.
   	 int resID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
   	 return BitmapFactory.decodeResource(context.getResources(), resID);
   }
	private void loadInterstitialAd(){

		// run and onTouchEvent call this from the loop thread and the UI thread, so the ad work is
		// posted to the activity's UI handler; it is skipped when Global.kakin_Ad_flg is 1.
		gameActivity.uihandler.post(new Runnable() {
			@Override
			public void run() {
    			 if(Global.kakin_Ad_flg != 1 ){
    				  new InterstitialAdManager(gameActivity).load(false);
    			 }
			}
		});


	}
    private static int rand(int n)
    {
        // Each call seeds a new Random from the clock plus free memory; >>> 1 clears the sign bit,
        // so the result is always 0 to n - 1, for example 0, 1 or 2 when n is 3.
        long t = System.currentTimeMillis() + Runtime.getRuntime().freeMemory();
        Random r = new Random(t);
        return ((r.nextInt() >>> 1) % n);
     }
}
