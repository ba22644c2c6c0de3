/*
 * Holds app-wide static state that activities share instead of passing data to each other.
 * MainActivity.onCreate fills the purchase flags, settings, sound pool and analytics, and
 * MainActivity.onResume reads scene to pick the next screen to launch. Scene codes are not
 * contiguous (0, 1, 2, 4, 6 to 11, 15), so a new code must avoid every value already taken. The
 * string constants name purchasable items, and the two character tables are filled once when the
 * class loads.
 */
package com.beldavan.moetosssp;

import android.app.ProgressDialog;
import android.media.SoundPool;

import com.beldavan.gallery.GalleryActivity;
import com.beldavan.gallery.Gallery_perfectView;
import com.beldavan.game.GameActivity;
import com.beldavan.game.GameView;
import com.beldavan.shop.ShopActivity;
import com.beldavan.stage.StageSelectActivity;

/**
 * 
 * Globalクラスです。 他のクラスとの受け渡しや共通設定などを行う
 */
public class Global {

	/** Tracker */
	public static Analytics analytics;

	/** sp */
	public static SoundPool sp;

	/** サウンドプール用 */
	public static int[] soundId = new int[4];

	/** 待ちダイアログ */
	public static ProgressDialog waitDialog;

	/** MAIN */
	public static final int MAIN = 0;

	/** TITLE */
	public static final int TITLE = 1;

	/** GAME */
	public static final int GAME = 2;

	/** STAGE */
	public static final int STAGE = 4;

	/** ACHIVE */
	public static final int ACHIVE = 10;

	/** END */
	public static final int END = 11;

	/** SHOP */
	public static final int SHOP = 6;

	/** SETTING */
	public static final int SETTING = 7;

	/** GALLERY */
	public static final int GALLERY = 8;

	/** RECORD */
	public static final int RECORD = 9;
	
	/** HELP */
	public static final int HELP = 15;
	
	/** MAXSTAGE */
	public static final int MAXSTAGE = 4;

	/** scene */
	public static int scene = TITLE;

	/** name */
	public static String name = "";

	/** score */
	public static int score = 0;

	/** stage */
	public static int stage = 0;

	/** nowstage */
	public static int nowstage = 1;

	/** stageflg */
	public static boolean stageflg = true;

	/** adflg */
	public static boolean adflg = false;

	/** record_rock */
	public static int record_rock = 0;

	/** record_paper */
	public static int record_paper = 0;

	/** record_scissors */
	public static int record_scissors = 0;

	/** record_winningstreak */
	public static int record_winningstreak = 0;

	/** time */
	public static long time = 0;

	/** GameViewのインスタンス */
	public static GameView gameView;

	/** ギャラリー */
	public static GalleryActivity gallery_Activity;

	/** ゲームActivity */
	public static GameActivity gameActivity;

	/** ショップActivity */
	public static ShopActivity shopActivity;

	/** ステージ選択Activity */
	public static StageSelectActivity stageSelectActivity;

	/** COMMENTフラグ */
	public static int commentflg = 0;

	/** ページ情報ポインタ */
	public static int page = 1;

	/** 衣装Version */
	public static int costume = 1;

	/** 課金広告フラグ */
	public static int kakin_Ad_flg = 0;

	/** 課金ギャラリーフラグ */
	public static int kakin_GALLERY_flg = 0;

	/** 課金POINT2Xフラグ */
	public static int kakin_Point2x_flg = 0;

	/** 課金BallUpフラグ */
	public static int kakin_ballUp = 0;

	/** 課金パスポートフラグ */
	public static int kakin_ticket = 0;

	/** 課金キャラUPフラグ */
	public static int kakin_chara1 = 0;

	/** 設定情報BGM */
	public static int setting_BGM = 0;

	/** 設定情報SE */
	public static int setting_SE = 0;

	/** 設定情報VOICE */
	public static int setting_Voice = 0;

	/** BestSCORE */
	public static int topscore = 0;

	/** 本日BestSCORE */
	public static int tdaytopscore = 0;

	/** 海外判定用 */
	public static String country;

	/** POINT1 */
	public static final String POINT1 = "point1";

	/** POINT2 */
	public static final String POINT2 = "point2";

	/** POINT3 */
	public static final String POINT3 = "point3";

	/** POINT4 */
	public static final String POINT4 = "point4";

	/** TICKET */
	public static final String TICKET = "ticket";

	/** BALLUP */
	public static final String BALLUP = "ballup";

	/** CHARA1 */
	public static final String CHARA1 = "chara1";

	/** POINT2X */
	public static final String POINT2X = "point2x";

	/** GALLERY_EXT */
	public static final String GALLERY_EXT = "gallery_ext";

	/** PERFECT */
	public static final String PERFECT = "perfect";

	/** TICKET1 */
	public static final String TICKET1 = "ticket1";

	/** TICKET2 */
	public static final String TICKET2 = "ticket2";

	/** TICKET3 */
	public static final String TICKET3 = "ticket3";

	/** TICKET4 */
	public static final String TICKET4 = "ticket4";
	/**
	 * Pack sizes numbered like the TICKET1 to TICKET4 and POINT1 to POINT4 keys above; the point
	 * packs run from 1000 up to 75000, so the largest holds 75 times the smallest.
	 */
	public final static int TICKET1_PACK = 1;
	public final static int TICKET2_PACK = 5;
	public final static int TICKET3_PACK = 10;
	public final static int TICKET4_PACK = 20;
	public final static int POINT1_PACK = 1000;
	public final static int POINT2_PACK = 7000;
	public final static int POINT3_PACK = 35000;
	public final static int POINT4_PACK = 75000;

	/** chara毎の登場割合 */
	public static int charamap[] = new int[111];

	/**
	 * Second table of appearance weights, sized like charamap; only indexes 0 to 3 receive values
	 * and every other slot stays 0.
	 */
	public static int charamapb[] = new int[111];

	static {
		// Runs once when Global is first loaded; the 111 slots make index 101 valid, and every
		// slot not assigned here keeps Java's default of 0, including charamap[0].
		charamap[1] = 6;
		charamap[2] = 8;
		charamap[3] = 8;
		charamap[4] = 10;
		charamap[101] = 8;

		charamapb[0] = 6;
		charamapb[1] = 6;
		charamapb[2] = 7;
		charamapb[3] = 8;
	}

	/** 必要値用物 */
	public final static int usepoint[] = { 0, 100, 100, 100, 100, 100, 100,
			100, 100, 100 };

	/**
	 * Shared view reference that stays null until some code assigns it, like the activity and view
	 * fields above.
	 */
	public static Gallery_perfectView gallery_perfectView;

}
