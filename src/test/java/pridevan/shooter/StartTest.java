/*
 * Checks the main menu: the launch Intent leads to it, its buttons and banners show their images,
 * Play opens level select once however often it is tapped during the tilt, the info and settings
 * dialogs work their toggles, Back asks before exiting or rating, and the banners open the maker's
 * page or a loaded ad's link. GameTest and LevelTest reuse start, cancelled, shows and
 * refreshShows.
 */
package pridevan.shooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Creates the launcher activity the way Android does, from the package's launch Intent. */
	static ActivityController<Start> launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("pridevan.shooter");
		// The package's launch Intent resolving to Start shows Start is the launcher entry.
		assertEquals(Start.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Start.class, launch).setup();
	}

	static Start start() {
		return launch().get();
	}

	/** A cancelled Timer takes no new task. */
	static void cancelled(java.util.Timer timer) {
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// the throw proves the cancel.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new java.util.TimerTask() {
			public void run() {
			}
		}, 0));
	}

	/** A finger's tap, which a disabled button ignores, and the frames of the next 50 ms. */
	static void press(View button) {
		long now = SystemClock.uptimeMillis();
		// A down and up pair goes through the view's touch handling, where a disabled view takes
		// it without a click; performClick would skip that check.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		// runOneTask moves the paused looper's clock to each task it runs, so this stops after ten
		// tasks or once the clock passes 50 ms.
		for (int i = 0; i < 10 && SystemClock.uptimeMillis() < now + 50; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	static int drawn(ImageView image) {
		// The resource id the ImageView's drawable was built from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Taps a menu button; each tilts for 500 ms before it acts. */
	static void tap(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static boolean shows(ImageView image, Bitmap bitmap) {
		// Compares by identity, so only the very bitmap set in Ads counts.
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap() == bitmap;
	}

	/** Waits for the banner timer's next refresh to show the bitmap. */
	static void refreshShows(ImageView image, Bitmap bitmap) throws InterruptedException {
		// The banner timer runs on a thread of its own, so this sleeps in real time and idles the
		// main looper to run whatever it posted; 1200 tries of 10 ms allow about 12 seconds.
		for (int i = 0; i < 1200 && !shows(image, bitmap); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shows(image, bitmap));
	}

	/**
	 * The data of the next Intent the menu started, that is the link it opened.
	 */
	static String opened(Start start) {
		return shadowOf(start).getNextStartedActivity().getDataString();
	}

	static void back(Start start) {
		// Sends the back key straight to Start's onKeyDown.
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@After
	public void noAds() {
		// Ads and the Start flags are static and outlive a test, so they go back to no ads and to
		// sound and vibration on.
		Ads.topImage = Ads.bottomImage = null;
		Ads.topadsClickUrl = Ads.bottomAdsClickUrl = null;
		Start.issoundplay = Start.isvibrate = true;
	}

	@Test
	public void mainMenuOpens() {
		Start start = start();
		RelativeLayout rl = start.findViewById(R.id.rl);
		// Each menu button sits directly in the layout rl.
		assertSame(rl, start.play.getParent());
		// play shows its image as a background, the other buttons as their drawable.
		assertEquals(R.drawable.playb, shadowOf(start.play.getBackground()).getCreatedFromResId());
		assertSame(rl, start.moreApps.getParent());
		assertEquals(R.drawable.more, drawn(start.moreApps));
		assertSame(rl, start.helpbutton.getParent());
		assertEquals(R.drawable.info, drawn(start.helpbutton));
		assertSame(rl, start.settingsbutton.getParent());
		assertEquals(R.drawable.settings, drawn(start.settingsbutton));
		assertEquals(R.drawable.addimagetop, drawn(start.imgAdsTop));
		assertEquals(R.drawable.addimagebottom, drawn(start.imgAdsBottom));
	}

	@Test
	public void playOpensLevel() {
		ActivityController<Start> menu = launch();
		Start start = menu.get();
		// A second tap during the tilt starts nothing more.
		press(start.play);
		press(start.play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Level.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Only one Level start was recorded.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());
		// Once the finished menu is destroyed, its banner timer is cancelled.
		menu.pause().stop().destroy();
		cancelled(start.myTimer);
	}

	@Test
	public void infoSwapsTabs() {
		tap(start().helpbutton);
		Dialog info = ShadowDialog.getLatestDialog();
		ImageView help = info.findViewById(R.id.help), about = info.findViewById(R.id.about),
				body = info.findViewById(R.id.image);
		assertEquals(R.drawable.help2, drawn(help));
		// Tapping about selects it, returns help to its plain image and shows the about body;
		// tapping help swaps them back.
		about.performClick();
		assertEquals(R.drawable.about2, drawn(about));
		assertEquals(R.drawable.helpbutton, drawn(help));
		assertEquals(R.drawable.about, drawn(body));
		help.performClick();
		assertEquals(R.drawable.help2, drawn(help));
		assertEquals(R.drawable.aboutbutton, drawn(about));
		assertEquals(R.drawable.help, drawn(body));
		info.findViewById(R.id.close).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void settingsToggleSoundAndVibration() {
		tap(start().settingsbutton);
		Dialog settings = ShadowDialog.getLatestDialog();
		ImageView sound = settings.findViewById(R.id.sound), vibration = settings.findViewById(R.id.vibration);
		assertEquals(R.drawable.sound, drawn(sound));
		// Each tap flips the static flag and the icon; two taps return both to where they began.
		sound.performClick();
		assertFalse(Start.issoundplay);
		assertEquals(R.drawable.silent, drawn(sound));
		sound.performClick();
		assertTrue(Start.issoundplay);
		assertEquals(R.drawable.sound, drawn(sound));
		vibration.performClick();
		assertFalse(Start.isvibrate);
		assertEquals(R.drawable.viboff, drawn(vibration));
		vibration.performClick();
		assertTrue(Start.isvibrate);
		assertEquals(R.drawable.vib, drawn(vibration));
		settings.findViewById(R.id.ok).performClick();
		assertFalse(settings.isShowing());
	}

	@Test
	public void backAsksBeforeExit() {
		Start start = start();
		back(start);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// Negative keeps the menu open; positive stops the ads timer and finishes.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(start.isFinishing());
		back(start);
		assertTrue(Ads.getInstance().timerRunning);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Ads.getInstance().timerRunning);
		assertTrue(start.isFinishing());
	}

	@Test
	public void rateAppOpensStorePage() {
		Start start = start();
		back(start);
		// The neutral button opens this game's store page, RateUrl.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=pridevan.shooter", opened(start));
	}

	@Test
	public void moreOpensMakersPage() {
		Start start = start();
		// More apps opens the maker's page once its tilt is over.
		tap(start.moreApps);
		assertEquals(Defaultdata.defaultUrl, opened(start));
	}

	@Test
	public void bannersOpenDefaultPageOrAd() throws Exception {
		Start start = start();
		// With no ad loaded both banners open the maker's page.
		start.imgAdsTop.performClick();
		assertEquals(Defaultdata.defaultUrl, opened(start));
		start.imgAdsBottom.performClick();
		assertEquals(Defaultdata.defaultUrl, opened(start));
		// An ad that comes later shows at the next refresh.
		Ads.topImage = Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888);
		Ads.topadsClickUrl = "http://localhost/top";
		refreshShows(start.imgAdsTop, Ads.topImage);
		start.imgAdsTop.performClick();
		assertEquals("http://localhost/top", opened(start));
		// An ad that is there when the menu opens shows at once.
		Ads.bottomImage = Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888);
		Ads.bottomAdsClickUrl = "http://localhost/bottom";
		start = start();
		assertTrue(shows(start.imgAdsBottom, Ads.bottomImage));
		start.imgAdsBottom.performClick();
		assertEquals("http://localhost/bottom", opened(start));
	}
}
