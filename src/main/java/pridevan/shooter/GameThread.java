package pridevan.shooter;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the board once a frame while it runs. DawView counts in frames, so each frame takes
 * about 20 ms: the clock loses a second every 50 frames.
 */
public class GameThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private DawView gameView;
	private volatile boolean running = false;

	public GameThread(SurfaceHolder surfaceHolder, DawView gameView) {
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			Canvas canvas = surfaceHolder.lockCanvas();
			// A frame whose canvas can't be had is skipped.
			if (canvas != null) {
				try {
					synchronized (surfaceHolder) {
						gameView.onDraw(canvas);
					}
				} finally {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			long sleepTime = 20 - (System.currentTimeMillis() - start);
			if (sleepTime > 0) {
				try {
					sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
