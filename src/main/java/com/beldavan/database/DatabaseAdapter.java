/*
 * Wraps the app's one SQLite file. The helper creates six tables and their first rows when the
 * file is first made, open() obtains a writable handle, and each getter or update runs one
 * statement on it. open() must come before any query, and close() ends the adapter, so later
 * queries fail. The single-row tables, setting and record, always use id 0 with replace, so the
 * first save inserts and later saves overwrite.
 */
package com.beldavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldavan.moetosssp.Global;

/**
 * 
 * データベースのアダプタクラスです。 課金状況、設定、ポイント、ステージ、記録、スコアを保存する
 */
public class DatabaseAdapter {

	/** DB名 */
	static final String DATABASE_NAME = "moetosssp.db";

	/** DBバージョン */
	static final int DATABASE_VERSION = 1;

	/** 課金ID 0:広告削除 1:ギャラリー 2:POINT2X 3:BallUp 4:チケット 20:キャラ */
	static final int[] KAKIN_IDS = { 0, 1, 2, 3, 4, 20 };

	private final DatabaseHelper helper;

	/**
	 * Null until open(); it then holds the helper's writable handle, which close() closes through
	 * the helper.
	 */
	private SQLiteDatabase db;

	/**
	 * SQLiteOpenHelper runs onCreate only when the database file does not yet exist, so the seed
	 * rows are written once per install.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE kakin (id INTEGER PRIMARY KEY, value INTEGER)");
			db.execSQL("CREATE TABLE setting (id INTEGER PRIMARY KEY, bgm INTEGER, se INTEGER, voice INTEGER)");
			db.execSQL("CREATE TABLE player (name TEXT, point INTEGER)");
			db.execSQL("CREATE TABLE stage (stage INTEGER PRIMARY KEY, active TEXT, clear TEXT, win INTEGER, lose INTEGER)");
			db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY, rock INTEGER, paper INTEGER, scissors INTEGER, winningstreak INTEGER)");
			db.execSQL("CREATE TABLE score (name TEXT, score INTEGER)");
			// Each purchase id starts at 0, so kakin() finds a row for these ids. The setting and
			// record tables get no row until their first save.
			for (int id : KAKIN_IDS) {
				db.execSQL("INSERT INTO kakin (id, value) VALUES (?, ?)", new Object[] { id, 0 });
			}
			db.execSQL("INSERT INTO player (name, point) VALUES (?, ?)", new Object[] { "Player", 0 });
			// ステージ1は最初から遊べる
			db.execSQL("INSERT INTO stage VALUES (?, ?, ?, ?, ?)", new Object[] { 1, "true", "false", 0, 0 });
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DatabaseAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/** 課金状況 (id, value) */
	public Cursor GetKakin() {
		return db.rawQuery("SELECT id, value FROM kakin", null);
	}

	public void KakinUpdate(int id, int value) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("value", value);
		// replace inserts the row, or overwrites the one with the same id, because id is the
		// primary key.
		db.replace("kakin", null, values);
	}

	/** コンティニューチケット数 */
	public int GetTicket() {
		return kakin(4);
	}

	/** 追加ライフ数 */
	public int GetBall() {
		return kakin(3);
	}

	/**
	 * longForQuery returns the first column of the first row and throws when there is none. So
	 * only the seeded ids, or ids stored by KakinUpdate, can be read.
	 */
	private int kakin(int id) {
		return (int) DatabaseUtils.longForQuery(db, "SELECT value FROM kakin WHERE id = ?", new String[] { String.valueOf(id) });
	}

	/** 設定 (bgm, se, voice) 0:ON 1:OFF */
	public Cursor GetSetting() {
		return db.rawQuery("SELECT bgm, se, voice FROM setting", null);
	}

	public void SettingUpdate(int bgm, int se, int voice) {
		ContentValues values = new ContentValues();
		// The id is always 0, so the table keeps one row.
		values.put("id", 0);
		values.put("bgm", bgm);
		values.put("se", se);
		values.put("voice", voice);
		db.replace("setting", null, values);
	}

	public int getPoint() {
		// Reads the first player row; onCreate inserts exactly one.
		return (int) DatabaseUtils.longForQuery(db, "SELECT point FROM player", null);
	}

	public void pointUpdate(int point) {
		ContentValues values = new ContentValues();
		values.put("point", point);
		// With no where clause, every player row gets the point; only the single seeded row
		// exists.
		db.update("player", values, null, null);
	}

	public String textUsername() {
		return DatabaseUtils.stringForQuery(db, "SELECT name FROM player", null);
	}

	/** 全ステージ (stage, active, clear) */
	public Cursor GetStage() {
		return db.rawQuery("SELECT stage, active, clear FROM stage", null);
	}

	/** ステージの勝敗 (stage, win, lose) */
	public Cursor GetStageGame(int stage) {
		return db.rawQuery("SELECT stage, win, lose FROM stage WHERE stage = ?", new String[] { String.valueOf(stage) });
	}

	/** 勝敗数はそのまま (新しいステージは0勝0敗) */
	public void StageUpdate(int stage, String active, String clear) {
		ContentValues values = new ContentValues();
		values.put("active", active);
		values.put("clear", clear);
		// update returns the number of rows it changed. A 0 means the stage has no row yet, so one
		// is inserted with 0 wins and 0 losses: StageUpdate(3, "true", "false") on a new stage
		// stores (3, true, false, 0, 0). An existing row keeps its counts.
		if (db.update("stage", values, "stage = ?", new String[] { String.valueOf(stage) }) == 0) {
			values.put("stage", stage);
			values.put("win", 0);
			values.put("lose", 0);
			db.insert("stage", null, values);
		}
	}

	public void StageUpdate(int stage, String active, String clear, int win, int lose) {
		ContentValues values = new ContentValues();
		values.put("stage", stage);
		values.put("active", active);
		values.put("clear", clear);
		values.put("win", win);
		values.put("lose", lose);
		// Writes all five columns and replaces any row for the stage, counts included.
		db.replace("stage", null, values);
	}

	/** 記録 (rock, paper, scissors, winningstreak) */
	public Cursor GetRecord() {
		return db.rawQuery("SELECT rock, paper, scissors, winningstreak FROM record", null);
	}

	/**
	 * Copies the four Global record counters into row 0, replacing the previous totals rather than
	 * adding to them.
	 */
	public void RecordUpdate() {
		ContentValues values = new ContentValues();
		values.put("id", 0);
		values.put("rock", Global.record_rock);
		values.put("paper", Global.record_paper);
		values.put("scissors", Global.record_scissors);
		values.put("winningstreak", Global.record_winningstreak);
		db.replace("record", null, values);
	}

	/** 現時点のスコアを登録 */
	public void addScore() {
		// Appends a row on every call, since score has no key. It needs Global.gameView to be set.
		ContentValues values = new ContentValues();
		values.put("name", Global.name);
		values.put("score", Global.gameView.point);
		db.insert("score", null, values);
	}
}
