/*
 * Draws one character image on a fixed-size surface and lets taps step through that character's
 * images. The constructor reads the stage table through the gallery activity's database adapter
 * into a BitSet of unlocked stage numbers. It picks the alternate image set when Global.costume is
 * 2 and bit page + 200 is set, then loads the first bitmap. A drawing thread started in
 * surfaceCreated repaints bmpstg until surfaceDestroyed clears the thread field, while
 * onTouchEvent swaps bmpstg on the UI thread.
 */
package com.beldavan.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.moetosssp.Global;

import java.util.BitSet;

public class Gallery_perfectView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private volatile Thread thread;		//描画スレッド
    private SurfaceHolder holder;

    /**
     * A BitSet grows past its initial size, so the page + 200 bits checked for the second costume
     * can be set as well.
     */
    private BitSet numberset = new BitSet(12);	//解放済みのステージ

    private int imageNumber;
	int page = Global.nowstage;

	Context context;

	Bitmap bmpstg;
    public Gallery_perfectView(Context context) {
      super(context);
      this.context = context;

      //Global.gallery_perfectViewを格納
      Global.gallery_perfectView = this;

      //nowstageに対応するキャラクタを表示する
      Cursor cStage = Global.gallery_Activity.dbAdapter.GetStage();
      cStage.moveToFirst();
      //カーソルを移動しながらStage数だけループ
		for(int i = 0;i < cStage.getCount();i++){
		     // Column 0 holds the stage number as text and column 2 the active flag; rows with
		     // stage 0 or below are never marked.
		     int stage = Integer.parseInt(cStage.getString(0));//StageをString->intに変換
		     /*Activeの欄がTrue **/
		     if(cStage.getString(2).equals("true") && stage > 0){
		    	 numberset.set(stage,true);
		     }
			//Cursorを移動
			cStage.moveToNext();
		  }
		cStage.close();


		//衣装切り替え
        if(Global.costume == 2 && numberset.get(page + 200)){
    		imageNumber = Global.charamapb[page];
    		bmpstg = readBitmap(getContext(), "chara" + page + "b_" + imageNumber);
        }else{
        	if(numberset.get(page) == true){
        		imageNumber = Global.charamap[page];
        		bmpstg = readBitmap(getContext(), "chara" + page + "_" + imageNumber);
        	}else{
        		// imageNumber stays 0 here. Taps change nothing, because onTouchEvent checks the same
        		// bit.
        		bmpstg = readBitmap(getContext(), "chara" + page + "_lock");
        	}
        }

		//Holderを設定してSurfaceHolderの定数を定義
        holder = getHolder();
        holder.addCallback(this);

        //画面解像度を設定480x800
        holder.setFixedSize(480, 800);

    }
    //SurfaceHolder関数の定義部
    public void surfaceCreated(SurfaceHolder holder) {
      thread = new Thread(this);
      thread.start();
	}
    public void surfaceDestroyed(SurfaceHolder holder) {
      // Clearing this volatile field is what ends the loop in run.
      thread = null;
    }
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}

	//スレッドを回す
    public void run() {
		//スレッドが破棄されるまで描画を続ける
		while (thread != null) {
	        Canvas canvas = null;

	        try {
	      	//SurfaceHolderからCanvasにロック
	        Paint paint = new Paint();
	        canvas = holder.lockCanvas();

	        canvas.drawBitmap(bmpstg, 0, 0, null);
	        paint.setColor(Color.WHITE);
	        }
	        catch (Exception e) {}
	        finally {
	            // Unlocking in finally releases the canvas even when drawing throws; if lockCanvas
	            // returned null this call fails and the error is ignored.
	            try { holder.unlockCanvasAndPost(canvas); } catch (Exception e) {}
	        }
	      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action  = event.getAction();
    	if(numberset.get(page) == true){
    		switch(action&MotionEvent.ACTION_MASK){
		    // Images count down and wrap: with charamap[page] = 3 the taps show 3, 2, 1, then 3
		    // again.
		    case MotionEvent.ACTION_UP:
		        //前の画像へ。最初の画像なら最後に戻る
		       if(imageNumber <= 1 ){
		            	//衣装切り替え
		                if(Global.costume == 2 && numberset.get(page+200)){
		            		imageNumber = Global.charamapb[page];
		            		bmpstg = readBitmap(getContext(), "chara" + page + "b_" + imageNumber);
		                }else{
			            	imageNumber = Global.charamap[page];
			            		bmpstg = readBitmap(getContext(), "chara" + page + "_" + imageNumber);
		                }
		            }else{
		            	imageNumber--;
		                if(Global.costume == 2 && numberset.get(page+200)){
		            		bmpstg = readBitmap(getContext(), "chara" + page + "b_" + imageNumber);
		                }else{
		            	    bmpstg = readBitmap(getContext(), "chara" + page + "_" + imageNumber);
		                }
		            }
		            break;
		    	}
	    	}

    	return true;

    }
    //名前からdrawableを読み込んで返す
    private static Bitmap readBitmap(Context context, String name) {
        // Looks the drawable up by name at runtime, so callers can build the name from page,
        // costume and image number.
        int resID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), resID);
    }
}
