package pridevan.shooter;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Plays the blast: one frame of DawView.animationimage a call, one cell in size, on each cell that
 * Explode.store_explode marks. After the last frame it rewinds and ends the blast.
 */
public class Animation {
	int currentFrame = 0;
	int FrameCount = 5;
	Rect sourceRect, destRect;

	public void animation(Canvas canvas) {
		int framewidth = DawView.animationimage.getWidth() / FrameCount;
		sourceRect = new Rect(currentFrame * framewidth, 0, (currentFrame + 1) * framewidth,
				DawView.animationimage.getHeight());
		for (int r = 0; r < DawView.totalrow; r++) {
			for (int c = 0; c < DawView.totalcolumn; c++) {
				if (Explode.store_explode[r][c] != -1) {
					// Placed the way drawball places balls: odd rows shifted right.
					float bx = c * DawView.ballW;
					if (r % 2 != 0)
						bx += DawView.ballW / 2 - DawView.ballW / 6;
					destRect = new Rect((int) bx, (int) (r * DawView.ballH),
							(int) (bx + DawView.ballW), (int) ((r + 1) * DawView.ballH));
					canvas.drawBitmap(DawView.animationimage, sourceRect, destRect, null);
				}
			}
		}
		currentFrame++;
		if (currentFrame == FrameCount) {
			currentFrame = 0;
			DawView.isReadyToAnimate = false;
		}
	}
}
