/*
 * Checks that an offer-wall reward reaches the stored points. Stage select's MORE screen registers
 * its receiver with OfferWall, and the test hands that receiver 50 points on top of the 7 already
 * stored, expecting 57.
 */
package com.beldavan.more;

import static org.junit.Assert.assertEquals;

import com.beldavan.moetosssp.App;

import net.metaps.sdk.OfferWall;
import net.metaps.sdk.TapHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void anOfferWallRewardAddsItsPoints() throws Exception {
		App.db().pointUpdate(7);
		App app = new App();
		App.click(app.open(), "START");
		App.click(app.finished(), "MORE");
		assertEquals(MoreActivity.class, app.open().getClass());
		OfferWall.receiver().retrieve(50, new TapHistory("1", "app", "com.example.app", "install", 0));
		assertEquals(57, App.db().getPoint());
	}
}
