/*
 * Sells the products in PRODUCTS. A tap on a list row plays the tap sound and asks the store to
 * buy the product at that position. If the store reports a purchase, give() applies it at once;
 * otherwise a dialog says nothing was bought. Point and ticket packs add to the stored count,
 * while the other products set a flag or a count both in Global and in the kakin row with the
 * matching id. The adapter stays open until onDestroy.
 */
package com.beldavan.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldavan.android.billing.AppStore;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

/**
 * 
 * ショップ画面です。 タップした商品をストアで購入し、支払われたらすぐに反映する
 */
public class ShopActivity extends Activity implements AdapterView.OnItemClickListener {

	/** 商品ID (shop_items の並び順) */
	static final String[] PRODUCTS = { Global.POINT1, Global.POINT2, Global.POINT3, Global.POINT4,
			Global.TICKET1, Global.TICKET2, Global.TICKET3, Global.TICKET4,
			Global.PERFECT, Global.GALLERY_EXT, Global.POINT2X, Global.BALLUP };

	DatabaseAdapter dbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop);
		dbAdapter = new DatabaseAdapter(this);
		dbAdapter.open();
		((ListView) findViewById(R.id.shopList)).setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		dbAdapter.close();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Global.sp.play(Global.soundId[0], 2, 2, 0, 0, 1);
		// position indexes PRODUCTS directly, so the list rows must come in this array's order.
		if (AppStore.purchase(this, PRODUCTS[position])) {
			give(PRODUCTS[position]);
		} else {
			new AlertDialog.Builder(this)
			.setTitle("SHOP")
			.setMessage("Nothing was bought")
			.setPositiveButton("OK", null)
			.show();
		}
	}

	/** 購入した商品を反映する */
	private void give(String product) {
		// A string switch needs constant case labels, and a product with no case here changes
		// nothing.
		switch (product) {
			case Global.POINT1:
				addPoint(Global.POINT1_PACK);
				break;
			case Global.POINT2:
				addPoint(Global.POINT2_PACK);
				break;
			case Global.POINT3:
				addPoint(Global.POINT3_PACK);
				break;
			case Global.POINT4:
				addPoint(Global.POINT4_PACK);
				break;
			case Global.TICKET1:
				addTicket(Global.TICKET1_PACK);
				break;
			case Global.TICKET2:
				addTicket(Global.TICKET2_PACK);
				break;
			case Global.TICKET3:
				addTicket(Global.TICKET3_PACK);
				break;
			case Global.TICKET4:
				addTicket(Global.TICKET4_PACK);
				break;
			case Global.PERFECT:
				// Global holds the flag for this run, and kakin row 0 keeps it across runs.
				Global.kakin_Ad_flg = 1;
				dbAdapter.KakinUpdate(0, 1);
				break;
			case Global.GALLERY_EXT:
				Global.kakin_GALLERY_flg = 1;
				dbAdapter.KakinUpdate(1, 1);
				break;
			case Global.POINT2X:
				Global.kakin_Point2x_flg = 1;
				dbAdapter.KakinUpdate(2, 1);
				break;
			case Global.BALLUP:
				// The stored count is the in-memory count after the increment, not the row's old
				// value plus one.
				Global.kakin_ballUp++;
				dbAdapter.KakinUpdate(3, Global.kakin_ballUp);
				break;
		}
	}

	private void addPoint(int pack) {
		// Reads the stored point and adds the pack; for example, 500 stored plus a 100-point pack
		// stores 600.
		dbAdapter.pointUpdate(dbAdapter.getPoint() + pack);
	}

	private void addTicket(int pack) {
		// The ticket count comes from the stored count plus the pack, so Global and the row agree
		// after a purchase.
		Global.kakin_ticket = dbAdapter.GetTicket() + pack;
		dbAdapter.KakinUpdate(4, Global.kakin_ticket);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//戻る時はステージ選択へ
			Global.scene = Global.STAGE;
		}
		return super.dispatchKeyEvent(event);
	}
}
