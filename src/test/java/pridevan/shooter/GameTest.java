/*
 * Plays whole games on Robolectric from level select, drawing frames by hand: aim and wall bounce,
 * where a ball settles, blasts and falling balls with their points, the new top row, the clock,
 * the complete and failed dialogs and their stored totals, pause, the bottom banner and the last
 * level. Tests open a level through GameCase, often rewrite DawView.fillarray with board, and
 * count time in frames.
 */
package pridevan.shooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends GameCase {
	/**
	 * Three different colour codes for the board; none is 99, the empty cell, so each can match.
	 */
	static final int A = 2, B = 6, C = 8;

	/**
	 * Ads holds statics that outlive a test, so the bitmap and link set in bottomBanner are
	 * cleared before the next one.
	 */
	@After
	public void noAds() {
		Ads.bottomImage = null;
		Ads.bottomAdsClickUrl = null;
	}

	/**
	 * DawView keeps its SoundManager private; reflection reaches its pool so ShadowSoundPool can
	 * tell which raw sounds were played.
	 */
	SoundPool soundPool() throws Exception {
		java.lang.reflect.Field f = DawView.class.getDeclaredField("mSoundManager");
		f.setAccessible(true);
		return ((SoundManager) f.get(view)).mSoundPool;
	}

	/**
	 * With colour 99 this counts empty cells, so 0 means the row is full.
	 */
	int ballsIn(int row, int colour) {
		int n = 0;
		for (int c : DawView.fillarray[row])
			if (c == colour)
				n++;
		return n;
	}

	@Test
	public void aimAndShoot() throws Exception {
		open(0);
		board(new int[] {0, 4, A}, new int[] {0, 0, C});
		// With C queued next, a landed shot should move C into the shooter.
		DawView.secondshooterarray[0] = C;
		// A touch below the shooter line shoots nothing.
		touch(159, 440);
		frames(1);
		assertEquals(0, view.vx, 0);
		// Nearly straight up: it hits the ball at (0,4) and stops next to it.
		shoot(B, 159, 100);
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.shoot));
		assertEquals(B, DawView.fillarray[1][4]);
		assertEquals(C, DawView.shooterarray[0]);
		// The touch below the shooter line did not count as a shot.
		assertEquals(1, view.shootcount);
		// Far to the left: it bounces off the left wall, then lands in row 0.
		DawView.shooterarray[0] = B;
		touch(10, 300);
		boolean bounced = false;
		for (int i = 0; i < 200 && view.vx != 0; i++) {
			frames(1);
			// The shot starts leftward, so a positive vx is taken as the wall bounce.
			bounced |= view.vx > 0;
		}
		assertTrue(bounced);
		assertEquals(1, ballsIn(0, B));
		assertEquals(2, view.shootcount);
	}

	@Test
	public void landsInColumnUnderItsCentre() {
		open(0);
		// Hitting (1,4) from below right, the ball's centre is 5.1 cells in: row 2 is not shifted, so column 5.
		board(new int[] {0, 4, C}, new int[] {1, 4, A});
		shoot(B, 168, 200);
		assertEquals(B, DawView.fillarray[2][5]);
		assertEquals(99, DawView.fillarray[2][4]);
	}

	@Test
	public void matchAndBlast() throws Exception {
		open(0);
		board(new int[] {0, 3, A}, new int[] {0, 0, C});
		// Two of a colour clear nothing.
		shoot(A, 159, 100);
		frames(1);
		assertEquals(A, DawView.fillarray[0][4]);
		assertEquals(A, DawView.fillarray[0][3]);
		assertFalse(DawView.isReadyToAnimate);
		// The third joins them: they go, with sound, vibration, animation and points.
		shoot(A, 159, 100);
		assertEquals(0, ballsIn(0, A) + ballsIn(1, A));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.blast));
		assertEquals(20, shadowOf(ShooterActivity.vibrate).getMilliseconds());
		assertTrue(DawView.isReadyToAnimate);
		// Animation steps one of its five frames a draw, so five draws end the blast.
		frames(5);
		assertFalse(DawView.isReadyToAnimate);
		// Three blasted and none fallen score 30, shown as the digits 3 and 0 and added to the
		// running score.
		assertEquals(30, view.displayobj.localscore);
		assertEquals(3, view.displayobj.currentFrame1);
		assertEquals("30", DawView.score);
		assertEquals(C, DawView.fillarray[0][0]);
	}

	@Test
	public void detachedBallsFall() {
		open(0);
		// (1,2) hangs from (0,3) alone, so it falls when the blast takes (0,3).
		board(new int[] {0, 3, A}, new int[] {0, 5, A}, new int[] {1, 2, B}, new int[] {0, 0, C});
		shoot(A, 159, 100);
		assertEquals(99, DawView.fillarray[1][2]);
		assertTrue(RemovingBall.ballremove);
		// 50 is 30 for the three blasted plus 20 for the one that fell, as score(3, 1) in
		// RulesTest also gives.
		assertEquals("50", DawView.score);
		// The fall is run for up to 60 frames; once ballremove clears, tempy is expected below the
		// screen's bottom edge.
		for (int i = 0; i < 60 && RemovingBall.ballremove; i++)
			frames(1);
		assertFalse(RemovingBall.ballremove);
		assertTrue(view.tempy > DawView.screenH);
	}

	@Test
	public void newRowAfter1200Frames() {
		open(0);
		int[][] before = new int[6][];
		for (int r = 0; r < 6; r++)
			before[r] = DawView.fillarray[r].clone();
		// open already drew one frame, so this makes 1199 and row 0 is unchanged; the 1200th frame
		// moves every row down by one and fills row 0.
		frames(1198);
		assertArrayEquals(before[0], DawView.fillarray[0]);
		frames(1);
		for (int r = 0; r < 6; r++)
			assertArrayEquals(before[r], DawView.fillarray[r + 1]);
		assertEquals(0, ballsIn(0, 99));
	}

	@Test
	public void clockRunsDownAndFails() throws Exception {
		open(0);
		// Level 0 starts at 3:30, kept in sec_counter as 210 seconds; open's frame plus 49 more
		// make 50 and take one second off.
		assertEquals(3, view.min_counter);
		assertEquals(30, view.sec);
		frames(49);
		assertEquals(209, view.sec_counter);
		// From 1 second left, 50 more frames reach 0 and the level fails; 41 more frames then
		// bring up the failed dialog, found by its menuf view.
		view.sec_counter = 1;
		frames(50);
		assertEquals(0, view.sec_counter);
		frames(41);
		assertTrue(dialog().findViewById(R.id.menuf) != null);
	}

	@Test
	public void targetCompletesThenReplayAndNext() throws Exception {
		open(0);
		// 200 meets level 0's target, so the level completes and its dialog shows that target.
		view.totalscore = 200;
		frames(41);
		Dialog done = dialog();
		assertEquals("200", ((TextView) done.findViewById(R.id.targettext)).getText());
		// Replay keeps level 0, deals a board with row 5 full again and sets the clock back to
		// 210.
		done.findViewById(R.id.replay).performClick();
		assertFalse(done.isShowing());
		assertEquals(0, view.level);
		assertEquals(0, ballsIn(5, 99));
		assertEquals(210, view.sec_counter);
		// Clearing the board completes it too.
		board();
		frames(42);
		dialog().findViewById(R.id.next).performClick();
		frames(1);
		assertEquals(1, view.level);
		assertEquals(400, view.target);
		assertEquals(210, view.sec_counter);
		assertEquals(0, ballsIn(5, 99));
	}

	@Test
	public void lastBallsBlastedCompleteOnce() throws Exception {
		open(0);
		// The blast takes the last balls, row 0 included; the level then ends once however long play goes on.
		board(new int[] {0, 3, A}, new int[] {0, 5, A});
		shoot(A, 159, 100);
		frames(50);
		Dialog done = dialog();
		frames(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dbhandler db = new Dbhandler(org.robolectric.RuntimeEnvironment.getApplication());
		db.GetDetailsRecordFromDb();
		assertEquals("200", Dbhandler.details.get(0).TotalScore);
		done.findViewById(R.id.next).performClick();
		frames(1);
		assertEquals(400, view.target);
	}

	/** Rows 0 to 2 of A but for a C at (0,0); an A shot straight up blasts them all, for 5000. */
	void bigBlast() {
		board(new int[] {0, 0, C});
		// Row 0 gets 8 A's beside the C and rows 1 and 2 get 9 each: 26, and 27 with the shot,
		// past the 21 that scoreTable pays 5000 for.
		for (int r = 0; r < 3; r++)
			for (int c = r == 0 ? 1 : 0; c < 9; c++)
				DawView.fillarray[r][c] = A;
		shoot(A, 159, 100);
		frames(50);
	}

	@Test
	public void totalsAddEachWonLevelOnce() throws Exception {
		open(0);
		bigBlast();
		Dialog first = dialog();
		assertEquals("5000", ((TextView) first.findViewById(R.id.scoretext)).getText());
		assertEquals("5000", ((TextView) first.findViewById(R.id.tscore)).getText());
		first.findViewById(R.id.next).performClick();
		bigBlast();
		Dialog second = dialog();
		assertEquals("10000", ((TextView) second.findViewById(R.id.tscore)).getText());
		second.findViewById(R.id.next).performClick();
		// A ball put in the shooter row, 11, fails the level, and the failed dialog's total stays
		// 10000: a lost level adds nothing.
		board(new int[] {11, 4, A});
		frames(42);
		assertEquals("10000", ((TextView) dialog().findViewById(R.id.tscore)).getText());
	}

	@Test
	public void failedDialogShowsThisTry() throws Exception {
		open(0);
		// C down column 4 to an A pair in rows 9 and 10: the third A blasts them from the shooter row.
		board(new int[] {9, 4, A}, new int[] {10, 4, A});
		for (int r = 0; r < 9; r++)
			DawView.fillarray[r][4] = C;
		shoot(A, 159, 100);
		frames(41);
		Dialog failed = dialog();
		// The failed dialog shows this try's own 30 points and 1 shot.
		assertEquals("30", ((TextView) failed.findViewById(R.id.scoretext)).getText());
		assertEquals("1", ((TextView) failed.findViewById(R.id.shoot)).getText());
	}

	@Test
	public void ballsAtShooterRowFail() throws Exception {
		open(0);
		DawView.fillarray[11][4] = A;
		frames(42);
		Dialog failed = dialog();
		// replay1 empties that cell, deals a board with row 5 full and clears levelfailediscalled.
		failed.findViewById(R.id.replay1).performClick();
		assertFalse(failed.isShowing());
		assertEquals(99, DawView.fillarray[11][4]);
		assertEquals(0, ballsIn(5, 99));
		assertFalse(view.levelfailediscalled);
	}

	@Test
	public void bottomBanner() throws Exception {
		open(0);
		ImageView banner = activity.findViewById(R.id.bottomads);
		// With no ad loaded the banner shows its built-in image and a tap opens the maker's page.
		assertEquals(R.drawable.addimagebottom, shadowOf(banner.getDrawable()).getCreatedFromResId());
		banner.performClick();
		assertEquals(Defaultdata.defaultUrl, shadowOf(activity).getNextStartedActivity().getDataString());
		// An ad that comes later shows at the next refresh, and a tap opens it.
		Ads.bottomImage = Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888);
		Ads.bottomAdsClickUrl = "http://localhost/ad";
		StartTest.refreshShows(banner, Ads.bottomImage);
		banner.performClick();
		assertEquals("http://localhost/ad", shadowOf(activity).getNextStartedActivity().getDataString());
		// An ad that is there when the game opens shows at once.
		open(0);
		banner = activity.findViewById(R.id.bottomads);
		assertTrue(StartTest.shows(banner, Ads.bottomImage));
	}

	@Test
	public void pauseThenResume() throws Exception {
		open(0);
		// Back opens the pause dialog; while it shows, 100 frames leave the clock at 210.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog pause = dialog();
		frames(100);
		assertEquals(210, view.sec_counter);
		pause.findViewById(R.id.Resume).performClick();
		assertFalse(pause.isShowing());
		frames(50);
		assertEquals(209, view.sec_counter);
		view.totalscore = 200;
		frames(41);
		assertNotNull(dialog().findViewById(R.id.next));
		// The next game's clock runs at the usual rate too.
		open(0);
		frames(49);
		assertEquals(209, view.sec_counter);
	}

	@Test
	public void pauseMainMenuAndExit() throws Exception {
		open(0);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.mainmenu).performClick();
		assertEquals(Start.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		open(0);
		assertTrue(Ads.getInstance().timerRunning);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(Ads.getInstance().timerRunning);
		// Once the finished game is destroyed, its banner timer is cancelled.
		controller.pause().stop().destroy();
		StartTest.cancelled(activity.myTimer);
	}

	@Test
	public void lastLevelCongratulates() throws Exception {
		Dbhandler db = new Dbhandler(org.robolectric.RuntimeEnvironment.getApplication());
		// Records for levels 0 to 28 unlock row 29, the thirtieth and last.
		for (int i = 0; i < 29; i++)
			db.insert_Details(Integer.toString(i), "100", "300", "10");
		open(29);
		assertEquals(29, view.level);
		view.totalscore = 15000;
		// 15000 completes it; instead of a dialog the game starts Start and finishes, storing a
		// thirtieth record.
		frames(82);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Start.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(30, db.GetTotalPlayedLevel());
		db.GetDetailsRecordFromDb();
		assertEquals("15000", Dbhandler.details.get(29).TotalScore);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}
