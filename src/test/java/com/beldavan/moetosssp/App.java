package com.beldavan.moetosssp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.game.GameView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the tests, as Android plays it on a device: the app starts through
 * MainActivity, and each activity that an activity starts is opened, and each one that finishes
 * is destroyed, as the activity manager would. The media player knows every sound file.
 */
public class App {

	public final ActivityController<MainActivity> main;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	public App() throws InterruptedException {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// statics that an earlier test in this JVM may have left
		Global.page = 1;
		Global.commentflg = 0;
		GameView.scene = -1;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity posts to the server a second after its start: that post and its dialog
		// come before anything that the test does
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		idle();
	}

	public Activity top() {
		return stack.isEmpty() ? main.get() : stack.peek().get();
	}

	/** Opens the activity that the top one started. */
	public Activity open() throws ClassNotFoundException {
		Intent intent = shadowOf(top()).getNextStartedActivity();
		(stack.isEmpty() ? main : stack.peek()).pause();
		stack.push(Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
		return top();
	}

	/** The top activity has finished: it is destroyed and the one under it resumes. */
	public Activity finished() throws ClassNotFoundException {
		assertTrue(top().getClass().getSimpleName() + " finished", top().isFinishing());
		stack.pop().pause().stop().destroy();
		if (!stack.isEmpty()) {
			stack.peek().resume();
			return top();
		}
		main.resume();
		// MainActivity opens the screen that Global.scene names
		return main.get().isFinishing() ? main.get() : open();
	}

	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Clicks the button that shows the text. */
	public static void click(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		idle();
	}

	/** Presses a button of the dialog shown last and returns that dialog's message. */
	public static String answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		idle();
		return message;
	}

	/** An open adapter on the app's database. */
	public static DatabaseAdapter db() {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
