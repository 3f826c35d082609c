/*
 * Runs the game's main menu: a fullscreen screen with a play button and three image buttons placed
 * by fractions of the screen size, plus top and bottom ad banners. Each button click plays a 500
 * ms rotation and, 500 ms later, opens the level screen, a browser view, a help/about dialog or a
 * settings dialog. Banners are filled from the static Ads images at start and then every 5
 * seconds: a Timer tick starts a thread, which posts a redraw to the UI-thread handler. The Ads
 * singleton's own timer is started at start or resume and stopped on pause and exit.
 */
package pridevan.shooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class Start extends Activity {

	/**
	 * The two ad views come from the layout; the other three image views are created in layout().
	 */
	ImageView imgAdsTop,imgAdsBottom,moreApps,settingsbutton,helpbutton;
	Button play;
	WebView mwebView;
	String defaultUrl=Defaultdata.defaultUrl;
	/**
	 * Each flag is true only while its banner shows a downloaded Ads image; the click methods use
	 * it to choose between the ad's click URL and defaultUrl.
	 */
	boolean isDTopTarget=false,isDBottomTarget=false;
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted through it
	 * run there and may touch views.
	 */
	private Handler handler = new Handler();
    Ads objAds=Ads.getInstance();
    RelativeLayout rl;
    Bitmap testimage;
    int height,width,imagewidth,imageheight;
    RotateAnimation playanimation,moreanimation,helpanimation,settingsanimation;
    private String UserAgent;
    /**
     * Static, so it survives between instances; set when loadFirstRunAds starts the Ads timer and
     * cleared in onPause, so onResume starts the timer only when it is false.
     */
    static boolean addtimer = false;
    public static boolean isvibrate = true,issoundplay=true;
    // The tap counters start from the static flags, so an odd count always means off.
    int soundcount=issoundplay?0:1,vibratecount=isvibrate?0:1;
    static Boolean First_touch = false; 
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing title bar of the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); // Removing the Notification Bar of the Window.
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		setContentView(R.layout.start);
		rl = findViewById(R.id.rl);
		imgAdsTop=findViewById(R.id.imgtopads);
		imgAdsBottom=findViewById(R.id.imgbottomads);
		
		 // The screen size is read before layout(), which turns it into button margins.
		 DisplayMetrics displaymetrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 height = displaymetrics.heightPixels;
		 width = displaymetrics.widthPixels;
		 // The play bitmap is decoded only to measure it; it is recycled when the level screen is
		 // opened.
		 testimage = BitmapFactory.decodeResource(getResources(), R.drawable.playb);
	     imagewidth = testimage.getWidth();
	     imageheight = testimage.getHeight();
		
		// Kept for the settings dialog's reset action.
		dbhandlerObj = new Dbhandler(this);
		
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Ads.IMEI = tm.getDeviceId();
		
		/** Used to get the webview object with which can get the useragent of the device. */
		mwebView = findViewById(R.id.webView1);
		// The WebView is used only to read the device's user agent string, which is handed to Ads.
		UserAgent = mwebView.getSettings().getUserAgentString();
		Ads.AppUserAgent = UserAgent;
		
		/** Shows the first ads on start. */
		loadFirstRunAds(); 
		
		// Runs last because it needs rl, width and height to be set already.
		layout();

    }
    
    public void layout()
    {
    	RelativeLayout.LayoutParams lpl1     = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpl2     = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpl3     = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpl4     = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpl5     = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
       
        
        settingsbutton = new ImageView(this);
        settingsbutton.setImageResource(R.drawable.settings);
        settingsbutton.setId(2);
        rl.addView(settingsbutton,lpl3);
        
        helpbutton = new ImageView(this);
        helpbutton.setImageResource(R.drawable.info);
        rl.addView(helpbutton,lpl4);
        
        
        moreApps = new ImageView(this);
        moreApps.setImageResource(R.drawable.more);
        rl.addView(moreApps,lpl2);
        
        // Every button gets a left margin of a quarter of the width, and the top margins stack the
        // buttons downward. For example, at 1080x1920: left 270, play 320, more 548, help 768,
        // settings 1037.
        lpl2.setMargins(width/4, ((int)(height/3.5)), 0, 0);
        lpl1.setMargins(width/4,height/6, 0, 0);
        /** Play Button */
        play = new Button(this);
        play.setBackgroundResource(R.drawable.playb);
        play.setId(1);
        rl.addView(play,lpl1);
        
        lpl3.setMargins(width/4,(int) (height/1.85), 0, 0);
        lpl4.setMargins(width/4, (int)(height/2.5), 0, 0);
        // Builds the rotations that the click handlers start.
        buttonanimation();
        buttonclick();
        
    }
    
    
    /**
     * Each listener starts its button's 500 ms rotation and posts the real action 500 ms later, so
     * the action runs once the animation has finished.
     */
    public void buttonclick()
    {
    	final Intent j = new Intent(this,Level.class);
    	play.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
 		    // Disabled at the first tap, so a second tap within the delay starts nothing more.
 		    play.setEnabled(false);
 		    play.startAnimation(playanimation);
 		 
 			Handler handler = new Handler();
 			handler.postDelayed(new Runnable() {
			public void run() {
 			   // The menu is finished once Level starts, and the measuring bitmap is released
 			   // because nothing here uses it after that.
 			   startActivity(j);
 		       finish();
 		      testimage.recycle();
 			  testimage = null;
 			
 	}}, 500);
 		
    		}});
    	
    	moreApps.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			moreApps.startAnimation(moreanimation);
    			
    			Handler handler = new Handler();
    			handler.postDelayed(new Runnable() {
   			public void run() {
   				 // Opens defaultUrl with whatever app handles ACTION_VIEW for it.
   				 Intent moreapps = new Intent(Intent.ACTION_VIEW,Uri.parse(Defaultdata.defaultUrl));
     			 startActivity(moreapps);
    		}}, 500);
    		
    			
    		}});
    	
    	helpbutton.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
     			helpbutton.startAnimation(helpanimation);
     			
     			Handler handler = new Handler();
     			handler.postDelayed(new Runnable() {
    			public void run() {
    				System.out.println("helpabout");
    				Help_About();
     		}}, 500);
     		
     			
     		}});
    	
    	settingsbutton.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			settingsbutton.startAnimation(settingsanimation);
     			
     			Handler handler = new Handler();
     			handler.postDelayed(new Runnable() {
    			public void run() {
    				settings();
       		}}, 500);
       		
     			
       		}});
    }
    
    
    public void buttonanimation()
    {
    	// Each rotation turns 0 to 15 degrees about a point 5% in from the left edge and halfway
    	// down, over 500 ms, which matches the delay in buttonclick.
    	playanimation = new RotateAnimation (0, 15, Animation.RELATIVE_TO_SELF, 0.05f   ,Animation.RELATIVE_TO_SELF, 0.5f);
    	playanimation.setDuration(500);
    	
    	moreanimation= new RotateAnimation (0, 15, Animation.RELATIVE_TO_SELF, 0.05f   ,Animation.RELATIVE_TO_SELF, 0.5f);
    	moreanimation.setDuration(500);
    	
    	helpanimation= new RotateAnimation (0, 15, Animation.RELATIVE_TO_SELF, 0.05f   ,Animation.RELATIVE_TO_SELF, 0.5f);
    	helpanimation.setDuration(500);
    	
    	settingsanimation= new RotateAnimation (0, 15, Animation.RELATIVE_TO_SELF, 0.05f   ,Animation.RELATIVE_TO_SELF, 0.5f);
    	settingsanimation.setDuration(500);
    }
    
    
    /**
     * Fields hold the latest dialogs so that their close handlers can dismiss them.
     */
    Dialog info= null,settings=null;
    public void Help_About()
    {
    	info=new Dialog(Start.this);
    	info.setCancelable(true);
		info.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		info.setContentView(R.layout.info); 
	    // A transparent background, so only the layout's own images are visible.
	    info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    info.getWindow().setGravity(Gravity.CENTER);
		
		// The views are looked up in the dialog's own layout, not in the activity's.
		final ImageView help  =info.findViewById(R.id.help);
		final ImageView about =info.findViewById(R.id.about);
		final ImageView textimage =info.findViewById(R.id.image);
		final ImageView close  =info.findViewById(R.id.close);
		
		help.setImageResource(R.drawable.help2);
		about.setImageResource(R.drawable.aboutbutton);
		textimage.setImageResource(R.drawable.help);
		close.setImageResource(R.drawable.cancel);
	 
		
		// The help and about images act as tabs: the selected tab shows its highlighted image, the
		// other its plain one, and textimage shows the matching page.
		help.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			help.setImageResource(R.drawable.help2);
				about.setImageResource(R.drawable.aboutbutton);
					textimage.setImageResource(R.drawable.help);	
    		}});
		
		about.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			about.setImageResource(R.drawable.about2);
				help.setImageResource(R.drawable.helpbutton);
				textimage.setImageResource(R.drawable.about);
    		}});
		
		close.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			// Closes the dialog; the next Help_About call builds a new one.
    			info.dismiss();
    			info.cancel();
    	
    		}});
    	
    	info.show();
    }
    
    public void settings()
    {
    	settings=new Dialog(Start.this);
    	settings.setCancelable(true);
		settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		settings.setContentView(R.layout.settings); 
		settings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		settings.getWindow().setGravity(Gravity.CENTER);
		
		final ImageView reset  =settings.findViewById(R.id.reset);
		final ImageView sound  =settings.findViewById(R.id.sound);
		final ImageView vibration  =settings.findViewById(R.id.vibration);
		final ImageView ok  =settings.findViewById(R.id.ok);
		// The icons show the current static flags each time the dialog opens.
		if (isvibrate)
			vibration.setImageResource(R.drawable.vib);
		else
			vibration.setImageResource(R.drawable.viboff);
		
		if (issoundplay)
		sound.setImageResource(R.drawable.sound);
		else
			sound.setImageResource(R.drawable.silent);
		
    	reset.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			// Clears both the database table and the in-memory Dbhandler.details list, so the
    			// two stay in step, then closes the dialog.
    			dbhandlerObj.ClearTable();
    			Dbhandler.details.clear();
    		   settings.dismiss();
    		   settings.cancel();
    		}});
    	
    	sound.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			// An odd count means sound is off and an even count means it is on, so each tap
    			// flips the current setting.
    			soundcount++;
    				if(soundcount%2==0){
    					sound.setImageResource(R.drawable.sound);
    					issoundplay = true;
    					}
    				else if(soundcount%2!=0){
    						sound.setImageResource(R.drawable.silent);
    						issoundplay = false;
    						}}});
    	
    	vibration.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    				// Same parity rule as the sound counter: an even count means vibration is on
    				// and an odd count means it is off.
    				vibratecount++;
    				if(vibratecount%2==0){
    					vibration.setImageResource(R.drawable.vib);
    					isvibrate =true;
    					}
    				else if(vibratecount%2!=0){
    						vibration.setImageResource(R.drawable.viboff);
    						isvibrate =false;
    					 }
    		}});
    	
    	ok.setOnClickListener(new View.OnClickListener() {
    		@Override
            public void onClick(View v){
    			settings.dismiss();
    			settings.cancel();
    		}});
    	
    	settings.show();
    }
    
	/** Shows the current ads, or the default images from the resources if there are none,
	 *  starts the ads timer when a connection is available and then refreshes the shown ads every 5 seconds. */
    public void loadFirstRunAds()
    {
    	// Uses a downloaded image if Ads already has one, or else the bundled default, and records
    	// which of the two the banner shows.
    	if(Ads.topImage != null){
    		isDTopTarget = true;	
    		imgAdsTop.setImageBitmap(Ads.topImage);
    	}
    	else{
    		imgAdsTop.setImageResource(R.drawable.addimagetop);
    		isDTopTarget = false;
    	}
    	
    	if(Ads.bottomImage!=null){
    		isDBottomTarget = true;
    		imgAdsBottom.setImageBitmap(Ads.bottomImage);
    	}
    	else{
    		imgAdsBottom.setImageResource(R.drawable.addimagebottom);
    		isDBottomTarget = false;
    	}
    	
    	// Without a connection both banners revert to the defaults even if images are cached, and
    	// their clicks go to defaultUrl.
    	if (checkInternetConnection()){
    		objAds.startTimer();
    		addtimer = true;
    	}
    	else{
    		imgAdsTop.setImageResource(R.drawable.addimagetop);
    		imgAdsBottom.setImageResource(R.drawable.addimagebottom);
    		isDTopTarget = false;
    		isDBottomTarget = false;
    	}
    	runNewTimer(); //Refreshes the shown ads every 5 seconds.
    }
    
	Timer myTimer;
	
	/** This Method is used to know whether the data connection holds are not */
	private boolean checkInternetConnection() {
	 	// get Connectivity Manager object to check connection
	 	ConnectivityManager cm =
	 		(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	
	 	// Check for network connections
	 	if ((cm.getActiveNetworkInfo() != null)
	 			&& (cm.getActiveNetworkInfo().isAvailable())
	 			&& (cm.getActiveNetworkInfo().isConnected()))
	 	return true;	
	 	else
	 		return false;	
	}
	
    /**
     * With no ad image shown, or with a default image, the tap opens defaultUrl instead of the
     * ad's click URL.
     */
    public void topAdsClick(View view){
		if(!isDTopTarget){
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(defaultUrl));
			startActivity(i);
		}else{
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(Ads.topadsClickUrl));
			startActivity(i);
		}
	}
	
	/**
	 * Same choice as topAdsClick, for the bottom banner.
	 */
	public void BottomAdsClick(View view){
		if(!isDBottomTarget){
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(defaultUrl));
			startActivity(i);
		}else{
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(i);
		}
	}
	
	//method to run the timer
			public void runNewTimer()
			{
				// The first tick runs after 1 ms and each later one 5000 ms after, on the Timer's
				// own thread, which must not touch views.
				myTimer = new Timer();
 				myTimer.schedule(new TimerTask() {
 					@Override
 					public void run() {
 						MainProcessing();
 					 
 					}
 				}, 1, 5000);
			}
			
			//This method runs the thread in background
			private void MainProcessing() 
			{
				// A new thread is started on every tick; its only work is posting doUpdateAds to
				// the main-thread handler.
				Thread thread = new Thread(null, doBackGroundProcessing, "Background");
				thread.start();
			}

	//Posts the ads update to the UI thread
		private void backgroundThreadProcessing() {
			handler.post(doUpdateAds);		
		}
			
			
		/** Runnable used by the background thread to request the ads update. */
		private Runnable doBackGroundProcessing = new Runnable() {
			public void run() 
			{
				backgroundThreadProcessing();
			}
		};

		/**
		 * Repeats the banner choice from loadFirstRunAds without the connectivity check, so a
		 * cached Ads image is shown whenever one exists.
		 */
		private Runnable doUpdateAds = new Runnable() {
			public void run() {
				if(Ads.topImage != null)
				{
					imgAdsTop.setImageBitmap(Ads.topImage);
		    		isDTopTarget = true;		
				}
				else{
		    		imgAdsTop.setImageResource(R.drawable.addimagetop);
		    		isDTopTarget = false;
		    	}
				if(Ads.bottomImage != null){
					isDBottomTarget = true;
					imgAdsBottom.setImageBitmap(Ads.bottomImage);
				}
				else{
		    		imgAdsBottom.setImageResource(R.drawable.addimagebottom);
		    		isDBottomTarget = false;
		    	}
			}};
  
      @Override
       public boolean onKeyDown(final int keyCode, final KeyEvent event) {
           // Only the first event of a press is handled (repeat count 0), so holding Back opens a
           // single dialog.
           if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
               final AlertDialog.Builder alertbox = new AlertDialog.Builder(Start.this);
               alertbox.setMessage("Do you want to Exit? ");
               alertbox.setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface arg0, int arg1) {
                           exit();   
                   }});
               alertbox.setNeutralButton("Rate App",
                       new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Opens the store rating URL from Defaultdata.
                            Intent l = new Intent(Intent.ACTION_VIEW,Uri.parse(Defaultdata.RateUrl));
       	                    startActivity(l);
                       }});
               alertbox.setNegativeButton("No",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface arg0, int arg1) {
                            // nothing to be done            
                           }});
 
               // show the alert box to the user
               alertbox.show();
       
               // Consuming the key stops the default Back handling from finishing the activity;
               // only the dialog's Yes button exits.
               return true;
           }
           return super.onKeyDown(keyCode, event);
       }

      
    /** Stops the ads timer and closes the activity. */
	public void exit()
	{
		System.out.println("exit called");
 		// The Ads timer is stopped before finishing so that it doesn't keep running after the menu
 		// closes.
 		objAds.stopTimer();
 		finish();
	}
	
	/** Stops the ads timer. */
	public void exitad(){
		objAds.stopTimer();
	}

	/*
	 * This method is used to stop the timer when app is not in forground
	 */
    @Override
    protected void onPause() {    
    	super.onPause();
    	// Any exception from stopTimer is swallowed, so pausing always completes.
    	try{
    		objAds.stopTimer();
    		addtimer=false;
    	}catch (Exception e) {
    	}
    }
    
    
    /*
	 * This method is used to start the timer when app is diplayed on screen
	 */
    @Override
    protected void onResume() {
    	super.onResume();
    	// Restarts the Ads timer after a pause, or when loadFirstRunAds had no connection and so
    	// left addtimer false.
    	if(!addtimer)objAds.startTimer();
    	
    	
    }
    
    /** Stops the banner refresh timer, which would otherwise outlive the activity. */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// myTimer is always set by then, because onCreate calls loadFirstRunAds, which calls
    	// runNewTimer.
    	myTimer.cancel();
    }
	/**
	 * Created in onCreate and used only by the settings dialog's reset.
	 */
	Dbhandler dbhandlerObj;
}
