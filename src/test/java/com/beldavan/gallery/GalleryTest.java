/*
 * Opens stage 1's gallery through the title and stage select. The gallery purchase (kakin id 1) is
 * stored, and stage 1 is marked cleared or not. The tests then check which drawable the gallery
 * view decoded, the order in which taps step through the pictures, that leaving closes the
 * database, and the menu's image save.
 */
package com.beldavan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.MotionEvent;

import com.beldavan.moetosssp.App;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private App app;

	/** Opens the gallery of stage 1 from stage select, with the gallery purchase stored. */
	private GalleryActivity open(String clear) throws Exception {
		// Stored before the App starts, so the screens find the purchase and the clear flag when
		// they open.
		App.db().KakinUpdate(1, 1);
		App.db().StageUpdate(1, "true", clear);
		app = new App();
		App.click(app.open(), "START");
		App.click(app.finished(), R.id.ImageView08);
		return (GalleryActivity) app.finished();
	}

	/**
	 * Returns the resource id that the view's current bitmap was decoded from, after one ACTION_UP
	 * at (0, 0) when tap is true.
	 */
	private static int shownAfterTap(boolean tap) {
		Gallery_perfectView view = Global.gallery_perfectView;
		if (tap) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		return shadowOf(view.bmpstg).getCreatedFromResId();
	}

	@Test
	public void aClearedStageShowsItsPicturesAndATapShowsThePreviousOneAndWraps() throws Exception {
		open("true");
		assertEquals(R.drawable.chara1_6, shownAfterTap(false));
		// Each tap shows the previous picture, and after chara1_1 it wraps to chara1_6.
		int[] previous = { R.drawable.chara1_5, R.drawable.chara1_4, R.drawable.chara1_3, R.drawable.chara1_2,
				R.drawable.chara1_1, R.drawable.chara1_6 };
		for (int picture : previous) {
			assertEquals(picture, shownAfterTap(true));
		}
	}

	@Test
	public void aStageNotClearedShowsItsLockAndLeavingClosesTheDatabase() throws Exception {
		GalleryActivity gallery = open("false");
		assertEquals(R.drawable.chara1_lock, shownAfterTap(false));
		assertEquals(R.drawable.chara1_lock, shownAfterTap(true));
		App.back(gallery);
		app.finished();
		// A query on the gallery's adapter after the activity is destroyed throws, which shows the
		// database was closed.
		assertThrows(IllegalStateException.class, () -> gallery.dbAdapter.GetStage());
	}

	@Test
	public void theMenuSavesThePictureShown() throws Exception {
		GalleryActivity gallery = open("true");
		shadowOf(gallery).clickMenuItem(1);
		List<InsertStatement> saved = shadowOf(gallery.getContentResolver()).getInsertStatements();
		assertEquals(1, saved.size());
		// Exactly one MediaStore insert, whose display name is fourteen digits followed by .jpg.
		assertTrue(saved.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d{14}\\.jpg"));
	}
}
