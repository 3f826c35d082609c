package pridevan.shooter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TableLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Opens the game the way Level does and drives its board frame by frame, as GameThread does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	org.robolectric.android.controller.ActivityController<ShooterActivity> controller;
	ShooterActivity activity;
	DawView view;

	@Before
	public void resetStatics() {
		DawView.islevelcompleted = false;
		DawView.isReadyToAnimate = false;
		DawView.framedelaycounter = 0;
		DawView.score = "00";
		RemovingBall.ballremove = false;
		Start.issoundplay = true;
		Start.isvibrate = true;
		Start.addtimer = false;
	}

	/** Opens level select, taps the row and opens the game from the Intent that Level started. */
	void open(int row) {
		Level level = Robolectric.buildActivity(Level.class).setup().get();
		((TableLayout) level.findViewById(R.id.table)).getChildAt(row).performClick();
		Intent game = shadowOf(level).getNextStartedActivity();
		controller = Robolectric.buildActivity(ShooterActivity.class, game).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.game);
		frames(1);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			view.onDraw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	/** Empties the board but for the given cells, each {row, column, colour}. */
	void board(int[]... balls) {
		for (int[] row : DawView.fillarray)
			java.util.Arrays.fill(row, 99);
		for (int[] b : balls)
			DawView.fillarray[b[0]][b[1]] = b[2];
	}

	void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Shoots at (x, y) and runs frames until the ball lands. */
	void shoot(int colour, float x, float y) {
		DawView.shooterarray[0] = colour;
		touch(x, y);
		for (int i = 0; i < 200 && view.vx != 0; i++)
			frames(1);
	}

	/** The game posts its dialogs from a thread of its own; this waits for the newest to show. */
	Dialog dialog() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && latest.isShowing())
				return latest;
			Thread.sleep(10);
		}
		fail("no dialog showed");
		return null;
	}
}
