/*
 * Builds the full-screen level-selection screen: a table with one row per targetArray entry, each
 * showing a lock or level image, the level's target, and a best score and best shoot taken from
 * Dbhandler.details. getLevelNo turns the played-level count from Dbhandler into unlockedLevelNo,
 * then createLevelTable builds every row and calls createImageButton for each row's image. Only
 * unlocked rows get the shared ButtonListener, which stores the chosen level in static fields
 * before starting ShooterActivity. A first back press returns to Start.
 */
package pridevan.shooter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Level extends Activity{

	/**
	 * Number of playable levels counted from the first; a row whose zero-based index is below it
	 * is unlocked. getLevelNo sets the real value before any row is built.
	 */
	public int unlockedLevelNo=-1;
	private Context context;
	private int ROW_COUNT=-1;
	private ButtonListener buttonListener;
	/**
	 * Row currently being built; createImageButton reads this field, so it must point at the new
	 * row before that call.
	 */
	public TableRow tr;
	Dbhandler dbhandlerObj;
	/**
	 * One-based level picked in ButtonListener and left in this public static field, since the
	 * launching Intent carries no extras; -1 until a row is clicked.
	 */
	public static int clickedLevelToPlay=-1;
	public static int levelIndex=0;
	TableLayout tl;
	ImageView img_view,img;
	levelDetails objLevelDetails;
	/**
	 * Target score per level, index 0 being level 1; its length (30) sets how many rows are built
	 * and caps unlockedLevelNo.
	 */
	public int[] targetArray={200,400,600,800,1000,1300,1600,1900,2200
			,2500,3000,3500,4000,4500,5000,5500,6000,6500,7000,7500,8000,
			8500,9000,9500,10000,11000,12000,13000,14000,15000};
	
	/**
	 * Unlocked image per row, indexed in step with targetArray, so it needs at least as many
	 * entries.
	 */
	public int[] unlockLevelArray={R.drawable.unlock1,R.drawable.unlock2,
			R.drawable.unlock3,R.drawable.unlock4,R.drawable.unlock5,R.drawable.unlock6,
			R.drawable.unlock7,R.drawable.unlock8,R.drawable.unlock9,R.drawable.unlock10,
			R.drawable.unlock11,R.drawable.unlock12,R.drawable.unlock13,R.drawable.unlock14,
			R.drawable.unlock15,R.drawable.unlock16,R.drawable.unlock17,R.drawable.unlock18,
			R.drawable.unlock19,R.drawable.unlock20,R.drawable.unlock21,R.drawable.unlock22,
			R.drawable.unlock23,R.drawable.unlock24,R.drawable.unlock25,R.drawable.unlock26,
			R.drawable.unlock27,R.drawable.unlock28,R.drawable.unlock29,R.drawable.unlock30,};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.level);
		dbhandlerObj = new Dbhandler(this);

	// The count returned here is discarded, and getLevelNo asks for it again. The detail records
	// are requested before the table is built because createLevelTable reads Dbhandler.details.
	dbhandlerObj.GetTotalPlayedLevel();
	dbhandlerObj.GetDetailsRecordFromDb();
	
	unlockedLevelNo=0;
	

	buttonListener= new ButtonListener();
	tl = findViewById(R.id.table);
	tl.setStretchAllColumns(true);
	getLevelNo();
	}



	 public void getLevelNo()
	    {

	    	int levelPlayed_to_check_lockorNot = dbhandlerObj.GetTotalPlayedLevel();

	    	 // Maps the played count p to the number of unlocked levels: 0 gives 1, 1 to 29 give
	    	 // p+1 (p=5 unlocks rows 0 to 5), and any other value gives 30.
	    	 if(levelPlayed_to_check_lockorNot==0){

	    		 unlockedLevelNo=1;
	    	 }
	    	
	    	 else if(levelPlayed_to_check_lockorNot>0 && levelPlayed_to_check_lockorNot<targetArray.length)
	    	 {
	    		 unlockedLevelNo=levelPlayed_to_check_lockorNot+1; 
	    	 }
	    	 
	    	 else
	    	 {
	    		 unlockedLevelNo=targetArray.length;
	    	 }
	    	 createLevelTable(targetArray.length);					// creating a table with one row per level.

	    }

	private void createLevelTable(int rowCount)
	{
		ROW_COUNT=rowCount;

		// Kept in the field because createImageButton builds its ImageView from it.
		context=tl.getContext();
		for(int i=0;i<ROW_COUNT;i++){
			tr=new TableRow(context);

			tr.setPadding(0, 10,0, 10);

			tr.setBackgroundResource(R.drawable.rowimage);

			RelativeLayout relativeLayout=new RelativeLayout(this);

			RelativeLayout.LayoutParams params_target=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params_BestShoot=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params_BestScore=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params_TextTarget=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params_TextShoot=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params_TextBestScore=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams params_TargetScore=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

			
			params_target.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relativeLayout.addView(createImageButton(i),params_target);

			
			TextView text_BestScore=new TextView(this);
			// Ids 1 to 6 only need to be unique inside this row's RelativeLayout, where the rules
			// resolve them. This label's id must be set before the LEFT_OF and RIGHT_OF rules
			// below read it.
			text_BestScore.setId(2);
			params_TextBestScore.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text_BestScore.setText("Best score ");
			text_BestScore.setTextColor(Color.BLACK);
			text_BestScore.setTypeface(null,Typeface.ITALIC);
			text_BestScore.setPadding(20, 5, 0, 0);/*(left, top, right, bottom)*/
			
			
			TextView text_BestTarget=new TextView(this);
			params_TextTarget.addRule(RelativeLayout.LEFT_OF,text_BestScore.getId());
			text_BestTarget.setText("Target ");
			text_BestTarget.setId(1);
			text_BestTarget.setTextColor(Color.BLACK);
			text_BestTarget.setTypeface(null,Typeface.ITALIC);
			text_BestTarget.setPadding(0, 5, 0, 0);/*(left, top, right, bottom)*/
			
			
			TextView text_BestShoot=new TextView(this);
			params_TextShoot.addRule(RelativeLayout.RIGHT_OF,text_BestScore.getId() );
			text_BestShoot.setText("Best Shoot ");
			text_BestShoot.setId(3);
			text_BestShoot.setTextColor(Color.BLACK);
			text_BestShoot.setTypeface(null,Typeface.ITALIC);
			text_BestShoot.setPadding(20, 5, 0, 0);/*(left, top, right, bottom)*/
			
			
			TextView target=new TextView(this);
			// Each value sits below its label and is left-aligned with it, giving three columns:
			// Target, Best score, Best Shoot.
			params_TargetScore.addRule(RelativeLayout.BELOW,text_BestTarget.getId());
			params_TargetScore.addRule(RelativeLayout.ALIGN_LEFT,text_BestTarget.getId());
			target.setText(Integer.toString(targetArray[i]));
			target.setId(4);
			target.setTextColor(Color.BLACK);
			target.setTypeface(null,Typeface.BOLD);
			target.setPadding(0, 5, 0, 0);/*(left, top, right, bottom)*/
			
			
			
			TextView best_score=new TextView(this);
			
			params_BestScore.addRule(RelativeLayout.BELOW,text_BestScore.getId());
			params_BestScore.addRule(RelativeLayout.ALIGN_LEFT,text_BestScore.getId());
			
			System.out.println("size :" + Dbhandler.details.size());
			// Row i takes the i-th record in list order. Rows past the end of the list, which is
			// every row when details is empty, show "00".
			if (i < Dbhandler.details.size()) {
				objLevelDetails = Dbhandler.details.get(i);
				best_score.setText(objLevelDetails.BestScore);
			} else {
				best_score.setText("00");
			}
			
			
			
			best_score.setId(5);
			best_score.setTextColor(Color.BLACK);
			best_score.setTypeface(null,Typeface.BOLD);
			best_score.setPadding(20, 5, 0, 0);/*(left, top, right, bottom)*/
			
			
			
			TextView best_shoot=new TextView(this);
			
			params_BestShoot.addRule(RelativeLayout.BELOW,text_BestShoot.getId());
			params_BestShoot.addRule(RelativeLayout.ALIGN_LEFT,text_BestShoot.getId());
			
			
			if (i < Dbhandler.details.size()) {
				objLevelDetails = Dbhandler.details.get(i);
				best_shoot.setText(objLevelDetails.TotalShoot);
			} else {
				best_shoot.setText("00");
			}
			
			
			
			best_shoot.setId(6);
			best_shoot.setTextColor(Color.BLACK);
			best_shoot.setTypeface(null,Typeface.BOLD);
			best_shoot.setPadding(20, 5, 0, 0);/*(left, top, right, bottom)*/
			
			
			
			
			relativeLayout.addView(text_BestTarget,params_TextTarget);
			relativeLayout.addView(text_BestScore, params_TextBestScore);
			relativeLayout.addView(text_BestShoot, params_TextShoot);
			relativeLayout.addView(target,params_TargetScore);
			relativeLayout.addView(best_score, params_BestScore);
			relativeLayout.addView(best_shoot, params_BestShoot);
			
			
			tr.addView(relativeLayout);


			tl.addView(tr);

			}
	}

	/**
	 * Builds row r's image and sets the lock state on both the image and the current row tr. With
	 * unlockedLevelNo 6, r=5 gets unlockLevelArray[5] and the listener, while r=6 gets the lock
	 * image and neither view is clickable.
	 */
	private View createImageButton(int r) {

		
	 levelIndex=r;

		img_view = new ImageView(context);

		// the view id encodes the level index so the click listener can recover it
		img_view.setId(r*100);
		// The row gets the same id as its image, so a click on either yields r in onClick; r=7
		// gives 700.
		tr.setId(r*100);


		if(unlockedLevelNo>levelIndex)
		{
			System.out.println("levelIndex:"+levelIndex);
			System.out.println("unlock level no :"+ unlockedLevelNo);
			
			img_view.setImageResource(unlockLevelArray[levelIndex]);
			img_view.setClickable(true);
			img_view.setOnClickListener(buttonListener);
			
			tr.setClickable(true);
			tr.setOnClickListener(buttonListener);
			
		}
		else {
			img_view.setImageResource(R.drawable.lock);		
			img_view.setClickable(false);
			tr.setClickable(false);
		}
		return img_view;
	}	

	private class ButtonListener implements View.OnClickListener {

		public void onClick(View v) {

			// Integer division undoes the r*100 id: id 700 gives index 7 and level 8.
			levelIndex=v.getId()/100;
			clickedLevelToPlay=levelIndex+1;
			Intent ip=new Intent(Level.this,ShooterActivity.class);
			startActivity(ip);
			// Takes this screen off the back stack, so coming back here creates a new Level and a
			// freshly built table.
			finish();

		}

	}
	
	@Override
	public boolean onKeyDown(int keycode,KeyEvent event)
	{
		// Only the first back event is handled. It opens Start, closes this screen and returns
		// true so the default back handling does not run, while repeats and other keys go to the
		// superclass.
		if((keycode)==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)
		{
        Intent ip=new Intent(Level.this,Start.class);
        startActivity(ip);
		finish();
		return true;
		}
		
		
		return super.onKeyDown(keycode, event);
	}

	
}
