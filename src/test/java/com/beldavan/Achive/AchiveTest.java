/*
 * Clears stage 1 through the real game, then opens the achievement screen from the screen that
 * follows. It checks the first lines there, and the record screen's rock count against the hands
 * that GameTest.play counted. Back from the record screen must return to the achievement screen.
 */
package com.beldavan.Achive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.beldavan.game.GameTest;
import com.beldavan.moetosssp.App;
import com.beldavan.moetosssp.R;
import com.beldavan.record.RecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchiveTest {

	private static String text(Activity activity) {
		return ((TextView) activity.findViewById(R.id.recordText)).getText().toString();
	}

	@Test
	public void afterAClearTheAchiveShowsTheStageAndTheRecordShowsTheHands() throws Exception {
		App app = GameTest.clearStage1();
		App.click(app.finished(), "RECORD");
		Activity achive = app.finished();
		// Stage 1 shows its clear mark and one win, while stage 2 shows zero wins.
		assertTrue(text(achive), text(achive).startsWith("STAGE 1  CLEAR  WIN 1  LOSE 0\nSTAGE 2  WIN 0"));
		App.click(achive, "RECORD");
		Activity record = app.finished();
		assertEquals(RecordActivity.class, record.getClass());
		assertTrue(text(record), text(record).startsWith("ROCK " + GameTest.hands + "\nPAPER 0\nSCISSORS 0\n"));
		App.back(record);
		assertEquals(AchiveActivity.class, app.finished().getClass());
	}
}
