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
		assertEquals(More2Activity.class, app.open().getClass());
		App.back(app.top());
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
		assertTrue(app.finished().isFinishing());
	}

	@Test
	public void theAdFreePurchaseOpensTheTitleWithoutAds() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.KakinUpdate(0, 1);
		db.close();
		App app = new App();
		assertEquals(Title_PerfectActivity.class, app.open().getClass());
	}
}
