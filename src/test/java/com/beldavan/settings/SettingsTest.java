/*
 * Checks that turning BGM off in the settings screen opened from the title is stored and read back
 * at the next start.
 */
package com.beldavan.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import com.beldavan.moetosssp.App;
import com.beldavan.moetosssp.Global;
import com.beldavan.moetosssp.R;
import com.beldavan.title.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void bgmSwitchedOffStaysOffAtTheNextStart() throws Exception {
		App app = new App();
		App.click(app.open(), "SETTING");
		Activity settings = app.finished();
		App.click(settings, R.id.buttonBGM);
		assertEquals("BGM OFF", ((Button) settings.findViewById(R.id.buttonBGM)).getText().toString());
		App.back(settings);
		assertEquals(TitleActivity.class, app.finished().getClass());
		// The in-memory value is cleared first, so a 1 after the restart can only come from
		// storage; SE stays at the 0 it had.
		Global.setting_BGM = 0;
		new App();
		assertEquals(1, Global.setting_BGM);
		assertEquals(0, Global.setting_SE);
	}
}
