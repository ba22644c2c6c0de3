/*
 * Tests stage select, opened from the title with a chosen number of points stored beforehand. It
 * covers the digit pictures for points, tickets and lives, paging through four stages, spending
 * points to unlock a stage or a costume, the dialogs that lead to the shop, and the buttons to
 * other screens. Pictures are checked by the drawable resource each ImageView was created from.
 */
package com.beldavan.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ImageView;

import com.beldavan.Achive.AchiveActivity;
import com.beldavan.database.DatabaseAdapter;
import com.beldavan.game.GameActivity;
import com.beldavan.moetosssp.App;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;
import com.beldavan.settings.SettingsActivity;
import com.beldavan.shop.ShopActivity;
import com.beldavan.title.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageSelectActivityTest {

	/** Stores the points, then opens stage select from the title. */
	private static App open(int point) throws Exception {
		App.db().pointUpdate(point);
		App app = new App();
		App.click(app.open(), "START");
		app.finished();
		return app;
	}

	private static int image(Activity activity, int id) {
		// Robolectric's shadow of the drawable gives the resource id it was created from, which
		// tells which digit or name picture is on screen.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theFirstLaunchGivesTwoTicketsShownWithThePointsAndLives() throws Exception {
		App app = open(1234);
		// Answers the dialog shown on this first launch before the digits are read.
		App.answer(DialogInterface.BUTTON_POSITIVE);
		Activity stage = app.top();
		assertEquals(R.drawable.num0, image(stage, R.id.imageView_ticketnum10));
		assertEquals(R.drawable.num2, image(stage, R.id.imageView_ticketnum1));
		assertEquals(R.drawable.num0, image(stage, R.id.imageView_lifenum10));
		assertEquals(R.drawable.num3, image(stage, R.id.imageView_lifenum1));
		// 1234 is spread over five digit places with a leading zero: 0, 1, 2, 3, 4 from the
		// ten-thousands down.
		int[] digits = { R.id.ImageView_num10000, R.id.ImageView_num1000, R.id.ImageView_num100, R.id.ImageView_num10, R.id.ImageView_num1 };
		int[] shown = { R.drawable.num0, R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4 };
		for (int i = 0; i < digits.length; i++) {
			assertEquals(shown[i], image(stage, digits[i]));
		}
		assertEquals(2, App.db().GetTicket());
	}

	@Test
	public void theArrowsPageThroughStagesOneToFour() throws Exception {
		App app = open(0);
		Activity stage = app.top();
		// Starting on stage 1, four Right clicks show stages 2, 3, 4 and then 1 again, so paging
		// wraps around.
		int[] names = { R.drawable.box_name2, R.drawable.box_name3, R.drawable.box_name4, R.drawable.box_name1 };
		for (int name : names) {
			App.click(stage, R.id.ImageView_Right);
			assertEquals(name, image(stage, R.id.imageView_Name));
		}
		App.click(stage, R.id.ImageView_Right);
		App.click(stage, R.id.imageView_Left);
		assertEquals(R.drawable.box_name1, image(stage, R.id.imageView_Name));
	}

	@Test
	public void aClosedStageOpensForItsPointsAndStarts() throws Exception {
		App app = open(100);
		App.click(app.top(), R.id.ImageView_Right);
		assertEquals(R.drawable.button_play_lock, image(app.top(), R.id.ImageView_play));
		App.click(app.top(), R.id.ImageView_play);
		App.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Global.nowstage == 2 || Global.nowstage == 101);
		assertEquals(GameActivity.class, app.finished().getClass());
		DatabaseAdapter db = App.db();
		// Unlocking stage 2 spent all 100 stored points and added one game row for stage 2.
		assertEquals(0, db.getPoint());
		Cursor game = db.GetStageGame(2);
		assertEquals(1, game.getCount());
	}

	@Test
	public void afterTenWinsTheSecondCostumeOpensForItsPointsOnce() throws Exception {
		// Stores stage 1 with the ten wins named in the test before App starts.
		App.db().StageUpdate(1, "true", "true", 10, 0);
		App app = open(100);
		// Costume 2 is selected only for this click and answer; the finally puts costume 1 back so
		// later tests start from it.
		Global.costume = 2;
		try {
			App.click(app.top(), R.id.ImageView_play);
			App.answer(DialogInterface.BUTTON_POSITIVE);
		} finally {
			Global.costume = 1;
		}
		Cursor costume = App.db().GetStageGame(201);
		assertEquals(1, costume.getCount());
	}

	@Test
	public void withoutPointsOrTheGalleryTheDialogsLeadToTheShop() throws Exception {
		// 99 points is one short of the 100 that unlocking stage 2 costs in
		// aClosedStageOpensForItsPointsAndStarts.
		App app = open(99);
		App.click(app.top(), R.id.ImageView_Right);
		App.click(app.top(), R.id.ImageView_play);
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// The first answer confirms the unlock; the second answers the shortage alert and returns
		// its message.
		assertEquals("Lack of points", App.answer(DialogInterface.BUTTON_POSITIVE));
		App.back(app.finished());
		// Without the gallery purchase, the gallery button asks first, and the positive answer
		// opens the shop.
		App.click(app.finished(), R.id.ImageView08);
		App.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ShopActivity.class, app.finished().getClass());
	}

	@Test
	public void buttonsOpenTheirScreensAndBackGoesToTheTitle() throws Exception {
		App app = open(0);
		App.click(app.top(), "RECORD");
		assertEquals(AchiveActivity.class, app.finished().getClass());
		App.back(app.top());
		App.click(app.finished(), "SETTING");
		assertEquals(SettingsActivity.class, app.finished().getClass());
		App.back(app.top());
		App.click(app.finished(), "START");
		App.back(app.finished());
		assertEquals(TitleActivity.class, app.finished().getClass());
	}
}
