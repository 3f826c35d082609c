/*
 * Checks level select and stored progress: a fresh table of 30 rows with only the first open, the
 * record saved when level 0 is completed and the next row unlocked, how replays change that
 * record, the total shown by the failed dialog, and the settings reset that empties it all. Rows
 * are read through their text views with ids 4, 5 and 6 and the icon view each row holds first.
 */
package pridevan.shooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LevelTest extends GameCase {
	/**
	 * Opens the database on the Robolectric application, the one the game writes to.
	 */
	Dbhandler db = new Dbhandler(RuntimeEnvironment.getApplication());

	static View row(Level level, int i) {
		return ((TableLayout) level.findViewById(R.id.table)).getChildAt(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int icon(View row) {
		// The icon is the first child of the row's first child.
		ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** Completes the open level with this score and these shots, and returns its stored record. */
	levelDetails complete(int score, int shots) {
		view.totalscore = score;
		view.shootcount = shots;
		// 41 frames let the completion be handled; only level 0 is played here, so record 0 is its
		// own.
		frames(41);
		db.GetDetailsRecordFromDb();
		return Dbhandler.details.get(0);
	}

	@Test
	public void freshLevelSelect() {
		Level level = Robolectric.buildActivity(Level.class).setup().get();
		assertEquals(30, ((TableLayout) level.findViewById(R.id.table)).getChildCount());
		for (int i = 0; i < 30; i++) {
			View row = row(level, i);
			// Id 4 shows the level's target, and ids 5 and 6 read "00" while no record exists.
			assertEquals(Integer.toString(level.targetArray[i]), text(row, 4));
			assertEquals("00", text(row, 5));
			assertEquals("00", text(row, 6));
			assertEquals(i == 0 ? R.drawable.unlock1 : R.drawable.lock, icon(row));
			assertEquals(i == 0, row.isClickable());
			if (i > 0)
				assertFalse(row.performClick());
		}
		assertNull(shadowOf(level).getNextStartedActivity());
		row(level, 0).performClick();
		assertEquals(ShooterActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Level.levelIndex);
		assertTrue(level.isFinishing());
		level = Robolectric.buildActivity(Level.class).setup().get();
		level.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Start.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void completingSavesRecordAndUnlocks() {
		open(0);
		// Completing level 0 stores it under "0"; row 0 then shows 300 and 10 in ids 5 and 6, row
		// 1 opens and row 2 stays locked.
		levelDetails first = complete(300, 10);
		assertEquals("0", first.LEVEL);
		Level level = Robolectric.buildActivity(Level.class).setup().get();
		assertEquals("300", text(row(level, 0), 5));
		assertEquals("10", text(row(level, 0), 6));
		assertEquals(R.drawable.unlock2, icon(row(level, 1)));
		assertEquals(R.drawable.lock, icon(row(level, 2)));
		// Replays: the same or better with no more shots replaces the record.
		levelDetails better = complete(400, 8);
		assertEquals("400", better.BestScore);
		assertEquals("8", better.TotalShoot);
		// Better with more shots keeps the stored shots.
		levelDetails moreShots = complete(500, 12);
		assertEquals("500", moreShots.BestScore);
		assertEquals("8", moreShots.TotalShoot);
		// Lower with fewer shots keeps the stored score.
		levelDetails fewerShots = complete(450, 5);
		assertEquals("500", fewerShots.BestScore);
		assertEquals("5", fewerShots.TotalShoot);
		// Lower with more shots stores nothing.
		levelDetails worse = complete(250, 9);
		assertEquals("500", worse.BestScore);
		assertEquals("5", worse.TotalShoot);
		// The total is expected to stay as it was when nothing is stored, and replays add no
		// second record.
		assertEquals(fewerShots.TotalScore, worse.TotalScore);
		assertEquals(1, db.GetTotalPlayedLevel());
	}

	@Test
	public void failedDialogShowsStoredTotal() throws Exception {
		open(0);
		// Clock at 0 with islevelfailed set fails level 0 while no record exists, so the total
		// reads "0".
		view.sec_counter = 0;
		view.islevelfailed = true;
		frames(41);
		assertEquals("0", ((TextView) dialog().findViewById(R.id.tscore)).getText());
		db.insert_Details("0", "1234", "300", "10");
		// dialogcalled and the shadow's dialog list are cleared so the second failure shows a new
		// dialog, which reads the stored 1234.
		ShadowDialog.reset();
		view.islevelfailed = true;
		view.dialogcalled = false;
		frames(41);
		assertEquals("1234", ((TextView) dialog().findViewById(R.id.tscore)).getText());
	}

	@Test
	public void resetEmptiesProgress() {
		db.insert_Details("0", "300", "300", "10");
		db.insert_Details("1", "700", "400", "12");
		Start start = StartTest.start();
		start.settingsbutton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// A stale in-memory entry checks that reset also clears Dbhandler.details.
		Dbhandler.details.add(new levelDetails("0", "300", "300", "10"));
		// Reset deletes both records: none stay stored, row 0 is open with "00" and row 1 is
		// locked.
		ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
		assertEquals(0, db.GetTotalPlayedLevel());
		assertTrue(Dbhandler.details.isEmpty());
		Level level = Robolectric.buildActivity(Level.class).setup().get();
		assertEquals(R.drawable.unlock1, icon(row(level, 0)));
		assertEquals(R.drawable.lock, icon(row(level, 1)));
		assertEquals("00", text(row(level, 0), 5));
	}
}
