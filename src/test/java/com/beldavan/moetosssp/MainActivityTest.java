/*
 * Tests the app's startup. Purchase and setting rows stored beforehand must show up in Global once
 * App starts, the title must open, and the player's name, points and level must arrive at a
 * SubmitPointServer on loopback. A second test starts without that server and expects the failure
 * alert.
 */
package com.beldavan.moetosssp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetossspweb.SubmitPointServer;
import com.beldavan.title.TitleActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startLoadsTheStoredStateOpensTheTitleAndPostsThePlayer() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// Slot 2 comes back as kakin_Point2x_flg = 1 and slot 4 as kakin_ticket = 3 after startup,
		// and SettingUpdate(1, 0, 1) comes back as BGM 1, SE 0 and Voice 1.
		db.KakinUpdate(2, 1);
		db.KakinUpdate(4, 3);
		db.SettingUpdate(1, 0, 1);
		db.close();
		SubmitPointServer server = new SubmitPointServer();
		// The app's post reaches the loopback server through the JVM's proxy settings, so the port
		// must be set before App starts.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			App app = new App();
			assertEquals(1, Global.kakin_Point2x_flg);
			assertEquals(3, Global.kakin_ticket);
			assertEquals(1, Global.setting_BGM);
			assertEquals(0, Global.setting_SE);
			assertEquals(1, Global.setting_Voice);
			assertEquals(TitleActivity.class, app.open().getClass());
			Map<String, String> fields = server.fields();
			assertEquals("Player", fields.get("user_name"));
			assertEquals("0", fields.get("user_point"));
			assertEquals("0", fields.get("user_level"));
		} finally {
			server.stop();
			// Puts the proxy port back to 1 so that this server's port does not carry over into
			// later tests.
			System.setProperty("http.proxyPort", "1");
		}
	}

	@Test
	public void withNoServerTheTransmissionFailureShows() throws Exception {
		new App();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Transmission failure", shadowOf(dialog).getMessage());
	}
}
