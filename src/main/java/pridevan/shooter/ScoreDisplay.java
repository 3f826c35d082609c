/*
 * Draws a score popup from a digit sprite sheet at the position of an exploding ball. score reads
 * the current score and takes its position from the last marked cell of the explosion grid. It
 * then has scorecalculation turn the score into digit columns and visibility flags, and draws up
 * to four digits left to right. Popups appear only for a fixed set of score values, and the flags
 * are cleared after each draw.
 */
package pridevan.shooter;

import android.graphics.Canvas;
import android.graphics.Rect;

public class ScoreDisplay {
	int localscore;
	int sheetwidth, Sheetheight;
	Rect sourceRect1, destRect1, sourceRect2, destRect2, sourceRect3,
			destRect3, sourceRect4, destRect4;
	/**
	 * Column index, 0 to 9, into the digit sheet for each digit place, most significant first; old
	 * values stay but are hidden while the matching flag is false.
	 */
	int currentFrame1 = 0, currentFrame2 = 0, currentFrame3 = 0,
			currentFrame4 = 0;
	/**
	 * Whether each digit place is drawn on the current call; scorecalculation sets them and the
	 * end of score clears them.
	 */
	boolean frame1 = false, frame2 = false, frame3 = false, frame4 = false;
	int FrameCount = 5;

	public void score(Canvas canvas) {
		localscore = Score.localscore;
		// Stays 0,0 when no cell is marked, so the popup then lands in the top-left corner.
		int bX1 = 0, bY1 = 0;
		for (int r = 0; r < DawView.totalrow; r++) {
			for (int c = 0; c < DawView.totalcolumn; c++) {
				// Cells are scanned row by row, and each marked cell overwrites the position, so
				// the last one scanned wins.
				if (Explode.store_explode[r][c] != -1) {
					float bx, by;
					// Odd rows are shifted right; with ballW 60 and c 2 this gives 120 + 30 - 10 =
					// 140.
					if (r % 2 != 0) {
						bx = c * DawView.ballW + DawView.ballW / 2f
								- DawView.ballW / 6f;
					} else {
						bx = c * DawView.ballW;
					}
					// All rows but the last two are placed one row lower; with ballH 50 and
					// totalrow 10, row 3 gives 200 and row 8 gives 400.
					if (r < DawView.totalrow - 2) {
						by = (r + 1) * DawView.ballH;
					} else {
						by = r * DawView.ballH;
					}
					bX1 = (int) bx;
					bY1 = (int) by;
				}
			}
		}
		scorecalculation();
		// The sheet holds ten equal columns, one per digit; a 400-pixel sheet gives 40-pixel
		// columns, so frame 5 cuts pixels 200 to 240.
		sheetwidth = DawView.number.getWidth() / 10;
		Sheetheight = DawView.number.getHeight();
		sourceRect1 = new Rect(0, 0, sheetwidth, Sheetheight);
		sourceRect1.left = currentFrame1 * sheetwidth;
		sourceRect1.right = sourceRect1.left + sheetwidth;
		sourceRect2 = new Rect(0, 0, sheetwidth, Sheetheight);
		sourceRect2.left = currentFrame2 * sheetwidth;
		sourceRect2.right = sourceRect2.left + sheetwidth;
		sourceRect3 = new Rect(0, 0, sheetwidth, Sheetheight);
		sourceRect3.left = currentFrame3 * sheetwidth;
		sourceRect3.right = sourceRect3.left + sheetwidth;
		sourceRect4 = new Rect(0, 0, sheetwidth, Sheetheight);
		sourceRect4.left = currentFrame4 * sheetwidth;
		sourceRect4.right = sourceRect4.left + sheetwidth;

		// Each digit is drawn half a ball wide and one ball tall, and each place starts
		// sheetwidth/2 to the right of the one before.
		destRect1 = new Rect(bX1, bY1, (int) (DawView.ballW / 2f) + bX1,
				(int) DawView.ballH + bY1);
		destRect2 = new Rect(sheetwidth / 2 + bX1, bY1, (int) (DawView.ballW / 2f)
				+ bX1 + sheetwidth / 2, (int) DawView.ballH + bY1);
		destRect3 = new Rect(sheetwidth + bX1, bY1, (int) (DawView.ballW / 2f) + bX1
				+ sheetwidth, (int) DawView.ballH + bY1);
		destRect4 = new Rect(sheetwidth + sheetwidth / 2 + bX1, bY1,
				(int) (DawView.ballW / 2f) + bX1 + (sheetwidth + (sheetwidth / 2)),
				(int) DawView.ballH + bY1);
		if (frame1)
			canvas.drawBitmap(DawView.number, sourceRect1, destRect1, null);
		if (frame2)
			canvas.drawBitmap(DawView.number, sourceRect2, destRect2, null);
		if (frame3)
			canvas.drawBitmap(DawView.number, sourceRect3, destRect3, null);
		if (frame4)
			canvas.drawBitmap(DawView.number, sourceRect4, destRect4, null);
		
		frame1 = false;
		frame2 = false;
		frame3 = false;
		frame4 = false;

	}

	/**
	 * Sets columns and flags only when localscore equals a listed total; 150 shows 1, 5, 0 in
	 * three places, and any other value leaves every flag false.
	 */
	public void scorecalculation() {
		if (localscore == 30) {
			currentFrame1 = 3;
			currentFrame2 = 0;
			frame1 = true;
			frame2 = true;
		}

		if (localscore == 50) {
			currentFrame1 = 5;
			currentFrame2 = 0;
			frame1 = true;
			frame2 = true;
		}

		if (localscore == 70) {
			currentFrame1 = 7;
			currentFrame2 = 0;
			frame1 = true;
			frame2 = true;
		}

		if (localscore == 100) {
			currentFrame1 = 1;
			currentFrame2 = 0;
			currentFrame3 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
		}

		if (localscore == 150) {
			currentFrame1 = 1;
			currentFrame2 = 5;
			currentFrame3 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
		}
		if (localscore == 250) {
			currentFrame1 = 2;
			currentFrame2 = 5;
			currentFrame3 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
		}

		if (localscore == 500) {
			currentFrame1 = 5;
			currentFrame2 = 0;
			currentFrame3 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
		}
		if (localscore == 750) {
			currentFrame1 = 7;
			currentFrame2 = 5;
			currentFrame3 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
		}
		if (localscore == 1000) {
			currentFrame1 = 1;
			currentFrame2 = 0;
			currentFrame3 = 0;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}
		if (localscore == 1250) {
			currentFrame1 = 1;
			currentFrame2 = 2;
			currentFrame3 = 5;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}
		if (localscore == 1500) {
			currentFrame1 = 1;
			currentFrame2 = 5;
			currentFrame3 = 0;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}
		if (localscore == 1750) {
			currentFrame1 = 1;
			currentFrame2 = 7;
			currentFrame3 = 5;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}

		if (localscore == 2000) {
			currentFrame1 = 2;
			currentFrame2 = 0;
			currentFrame3 = 0;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}
		if (localscore == 3000) {
			currentFrame1 = 3;
			currentFrame2 = 0;
			currentFrame3 = 0;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}
		if (localscore == 5000) {
			currentFrame1 = 5;
			currentFrame2 = 0;
			currentFrame3 = 0;
			currentFrame4 = 0;
			frame1 = true;
			frame2 = true;
			frame3 = true;
			frame4 = true;
		}
	}
}
