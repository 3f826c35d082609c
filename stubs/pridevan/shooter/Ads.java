package pridevan.shooter;

import android.graphics.Bitmap;

/**
 * A stand-in for the ad service, which is not rebuilt here. It serves no ad: its images stay null,
 * so the game shows its own default banners, until a test's own call puts an image and a click
 * URL into it. The timer calls only record whether the service's refresh would run.
 */
public class Ads {
	private static Ads instance;
	public static Bitmap topImage, bottomImage;
	public static String topadsClickUrl, bottomAdsClickUrl;
	public static String AppUserAgent, IMEI;
	boolean timerRunning = false;

	public static Ads getInstance() {
		if (instance == null)
			instance = new Ads();
		return instance;
	}

	public void startTimer() {
		timerRunning = true;
	}

	public void stopTimer() {
		timerRunning = false;
	}
}
