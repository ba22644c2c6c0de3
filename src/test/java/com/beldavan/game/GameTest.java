/*
 * Plays stage 1 through the real activities and the game's own loop thread, acting as the host for
 * the surface. startStage1 stores purchases and opens the game, surface(true) starts the loop, and
 * touch and press send touches scaled from a 480x800 layout. The loop changes the static
 * GameView.scene on its own thread, so touch polls that scene until it moves. play repeats rock
 * hands until a target scene and leaves its counts in the public statics wins, losses and hands,
 * which other test classes read after clearStage1. Each test that creates the surface destroys it
 * before ending.
 */
package com.beldavan.game;

import static com.beldavan.game.GameView.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.beldavan.database.DatabaseAdapter;
import com.beldavan.moetosssp.App;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;
import com.beldavan.stage.StageSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** wins, losses and hands played by play() */
	public static int wins, losses, hands;

	/** Stores the purchases (id, value pairs) and opens stage 1's game from stage select. */
	public static App startStage1(int... kakin) throws Exception {
		DatabaseAdapter db = App.db();
		// Takes pairs of (id, value), so the count must be even. (3, 100) stores 100 ball-ups, and
		// (2, 1, 3, 100) also buys double points.
		for (int i = 0; i < kakin.length; i += 2) {
			db.KakinUpdate(kakin[i], kakin[i + 1]);
		}
		// with stage 101 open, PLAY always starts the stage shown
		db.StageUpdate(101, "true", "false");
		// The adapter is closed before the App starts; the activities open their own.
		db.close();
		App app = new App();
		App.click(app.open(), "START");
		App.click(app.finished(), R.id.ImageView_play);
		assertTrue(app.finished() instanceof GameActivity);
		return app;
	}

	/** The host's part: the surface is created, and the game's loop starts. */
	static void surface(boolean created) throws InterruptedException {
		GameView view = Global.gameView;
		// Calls every callback the view registered, as the platform does when the surface is
		// created or destroyed.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(view.getHolder());
			} else {
				callback.surfaceDestroyed(view.getHolder());
			}
		}
		if (created) {
			// App sets GameView.scene to -1, so the wait ends once the loop sets its first scene,
			// or after about two seconds.
			waitFor(-1);
		}
	}

	/** Touches the 480x800 surface and returns the scene once the loop has taken the touch. */
	static int touch(int x, int y) throws InterruptedException {
		int before = scene;
		press(x, y);
		// Returns after the scene changes or after 100 polls of 20 ms. An unchanged result means
		// the loop did not take the touch in time.
		return waitFor(before);
	}

	static void press(int x, int y) {
		DisplayMetrics metrics = Global.gameView.getDisplayMetrics();
		// Scales from the 480x800 layout to the display: on a 320x480 display, (240, 400) becomes
		// (160, 240).
		Global.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				x * metrics.widthPixels / 480f, y * metrics.heightPixels / 800f, 0));
	}

	private static int waitFor(int before) throws InterruptedException {
		for (int i = 0; i < 100 && scene == before; i++) {
			Thread.sleep(20);
		}
		return scene;
	}

	/** Plays rock from the title or a hand's result until the game reaches the scene. */
	public static void play(int end) throws InterruptedException {
		wins = losses = hands = 0;
		for (int i = 0; scene != end; i++) {
			int before = scene;
			// At the hand choice, one tap at (130, 700) counts as a hand. At any other scene, a
			// center tap counts a win when it lands on S_WIN or S_CLEARTOUCH and a loss when it
			// lands on S_LOSE or S_GAMEOVERTOUCH.
			if (scene == S_SELECT || scene == S_SELECT2) {
				hands++;
				touch(130, 700);
			} else if (touch(240, 400) == S_WIN || scene == S_CLEARTOUCH) {
				wins++;
			} else if (scene == S_LOSE || scene == S_GAMEOVERTOUCH) {
				losses++;
			}
			// A step that leaves the scene unchanged, or a run past 1000 steps, fails the test
			// instead of looping forever.
			if (scene == before || i > 1000) {
				fail("stuck at scene " + scene);
			}
		}
	}

	public static App clearStage1() throws Exception {
		// 100 extra lives, so losses cannot end the run before the clear.
		App app = startStage1(3, 100);
		surface(true);
		play(S_CLEARTOUCH);
		// The tap at the clear screen leaves the game, and the loop below waits up to about two
		// seconds for the activity to finish.
		touch(240, 400);
		for (int i = 0; i < 100 && !app.top().isFinishing(); i++) {
			Thread.sleep(20);
		}
		// The caller then calls finished() to reach stage select.
		surface(false);
		return app;
	}

	@Test
	public void takingEveryWinClearsTheStageAndLeavingStoresThePointsAndHands() throws Exception {
		App app = clearStage1();
		// The clear takes exactly Global.charamap[1] wins.
		assertEquals(Global.charamap[1], wins);
		Activity stageSelect = app.finished();
		assertTrue(stageSelect instanceof StageSelectActivity);
		DatabaseAdapter db = App.db();
		// 10 points for every win but one.
		assertEquals(10 * (wins - 1), db.getPoint());
		Cursor game = db.GetStageGame(1);
		game.moveToFirst();
		assertEquals(1, game.getInt(1));
		assertEquals(0, game.getInt(2));
		Cursor record = db.GetRecord();
		record.moveToFirst();
		// The record's rock total equals the hands played, since play only ever chooses rock.
		assertEquals(hands, record.getInt(0));
		db.close();
	}

	@Test
	public void aWinWithDoublePointsGivesTwenty() throws Exception {
		startStage1(2, 1, 3, 100);
		surface(true);
		play(S_WIN);
		// With the double-points purchase, the first win gives 20.
		assertEquals(20, Global.gameView.point);
		surface(false);
	}

	@Test
	public void aSecondTapBeforeTheNextFrameIsNotTakenAsAnotherRound() throws Exception {
		startStage1(3, 100);
		surface(true);
		play(S_SELECT);
		int point;
		do {
			if (scene == S_LOSE) {
				touch(240, 400);
			}
			touch(130, 700);
			point = Global.gameView.point;
			// press does not wait, so this tap and the next arrive before the loop's next frame;
			// only one win's 10 points may be added.
			press(240, 400);
			touch(240, 400);
		} while (scene != S_WIN);
		assertEquals(point + 10, Global.gameView.point);
		surface(false);
	}

	@Test
	public void aTicketContinuesWithTheLivesBackElseTheCountdownClosesTheStage() throws Exception {
		// more wins than the test's losses can let it take
		Global.charamap[1] = 1000;
		App app;
		try {
			app = startStage1(4, 1);
		} finally {
			// Global.charamap is static, so the normal value goes back for later tests in this
			// JVM.
			Global.charamap[1] = 6;
		}
		surface(true);
		play(S_GAMEOVERTOUCH);
		// With one ticket and no extra lives, three losses reach the game-over prompt.
		assertEquals(3, losses);
		// The ticket continues the game at the hand choice and is used up.
		assertEquals(S_SELECT, touch(240, 500));
		assertEquals(0, Global.kakin_ticket);
		play(S_GAMEOVERTOUCH);
		assertEquals(3, losses);
		// With no ticket left, the same tap stays at the prompt.
		assertEquals(S_GAMEOVERTOUCH, touch(240, 500));
		// Ten presses that don't wait, then one touch that does, move the game to S_GAMEOVER; the
		// press after it leaves the game.
		for (int i = 0; i < 10; i++) {
			press(0, 0);
		}
		assertEquals(S_GAMEOVER, touch(0, 0));
		press(0, 0);
		surface(false);
		assertTrue(app.top().isFinishing());
		app.finished();
		Cursor stage = App.db().GetStage();
		stage.moveToFirst();
		// Stage 1's active flag is stored as "false" after the game over.
		assertEquals("false", stage.getString(1));
	}

	@Test
	public void resigningStoresTheScoreAndAfterTheGameTheReviewGivesATicket() throws Exception {
		App app = startStage1();
		App.back(app.top());
		App.answer(DialogInterface.BUTTON_POSITIVE);
		Activity stageSelect = app.finished();
		assertTrue(stageSelect instanceof StageSelectActivity);
		// The adapter has no query on the score table, so the file is opened directly.
		Cursor score = SQLiteDatabase.openDatabase(stageSelect.getDatabasePath("moetosssp.db").getPath(), null, 0)
				.rawQuery("SELECT name, score FROM score", null);
		assertTrue(score.moveToFirst());
		assertEquals("Player 0", score.getString(0) + " " + score.getInt(1));
		// no app here handles the store's link
		shadowOf(stageSelect.getApplication()).checkActivities(true);
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// The positive answer on the review dialog gives one ticket and stores the First Comment
		// preference.
		assertEquals(1, Global.kakin_ticket);
		assertTrue(stageSelect.getSharedPreferences("First Comment", 0).getBoolean("Comment", false));
	}
}
