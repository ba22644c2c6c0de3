/*
 * Checks the adapter on a database created fresh for each test: the seed rows, how the two
 * StageUpdate forms treat the win and loss counts, and the ticket and ball-up reads. The adapter
 * is opened before every test and closed after it.
 */
package com.beldavan.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

	private final DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());

	@Before
	public void open() {
		db.open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void firstData() {
		Set<Integer> ids = new HashSet<>();
		Cursor kakin = db.GetKakin();
		while (kakin.moveToNext()) {
			ids.add(kakin.getInt(0));
			assertEquals(0, kakin.getInt(1));
		}
		assertEquals(Set.of(0, 1, 2, 3, 4, 20), ids);
		// Setting and record have no seed row; one appears only after its first save.
		assertEquals(0, db.GetSetting().getCount());
		assertEquals(0, db.getPoint());
		assertEquals("Player", db.textUsername());
		assertEquals(0, db.GetRecord().getCount());
		Cursor stage = db.GetStage();
		assertEquals(1, stage.getCount());
		stage.moveToFirst();
		assertEquals("1 true false", stage.getString(0) + " " + stage.getString(1) + " " + stage.getString(2));
	}

	@Test
	public void shortStageUpdateKeepsTheCountsThatTheLongOneStores() {
		// The long form stores 3 wins and 4 losses. The short form then changes only the flags,
		// and for stage 3, which has no row, it inserts 0 and 0.
		db.StageUpdate(2, "true", "true", 3, 4);
		db.StageUpdate(2, "false", "false");
		db.StageUpdate(3, "true", "false");
		assertEquals("2 3 4", game(2));
		assertEquals("3 0 0", game(3));
		Cursor stage = db.GetStage();
		while (stage.moveToNext()) {
			if (stage.getInt(0) == 2) {
				assertEquals("false false", stage.getString(1) + " " + stage.getString(2));
			}
		}
		// The rows are stage 1 from the seed plus stages 2 and 3 from the updates.
		assertEquals(3, stage.getCount());
	}

	@Test
	public void aStageWithNoRowHasNoGame() {
		assertEquals(0, db.GetStageGame(4).getCount());
	}

	@Test
	public void ticketsAndBallsAreTheirPurchases() {
		db.KakinUpdate(4, 5);
		db.KakinUpdate(3, 2);
		assertEquals(5, db.GetTicket());
		assertEquals(2, db.GetBall());
	}

	/**
	 * Formats "stage win lose" from the first row, for example "2 3 4".
	 */
	private String game(int stage) {
		Cursor game = db.GetStageGame(stage);
		game.moveToFirst();
		return game.getInt(0) + " " + game.getInt(1) + " " + game.getInt(2);
	}
}
