/*
 * Runs the game screen, keeps a bottom banner ad current and shows a pause dialog when Back is
 * pressed. onCreate sets up a fullscreen window that keeps the screen on, stores the WebView
 * user-agent string in Ads.AppUserAgent and calls loadAds. loadAds shows Ads.bottomImage or a
 * bundled fallback and starts a timer. Each timer tick starts a thread that posts doUpdateAds to a
 * Handler, so the image swap runs on the UI thread. onPause and onResume stop and start the shared
 * Ads timer through the static Start.addtimer flag.
 */
package pridevan.shooter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class ShooterActivity extends Activity {
	private DawView GameView;
	private GameThread thread;
	WebView mwebView;
	private String UserAgent;
	Timer myTimer;
	Start startobj;
	static Vibrator vibrate;
	public static boolean backbuttonpressed = false,resumebuttonclick=false;		
	static Boolean First_touch=false;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * there and may change views.
	 */
	private Handler handler = new Handler();
	ImageView imgAdsBottom;
	String defaultUrl=Defaultdata.defaultUrl;
	/**
	 * True while the banner shows Ads.bottomImage and false while it shows the fallback;
	 * BottomAdsClick picks its URL from it.
	 */
	boolean isDBottomTarget=false;
	Ads objAds=Ads.getInstance();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.main);
		vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		startobj=new Start();
		imgAdsBottom=findViewById(R.id.bottomads);
				
		mwebView = findViewById(R.id.webView1);
	    UserAgent = mwebView.getSettings().getUserAgentString();
	    Ads.AppUserAgent=UserAgent;
	    loadAds();
		backbuttonpressed=false;
	}
	
	public void loadAds()
	{
		if(Ads.bottomImage!=null){
  			isDBottomTarget=true;
  			imgAdsBottom.setImageBitmap(Ads.bottomImage);
  	  	}
  		else{
  			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
  			isDBottomTarget=false;
  		}
		
		// Any exception thrown while starting the timer is swallowed, leaving only the image set
		// above.
		try
		{
			runNewTimer();
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public void runNewTimer()
	{					
		myTimer = new Timer();
		// The first run fires at once, then on each period, on the Timer's own thread.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MainProcessing();
			}}, 0, 10*1000); // refresh the ad every 10 seconds
	}
	

	
	/**
	 * Banner click handler: it opens the browser at Ads.bottomAdsClickUrl when a downloaded ad is
	 * shown, and at defaultUrl otherwise.
	 */
	public void BottomAdsClick(View v) {
		
		if(!isDBottomTarget)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultUrl));
			startActivity(browserIntent);
		}
		else{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(browserIntent);
		}
	}
	
	
	
	/**
	 * Runs on the Timer thread and starts a new thread on each tick, and that thread only posts
	 * doUpdateAds.
	 */
	private void MainProcessing()
	{		
			Thread thread = new Thread(null, doBackGroundProcessing, "Background");
			thread.start();		
	}
	
	private void backgroundThreadProcessing() {
		handler.post(doUpdateAds);
	}
	
	private Runnable doBackGroundProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};
	
	/**
	 * Makes the same image choice as loadAds without starting another timer; it must run on the UI
	 * thread because it changes a view.
	 */
	private Runnable doUpdateAds = new Runnable() {
		public void run() {
			
			if(Ads.bottomImage!=null){
	  			isDBottomTarget=true;
	  			imgAdsBottom.setImageBitmap(Ads.bottomImage);
	  	  	}
	  		else{
	  			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
	  			isDBottomTarget=false;
	  		}
			
		}
	};
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Only the first Back event is handled; key repeats and other keys fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			
			
			backbuttonpressed=true;
			
			System.out.println("firstmethod called");
			final Dialog dialog_back = new Dialog(this);
		// Not cancelable, so Back cannot close the dialog and one of its three buttons must be
		// pressed.
		dialog_back.setCancelable(false);
			dialog_back.setContentView(R.layout.pause);
			dialog_back.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog_back.getWindow().setGravity(Gravity.CENTER);
			
			ImageView exit = dialog_back
					.findViewById(R.id.exit);
			ImageView resume = dialog_back
					.findViewById(R.id.Resume);
			ImageView mainmenu = dialog_back
					.findViewById(R.id.mainmenu);
			exit.setImageResource(R.drawable.exit);
			resume.setImageResource(R.drawable.resume);
			mainmenu.setImageResource(R.drawable.main);
			
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					dialog_back.dismiss();
					dialog_back.cancel();
					finish();
					startobj.exitad();
					try {
						finalize();
					} catch (Throwable e) {
					
						e.printStackTrace();
					}

				}
			});

			resume.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					backbuttonpressed = false;
					dialog_back.dismiss();
					dialog_back.cancel();
					try {
						finalize();
					} catch (Throwable e) {
					
						e.printStackTrace();
					}

				}
			});
			
			mainmenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					dialog_back.dismiss();
					dialog_back.cancel();
					Intent ip = new Intent(ShooterActivity.this, Start.class);
					startActivity(ip);					
					finish();
					
					try {
						finalize();
					} catch (Throwable e) {
					
						e.printStackTrace();
					}

				}
			});
			dialog_back.show();

		}
		else{
		return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the Back press, so the default handling does not close the
		// activity.
		return true;
	}
	
	public void exit() {

		DawView.islevelcompleted = false;
		finish();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
		// Start.addtimer is set only when stopTimer returns normally; an exception skips it and is
		// swallowed.
		objAds.stopTimer();
		Start.addtimer=true;
		}
		catch(Exception ex)
		{
			
		}	
	}
	


	@Override
	protected void onResume() {			
		super.onResume();
		// The Ads timer restarts only while Start.addtimer is false, and onPause sets it to true,
		// so after a pause nothing in this class restarts it.
		if(!Start.addtimer)
		{
			objAds.startTimer();	
		}
	}
	
	/** Stops the ad refresh timer, which would otherwise outlive the activity. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myTimer.cancel();
	}
	
}
