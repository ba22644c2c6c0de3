/*
 * Tests the shop, reached from the title through stage select. Each product is bought by clicking
 * its row, and AppStore's static paid flag decides whether a purchase changes the points, the
 * tickets and the gallery unlock.
 */
package com.beldavan.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavan.android.billing.AppStore;
import com.beldavan.gallery.GalleryActivity;
import com.beldavan.moetosssp.App;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private App app;

	/** Opens the shop from stage select. */
	private Activity open() throws Exception {
		app = new App();
		App.click(app.open(), "START");
		App.click(app.finished(), "SHOP");
		return app.finished();
	}

	private static void buy(Activity shop, String product) {
		((ListView) shop.findViewById(R.id.shopList)).performItemClick(null, Arrays.asList(ShopActivity.PRODUCTS).indexOf(product), 0);
		App.idle();
	}

	@After
	public void unpaid() {
		AppStore.setPaid(false);
	}

	@Test
	public void aPurchaseLeftUnpaidChangesNothing() throws Exception {
		Activity shop = open();
		buy(shop, Global.POINT1);
		buy(shop, Global.GALLERY_EXT);
		assertEquals("Nothing was bought", App.answer(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, App.db().getPoint());
		assertEquals(0, Global.kakin_GALLERY_flg);
	}

	@Test
	public void paidProductsTakeEffectAtOnce() throws Exception {
		Activity shop = open();
		AppStore.setPaid(true);
		buy(shop, Global.POINT1);
		buy(shop, Global.TICKET2);
		buy(shop, Global.GALLERY_EXT);
		assertEquals(Global.POINT1_PACK, App.db().getPoint());
		assertEquals(Global.TICKET2_PACK, App.db().GetTicket());
		App.back(shop);
		// After the paid gallery purchase, the gallery button opens the gallery at once; without
		// that purchase, the same button leads through a dialog to the shop.
		App.click(app.finished(), R.id.ImageView08);
		assertEquals(GalleryActivity.class, app.finished().getClass());
	}
}
