/*
 * Shows a full-screen gallery of character images with an optional ad banner on top, and lets the
 * user save the shown image to the device's picture store. onCreate stores itself in Global and
 * opens the database before it builds Gallery_perfectView, whose constructor reads both, so that
 * order must hold. The view also puts itself in Global, and onDestroy clears these shared
 * references.
 */
package com.beldavan.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.beldavan.android.customads.MediationAdManager;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

import java.util.Date;

public class GalleryActivity extends Activity {
    DatabaseAdapter dbAdapter;
    LinearLayout linearLayoutAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      //gallery_Activityを格納
      Global.gallery_Activity = this;
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // Window features must be requested before setContentView, so this call has to stay ahead of
      // the view being attached.
      requestWindowFeature(Window.FEATURE_NO_TITLE);      //タイトルバー非表示

      dbAdapter = new DatabaseAdapter(this);
      dbAdapter.open();

      Global.analytics.trackPageView("Gallery");

		//SurfaceViewを指定
      setContentView(new Gallery_perfectView(this));		//GalleryActivityに_perfectViewを乗せる
      //課金で広告を外していなければ表示
      if(Global.kakin_Ad_flg != 1){
    	  //広告用LayoutをXMLから読み込んで追加
    	  View adView = View.inflate(this, R.layout.ad, null);
    	  // The ad layout is added on top of the SurfaceView rather than replacing it, and
    	  // findViewById below can only find AdWhirlLayout after this call.
    	  this.addContentView(adView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	  LinearLayout adlayout = (LinearLayout)findViewById(R.id.AdWhirlLayout);
    	  MediationAdManager.createAd(this, adlayout, "YOUR_MEDIATION_AD_ID");
      }
	}
	/**
	 * Closes the database and drops the static references to the view, its bitmap and this
	 * activity, so none of them outlive the screen.
	 */
	public void onDestroy() {
	    dbAdapter.close();
	    super.onDestroy();
	    Global.gallery_perfectView.bmpstg = null;
	    Global.gallery_perfectView.bmpstg = null;
	    Global.gallery_perfectView = null;
	    Global.gallery_Activity = null;
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
      int action  = event.getAction();
      int keyCode = event.getKeyCode();
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
       	  //戻る時はタイトルへ
       	  if (action == KeyEvent.ACTION_DOWN) {
       		  // Only the scene changes here; super still gets the event, so the default back
       		  // handling closes the activity.
       		  Global.scene = Global.STAGE;
       	  }
          break;
      }
      return super.dispatchKeyEvent(event);
    }
	//オプションボタンを格納
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE ,1, Menu.NONE, "保存");
		return super.onCreateOptionsMenu(menu);
	}
	//オプションボタンを押した時に
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()){

			case 1:
				//表示中の画像を日時のファイル名で保存
				Date d = new Date();
				// Date counts years from 1900 and months from 0, hence the offsets, giving a title
				// of a four-digit year followed by zero-padded month, day, hour, minute and
				// second.
				MediaStore.Images.Media.insertImage(this.getContentResolver(), Global.gallery_perfectView.bmpstg, String.format("%4d%02d%02d%02d%02d%02d.jpg", (d.getYear() + 1900), (d.getMonth() + 1), d.getDate(), d.getHours(), d.getMinutes(), d.getSeconds()), null);
				return true;
				}
			return super.onOptionsItemSelected(item);
		}
}
