/*
 * Tests the title screen: which screen each button opens, the exit dialog on back, that a server
 * answer which is not a number still leaves the title up, and that a stored ad-free purchase opens
 * Title_PerfectActivity instead.
 */
package com.beldavan.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.App;
import com.beldavan.more.More2Activity;
import com.beldavan.settings.SettingsActivity;
import com.beldavan.stage.StageSelectActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		App app = new App();
		Activity title = app.open();
		App.click(title, "MORE");
		// MORE on the title opens More2Activity, while MORE on stage select opens MoreActivity.
		assertEquals(More2Activity.class, app.open().getClass());
		App.back(app.top());
		// Back returns to the same title instance, not a new one.
		assertEquals(title, app.finished());
		App.click(title, "SETTING");
		assertEquals(SettingsActivity.class, app.finished().getClass());
		App.back(app.top());
		App.click(app.finished(), "START");
		assertEquals(StageSelectActivity.class, app.finished().getClass());
	}

	@Test
	public void backAsksToExitAndOkEndsTheApp() throws Exception {
		App app = new App();
		App.back(app.open());
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// A positive answer to the exit dialog leaves the title finishing.
		assertTrue(app.finished().isFinishing());
	}

	@Test
	public void aBannerListThatIsNotANumberLeavesTheTitleUp() throws Exception {
		// Port 0 lets the system pick a free port; every path is answered with status 200 and a
		// page that is not a number.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		// The app's HTTP traffic is pointed at this server through the proxy port.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			App app = new App();
			assertEquals(TitleActivity.class, app.open().getClass());
		} finally {
			server.stop(0);
			System.setProperty("http.proxyPort", "1");
		}
	}

	@Test
	public void theAdFreePurchaseOpensTheTitleWithoutAds() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// Slot 0 set to 1 is the stored purchase that makes startup open Title_PerfectActivity in
		// place of TitleActivity.
		db.KakinUpdate(0, 1);
		db.close();
		App app = new App();
		assertEquals(Title_PerfectActivity.class, app.open().getClass());
	}
}
