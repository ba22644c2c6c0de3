package com.beldavan.moetosssp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldavan.moetossspweb.SubmitPointServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start. Android starts the app through MainActivity; here Robolectric is its host, and this
 * class plays the host's part and no more: it starts the stand-in of the game's server behind the
 * JVM's proxy setting, builds MainActivity and opens each activity that it starts, as Android's
 * activity manager would, until the title screen is up. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		SubmitPointServer server = new SubmitPointServer();
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			Activity activity = Robolectric.setupActivity(MainActivity.class);
			System.out.println("opened " + activity.getClass().getName());
			while (!activity.getClass().getPackage().getName().equals("com.beldavan.title")) {
				Intent intent = shadowOf(activity).getNextStartedActivity();
				activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				System.out.println("opened " + activity.getClass().getName());
			}
			// MainActivity posts to the server a second after it starts
			for (int i = 0; i < 50 && server.fields().isEmpty(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("the server received " + server.fields());
		} finally {
			server.stop();
			System.setProperty("http.proxyPort", proxyPort);
		}
	}
}
