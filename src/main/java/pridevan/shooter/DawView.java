/*
 * Runs a bubble-shooter game on a SurfaceView, with the board held as a grid of ball colour
 * indices in fillarray and 99 marking an empty cell. The GameThread started in surfaceCreated
 * drives onDraw as the frame loop. Each frame it moves any shot ball and lands it in a grid cell.
 * It then redraws the grid, rebuilding BallArray, which the collision and level-failed checks
 * read. After that it clears matches through Explode and RemovingBall, adds a row every 1200
 * frames, ticks the clock and decides win or loss. Much of this state is static and shared with
 * those helper classes, results are saved through Dbhandler, and end-of-level dialogs are posted
 * to the UI thread through handler.
 */
package pridevan.shooter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DawView extends SurfaceView implements SurfaceHolder.Callback{ 
	
	/**
	 * Game loop thread; a new one is created and started each time the surface is created and is
	 * joined when it is destroyed.
	 */
	GameThread thread;
	/**
	 * Seconds part of the displayed clock, derived from sec_counter in updatetime.
	 */
	int sec;
	String time;
	Dialog dialog_lc=null;
	Dialog dialog_lf=null;
	/**
	 * Unit-length shot direction set on touch; update scales it by screenH/30 pixels per frame.
	 */
	float vx;
	float vy;
	/**
	 * Arrow rotation in degrees, where 0 points straight up because 90 is added to the atan2
	 * angle.
	 */
	int angle=0;
	/**
	 * Seconds left in the level; leveltime sets it from the target and updatetime lowers it once
	 * every 50 frames.
	 */
	int sec_counter=300;
	/**
	 * Frame count used by updatetime to tell when a whole second has passed.
	 */
	int timekeeper=0;
	int target;
	int min_counter=0;
	/**
	 * Landing cell of the shot in fillarray, also handed to Explode as the start of the match
	 * search.
	 */
	int finalrow;
	int finalcolumn;
	int ballcolor;
	
	/**
	 * Number of balls placed into the grid this level; it is zeroed when an end-of-level dialog is
	 * shown.
	 */
	int shootcount=0;
	/**
	 * Static text for the score on the panel; it is kept equal to totalscore as text.
	 */
	static String score="00";
	/**
	 * Score summed over completed levels; levelfailed reloads it from Dbhandler.TotalScore.
	 */
	int globalscore=0;
	int localscore=0;
	int shootercount=0;
	int localcount=0;
	int ballcount=0;
	/**
	 * Frames the win or fail banner has been shown; the dialogs open after 40 frames and the
	 * game-finished screen exits after 80.
	 */
	int completioncount=0;
	
	/**
	 * Set by isBlast when three or more balls match; while true, the explode animation plays and
	 * no new row is added.
	 */
	public static boolean isReadyToAnimate=false;
	Explode exobj=new Explode();
	Score scoreobj=new Score();
	Animation animobj=new Animation();
	RemovingBall removeobj=new RemovingBall();
	final Handler handler = new Handler();
	Level levelobj=new Level();
	ScoreDisplay displayobj=new ScoreDisplay();
	/**
	 * Gates touch input; update clears it while a shot flies and updatematrix sets it again once
	 * the ball lands.
	 */
	public boolean screentouched=true;
	/**
	 * Row count fitting the play area, computed from the unscaled ball bitmap height.
	 */
	static int totalrow;
	static int totalcolumn;
	
	boolean ballbreak=false;
	boolean isshoot=false;
	/**
	 * Set when a ball lands, so that checkforblast tests the landing cell exactly once.
	 */
	boolean isblastcompleted=false;
	boolean islevelfailed=false;
	boolean timer=false;
	boolean firstimecalled=false;
	public boolean rowadded=false;
	boolean firsttimeremovecalled=false;
	boolean dialogcalled=false;
	boolean ballremove=false;
	public boolean moveright=false;
	public boolean moveleft=false;
	public static int screenW;
	public static int screenH;
	/**
	 * These start as the ball bitmap size, but the constructor then makes ballW a ninth of the
	 * usable width and sets ballH equal to it, so grid cells are square.
	 */
	static float ballW;
	static float ballH;
	boolean levelfailediscalled=false;
	boolean levelcompletediscalled=false;
	boolean newfailed=false;
	boolean gamecompleted=false;
	public static boolean islevelcompleted=false;
	int totalscore;
	/**
	 * Rectangles of every non-empty cell as drawn this frame, rebuilt by drawball; collision and
	 * the fail check read it.
	 */
	public ArrayList BallArray;
	
	ArrayList<Integer> arStand=new ArrayList<Integer>();
	/**
	 * Score needed for each level, indexed by level, so the last index is the final level; Next
	 * and the game-finished path overwrite entries.
	 */
	public int[] targetArray={200,400,600,800,1000,1300,1600,1900,2200,2500,3000,3500,4000,4500,5000,5500,6000,6500,7000,7500,
			8000,8500,9000,9500,10000,11000,12000,13000,14000,15000};
	
	/**
	 * Explosion sprites, indexed by the same colour index as arrayOfBitmap.
	 */
	public Bitmap ArrayofSprite[]={BitmapFactory.decodeResource(getResources(),R.drawable.sp1),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp2),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp3),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp4),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp5),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp6),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp7),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp8),
			                       BitmapFactory.decodeResource(getResources(),R.drawable.sp9)};
	
	/**
	 * Ball bitmaps indexed by colour 0 to 8; every grid value other than 99 indexes this array.
	 */
	public  Bitmap arrayOfBitmap[]={BitmapFactory.decodeResource(getResources(),R.drawable.ball1),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball2),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball3),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball4),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball5),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball6),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball7),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball8),
			                        BitmapFactory.decodeResource(getResources(),R.drawable.ball9),
			                        };
	/**
	 * Single-element holder for the colour index of the ball in the shooter; secondshooterarray
	 * holds the next one.
	 */
	static int[] shooterarray=new int[1];
	public static int[] secondshooterarray=new int[1];
	static int[][] fillarray;
	/**
	 * Colour palette of the round; selectball fills slots 0 to 4, and every pick uses nextInt(5),
	 * so slot 5 is never read here.
	 */
	static int[] ballselect;
	ShooterActivity saobj=new ShooterActivity();
	/**
	 * Decoded in the constructor only to read the original ball size.
	 */
	Bitmap ball=BitmapFactory.decodeResource(getResources(),R.drawable.ball5);
	Bitmap bgr=BitmapFactory.decodeResource(getResources(),R.drawable.background);
	Bitmap arrow=BitmapFactory.decodeResource(getResources(),R.drawable.arrow);
	Bitmap panel=BitmapFactory.decodeResource(getResources(),R.drawable.panel);
	Bitmap levelcomplete;
	Bitmap levelfailed;
	Bitmap gamefinished;
	public static Bitmap animationimage;
	public static Bitmap number;
	Context ctx;
	float logicalDensity;
	int px;
	
	/**
	 * Touch point offset by half a ball; once a shot starts, it is moved to the shooter position.
	 */
	public static float newx;
	public static float newy;
	float tempx;
	float tempy;
	float ballX;
	float ballY;
	
	Dbhandler dbhandlerObj;
	int level;
	
	/**
	 * Frames since the last row was added.
	 */
	static int framedelaycounter;
	static int[] AddRowArray;
	
	private SoundManager mSoundManager;
	ShooterActivity sa;

	public DawView(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		
		// Read before any rescaling, so totalrow below divides by the original bitmap height.
		ballW=ball.getWidth();
		ballH=ball.getHeight();
		
		ctx = getContext();
		
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		logicalDensity = metrics.density;
		
		// Converts 35 dp to pixels, rounded; for example, density 2 gives 70, which is taken off
		// the screen height.
		px = (int)(35* logicalDensity + 0.5);
		
		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels-px;
		
		totalcolumn=9;
		// For example, a play area 1200 px high and an 80 px bitmap give 15 rows.
		totalrow=(int) (screenH/ballH);
		
		// The shooter ball rests centred at the bottom of the play area.
		ballX=(screenW/2)-(ballW/2);
		ballY=screenH-ballH;
		
		getHolder().addCallback(this);
		setFocusable(true);
		
		dbhandlerObj=new Dbhandler(ctx);
		// The grid is sized here, before ballW and ballH change.
		fillarray=new int[totalrow][totalcolumn];
		
		// For example, screenW 720 and an 80 px bitmap give (720 - 40) / 9 = 75.5 px per cell.
		ballW=(screenW-(ballW/2))/totalcolumn;
		ballselect=new int[6];
		AddRowArray=new int[totalcolumn];
		ballH=ballW;
		level=Level.levelIndex;
		sa=(ShooterActivity)ctx;
		
		levelcomplete=BitmapFactory.decodeResource(getResources(),R.drawable.lcomplete);
		levelfailed=BitmapFactory.decodeResource(getResources(),R.drawable.lfailed);
		
			// Every ball bitmap is scaled to one cell, so grid drawing can place them at multiples
			// of ballW.
			for (int i = 0; i < arrayOfBitmap.length; i++) 
			{
				arrayOfBitmap[i] = Bitmap.createScaledBitmap(arrayOfBitmap[i], (int)ballW,
						(int)ballW, true);
			}
		
		animationimage=BitmapFactory.decodeResource(getResources(),R.drawable.sp1);
		number=BitmapFactory.decodeResource(getResources(),R.drawable.number1);
		
		// The panel is one cell high across the width, and the arrow is one cell wide and two
		// cells tall.
		panel=Bitmap.createScaledBitmap(panel, screenW, (int)ballW, true);
		arrow=Bitmap.createScaledBitmap(arrow,(int)ballW , (int)(ballW *2), true);
		bgr=Bitmap.createScaledBitmap(bgr, screenW,screenH, true);
		levelcomplete=Bitmap.createScaledBitmap(levelcomplete, (screenW/2)+(screenW/4), screenH/8, true);
		levelfailed=Bitmap.createScaledBitmap(levelfailed, (screenW/2)+(screenW/4), screenH/8, true);
		
		gamefinished=BitmapFactory.decodeResource(getResources(),R.drawable.congratulation);
		gamefinished=Bitmap.createScaledBitmap(gamefinished, screenW, screenH, true);
		
		// fillball must come first because it fills ballselect, which the shooter picks read;
		// leveltime needs level, which is set above.
		fillball();
		shooterball();
		shooterball2();
		leveltime();
		
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getContext());
		mSoundManager.addSound(1, R.raw.shoot);
		mSoundManager.addSound(2, R.raw.blast);
	}

	/**
	 * Picks five different colours for the round: the nine indices are shuffled and the first five
	 * are kept.
	 */
	public void selectball()
	{
		arStand = randomnogenerator(5);
		
		  for(int i=0; i<5; i++)
	        { 
			  ballselect[i] = arStand.get(i);
	        } 
	}
	
	/**
	 * Returns every index of arrayOfBitmap once, in shuffled order.
	 */
	public ArrayList<Integer> randomnogenerator(int size)
	{
		int range=arrayOfBitmap.length;
			ArrayList<Integer> arRandom = new ArrayList<Integer>();
     
        for(int i=0; i<range; i++)
        { 
            arRandom.add(i);
        }
        Collections.shuffle(arRandom);
       
        
        return arRandom;
    }
	/**
	 * Draws a new palette, fills the top six rows with random palette colours and empties every
	 * row below them.
	 */
	public void fillball()
	{
		selectball();
		for( int i=0;i<totalrow;i++)
		{
			for(int j=0;j<totalcolumn;j++)
			{
				if(i<6)
				{
					Random r=new Random();
					fillarray[i][j]=ballselect[r.nextInt(5)];//random ball colour
				}
				else
				{
					fillarray[i][j]=99;//marker for an empty cell
				}
			}
		}
	}
	public void shooterball()//picks the ball currently in the shooter
	{
		Random r=new Random();
		shooterarray[0]=ballselect[r.nextInt(5)];//random ball colour
	}
	public void shooterball2()//picks the next ball waiting beside the shooter
	{
		Random r=new Random();
		secondshooterarray[0]=ballselect[r.nextInt(5)];//random ball colour
	}
	
	
	/**
	 * On touch down, records the target and the arrow angle, then starts a shot if the target is
	 * high enough; moves and lifts reach the check below but reuse the last target.
	 */
	@Override
    public synchronized boolean onTouchEvent(MotionEvent event)
	{
		 if (screentouched==true) 
		 {
		 
			switch (event.getAction())
			{
					case MotionEvent.ACTION_DOWN: 
						{
									newx=(int)event.getX()-(ballW/2);
									newy=(int)event.getY()-(ballH/2);
									
									// The angle is measured from a point just above the shooter; a
									// touch straight above gives atan2 of -90 degrees, so angle 0.
									double r=Math.atan2(newy-(int)(screenH-(ballH*2+ballW/2)), newx-(int)(screenW/2-(ballW/2-arrow.getWidth()/4)));
									angle=(int) Math.toDegrees(r)+90;
									isshoot=true;
						}
			}
			
			
			// The shot starts only above 5/6 of the play height, e.g. y 1000 when screenH is 1200.
			// Because newx and newy are then moved to the resting ball, later events fail this
			// check until the next touch down.
			if(newy<(screenH/2+screenH/4+screenH/12)&&newy<screenH-ballH)
			{
												if(Start.issoundplay)
														  	  mSoundManager.playSound(1);
									
														  	vx = newx - ballX;
															vy = newy - ballY;
														   
														  	//normalise
														  	float length = (float)Math.sqrt(vx*vx + vy*vy);
														  	vx /= length;
														  	vy /= length;
														  	
														  	
														  	newx=ballX;
														  	newy=ballY;
														 }
							}
		return true;
	}
	 
	/**
	 * One frame: background and panel, shot movement, grid, match handling, row adding, clock and
	 * arrow, shooter ball, then the end-of-level checks. Order matters because drawball rebuilds
	 * BallArray before the fail check reads it.
	 */
	@Override
    public void onDraw(Canvas canvas)
	{
		
		super.onDraw(canvas);
		try{
			
			canvas.drawBitmap(bgr, 0, 0, null);//background
			canvas.drawBitmap(panel,0,screenH-ballW, null);//panel
			canvas.drawBitmap(arrayOfBitmap[secondshooterarray[0]],(screenW/2-(ballW/2))+2*ballW,(screenH-ballH),null);//second shooting ball
			
			Paint p=new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setTextSize(screenH/30);
			p.setAntiAlias(true);
			p.setTypeface(Typeface.DEFAULT_BOLD);
			p.setColor(Color.WHITE);
			canvas.drawText("Score",(int) (screenW*.25), (float)(screenH-panel.getHeight()*.6), p);
			canvas.drawText(score, (int) (screenW*.25)+p.measureText("Score")/2-p.measureText(score)/2, (float)(screenH-panel.getHeight()*.1), p);
			
			// Read every frame, because Next and the game-finished path replace targetArray
			// entries.
			target=targetArray[level];
			
			canvas.drawText("Target",(int) (screenW*.03), (float)(screenH-panel.getHeight()*.6), p);//target text on the panel
			canvas.drawText(""+target, (int) (screenW*.03)+p.measureText("Target")/2-p.measureText(""+target)/2, (float)(screenH-panel.getHeight()*.1), p);//target integer on panel 
			
			// vx or vy is nonzero only while a shot is in flight. Landing sets both to 0.
			if(vx!=0||vy!=0)//ball is moving
			{
				update();//ball move horizontal and vertical
				ballmoveandstop();//check collision and after collision get row and column
			}
			
			drawball(canvas);	
			
			checkforblast();//check for a blast and remove the matched balls
			checkforaddingrow();//add a new row when it is time
			
			if(isReadyToAnimate==true)//more than 2 matched balls exploded
			{
				animobj.animation(canvas);//play explode animation
				scoreobj.score();//get local score
				displayobj.score(canvas);//show result
			}
			if(RemovingBall.ballremove==true)//detached balls are falling after an explosion
			{
				removeballmotion(canvas);//motion for the falling balls
				
				if(tempy>screenH)//checking for ball fall end condition
				{
					localcount=0;  
					RemovingBall.ballremove=false;
					firstimecalled=false;
					ballcount=0;
					firsttimeremovecalled=false;
				}
			}
			
			// Saved whether or not the clock shows, so that restore below undoes the arrow's rotation.
			canvas.save();
			if(timer==false)//timer still running
			{
				if(ShooterActivity.backbuttonpressed==false)//back button press
				{
				updatetime();//it update time
				}
			canvas.drawText("Time Left",screenW-((p.measureText("Time Left"))+(int) (screenW*.01)), (float)(screenH-panel.getHeight()*.6), p);
			canvas.drawText(Integer.toString(min_counter)+":"+Integer.toString(sec), (int) (screenW*.8)+p.measureText("Time Left")/2-p.measureText(Integer.toString(min_counter)+":"+Integer.toString(sec))/2, (float)(screenH-panel.getHeight()*.1), p);
			
			if(ShooterActivity.resumebuttonclick==true)//resume button press
			{
			     updatetime();	
			}
			arrow(canvas);//rotated shooter arrow
			}
			canvas.restore();
				
			
			// While at rest the shooter ball is drawn at the bottom row; during a shot it follows
			// ballX and ballY.
			if(isshoot==false)//shooter ball at rest
			{
			canvas.drawBitmap(arrayOfBitmap[shooterarray[0]],ballX ,screenH-ballH,null);
			}
			else
			{
				canvas.drawBitmap(arrayOfBitmap[shooterarray[0]], ballX, ballY, null);
			}
			// Any drawn ball whose bottom reaches the shooter row fails the level;
			// levelfailediscalled keeps this from firing again until the dialog resets it.
			for(int i=BallArray.size()-1;i>=0;i--)
			{
				BallRectangle rectobj=(BallRectangle)BallArray.get(i);
				if((rectobj.initialY+ballH)>=(screenH-ballH) && levelfailediscalled==false)
				{
					islevelfailed=true;
					levelfailediscalled=true;
				}
			}
			// After the final level, the congratulation screen stays up for more than 80 frames.
			// The result is then saved, the activity is finished, Start is opened and the bitmaps
			// are freed.
			if(islevelcompleted==true&&level+1==targetArray.length)
			{
				canvas.drawBitmap(gamefinished, 0,0, p);
				completioncount+=1;
				localscore=totalscore;
				gamecompleted=true;
				if(completioncount>80&&gamecompleted==true)
				{
					globalscore+=totalscore;
					dbhandlerObj.insert_Details(Integer.toString(level),Integer.toString(globalscore),Integer.toString(totalscore),Integer.toString(shootcount));
					totalscore=0;
					sa.finish();
					targetArray[level]=20;
					Intent ip=new Intent(ctx,Start.class);
					ctx.startActivity(ip);
					gamecompleted=false;
					islevelcompleted=false;
					Recycle_Bitmap();
				}
			}
			else
			Win_or_Lose(canvas);
		}catch(Exception e)
		{
			System.out.println(e);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
		
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		thread=new GameThread(getHolder(),this);
		thread.setRunning(true);
		thread.start();
	
		
	}

	/**
	 * Stops the loop and retries the join through interrupts, so the thread has stopped drawing
	 * before the surface is gone.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry=true;
		thread.setRunning(false);
		while(retry)
		{
			try
			{
				thread.join();
				retry=false;
			}catch(InterruptedException e)
			{
			}
			
		}
		
	}
	
	/**
	 * Advances the shot by screenH/30 pixels per unit of direction, e.g. 40 px per frame when
	 * screenH is 1200. The shot bounces off the side walls and lands in row 0 once it reaches the
	 * top.
	 */
	public void update() 
	{
		
		screentouched=false;
		ballX+=vx*(screenH/30);//moving ball according to screen
		ballY+=vy*(screenH/30);//moving ball according to screen
		
		// The moveright and moveleft flags, flipped again on each wall bounce, tell checkfornull
		// which way to slide a landing into an occupied cell.
		if(newx>=(screenW/2))
		{
			moveright=true;
		}else
			moveleft=true;
		
		if (ballX<=0) 
		{   
			vx=-vx;//reflection with the left frame
			moveright=true;
			moveleft=false;
		}
       
        if (ballX>=(screenW-ballW))
        {
        	vx=-vx;//reflection with the right frame
        	moveright=false;
        	moveleft=true;
        }
        // Reaching within 10 px of the top stops the shot and puts it in row 0.
        if (ballY <= 10) 
    	{
    		vx=0;
    		vy=0;
    		finalrow=0;
    		double tempcolumn=((ballX+(ballW/2))/ballW);
    	
    		if (moveleft) 
			{
    			finalcolumn = (int) (0.4+tempcolumn);
			}
    		// The column is the ball centre over ballW plus 0.2, truncated; for example, ballX
    		// 152.5 and ballW 75 give 2.53 + 0.2, so column 2.
    		finalcolumn = (int) (0.2+tempcolumn);
			updatematrix();
    		
			// The next shot starts from the resting position.
			ballX=(screenW/2)-ballW/2;
    		ballY=(screenH-ballH);
    		
    	}
	}
	
	 /**
	  * Writes the shooter colour into the landing cell, picks the matching explosion sprite, moves
	  * the next ball into the shooter and draws a new one. If the cell lies outside the grid, the
	  * write throws and the rest is skipped, but input is turned back on either way.
	  */
	 public void updatematrix()
	 {
		 try{
		    	fillarray[finalrow][finalcolumn]=shooterarray[0];
		    	
		    	animationimage=ArrayofSprite[shooterarray[0]];
		    	
		    	shooterarray[0]=secondshooterarray[0];
		    	shootcount++;
		    	shooterball2();
		    	isblastcompleted=true;
		    	ballbreak=false;
			  	}catch(Exception e){}
		    	screentouched=true; 	
	 }
	 /**
	  * Explode counts the same-coloured group reached from the landing cell, passed as both row
	  * and column and as the flat index row*9+column, e.g. 21 for row 2, column 3. Three or more
	  * counts as a blast and triggers the sound, vibration and animation.
	  */
	 private  boolean isBlast()
	 {
		 boolean blasted=false;
		 exobj.expl(finalrow, finalcolumn, (totalcolumn*finalrow)+finalcolumn);
			
			if( Explode.tempCount>2)
			{
				blasted=true;
				ballbreak=true;
				if(Explode.tempCount>2)
				{
								  if(Start.issoundplay)
										  	  mSoundManager.playSound(2);
									  		
									  		if(Start.isvibrate)
												  ShooterActivity.vibrate.vibrate(20);
				}
				isReadyToAnimate=true;
			}
			else
			{
			blasted=false;
			// With no blast, the flag is cleared so the landing cell is not tested again.
			isblastcompleted=false;
			}
			
		 return blasted;
	 }
	 
	/**
	 * Empties every cell that Explode marked, i.e. any cell whose store_explode entry is not -1.
	 */
	public  void blast()//clears the exploded balls from the grid
	 {
		if(Explode.tempCount>2)
		{
			 for (int i = 0; i < totalrow; i++)
			 {
				 for(int j = 0; j < totalcolumn ; j++) 
				 {
					 if (Explode.store_explode[i][j]!=-1) 
					 {
						 	fillarray[i][j]=99;
					 }
				 }
			}

		}
	 }
	 
	/**
	 * Tests the shot against every drawn ball and stops it at the first ball whose centre lies
	 * within ballW-5, e.g. 70 px when ballW is 75. The search starts from the last rectangle,
	 * which lies in the lowest drawn row.
	 */
	public void ballmoveandstop()
	{
				  float Scenterx=ballX+(ballW/2);
				  float Scentery=ballY+(ballH/2);
				  double tempcolumn;
				  
				  for( int i=BallArray.size()-1;i>=0;i--)
				  {
					    
					    BallRectangle rectobj=(BallRectangle)BallArray.get(i);
				  		float Bcenterx= rectobj.initialX+(ballW/2);
				  		float Bcentery=rectobj.initialY+(ballH/2);
				  		
				  		if  ((Math.sqrt(Math.pow((Scenterx-Bcenterx), 2)+Math.pow((Scentery-Bcentery),2)))<=ballW-5)
				  		{
				  			System.out.println("ballX: "+ballX);
							System.out.println("ballY: "+ballY);
				  			// The row comes from the shot's bottom edge; for example, ballY 160
				  			// and ballW 75 give 235 / 75, so row 3.
				  			finalrow=(int) ((ballY+ballH)/ballW);
				  			
				  			tempcolumn=((ballX+(ballW/2))/ballW);
				  			System.out.println("tempcolumn"+tempcolumn);
				  			// Odd rows are drawn shifted right, so only they take the shifted column.
				  			for(int j=0;j<totalrow;j++)
							{
					  	    		if(finalrow%2!=0)
								    {
					  	                // Odd rows are drawn shifted right, so ballW/6 is
					  	                // subtracted from the centre before dividing.
					  	                finalcolumn=(int)(((ballX+(ballW/2)-ballW/6)/ballW)); 				    	
								    }
					  	    		else
					  	    			finalcolumn=(int)tempcolumn;
							}
				  		
				  		// Clamps the column so that a shot at the right wall still lands in the
				  		// last column.
				  		if(finalcolumn>totalcolumn-1)
				  			finalcolumn=totalcolumn-1;
				  		System.out.println("finalcolumn : "+finalcolumn);    
				  		System.out.println("final row in movestop "+finalrow);
				  		
				  		// May move the landing one row up or one column sideways, based on the
				  		// ball that was hit.
				  		checkfornull(rectobj.finalY);
				  		
			     		vx=0;
			     		vy=0;
			     		updatematrix();	
			     		moveleft=false;
			     		moveright=false;
			     		ballX=(screenW/2)-ballW/2;
			    		ballY=(screenH-ballH);
			     		return;
						
				  		}
				  }
	}
	
	 /**
	  * Adjusts the landing cell once. If the shot is at least half a ball above y, the finalY of
	  * the ball that was hit, and the cell above is empty, it lands one row up. Otherwise, if the
	  * cell is occupied, it shifts one column: right while moving left, left while moving right.
	  * The shift happens only within the grid and above the last row.
	  */
	 public void checkfornull(float y)
	 {
	
		if (ballY<=y-(ballH/2)&& fillarray[finalrow-1][finalcolumn]==99) 
		{  
			System.out.println(" 1 called");
			finalrow--;
			
		} 
		else if(finalcolumn<(totalcolumn-1)&&fillarray[finalrow][finalcolumn]!=99 && moveleft && finalrow<totalrow-1)
		{
			System.out.println("second is called");
			finalcolumn++;
		}
		else if(moveright && finalcolumn>0 && fillarray[finalrow][finalcolumn]!=99  && finalrow<totalrow-1)
		{
			System.out.println("third is called");
			finalcolumn--;
		}
	 }
	/**
	 * Rotates the canvas about the shooter by angle while a shot is in flight and keeps it upright
	 * otherwise; the save and restore in onDraw undo this.
	 */
	public void arrow(Canvas canvas)
	{
		
		if (screentouched==false){
			 
			canvas.rotate(angle, screenW/2, screenH-ballW/2);
			
		}
		else
		{
			
			canvas.rotate(0, screenW/2, screenH-ballW/2);
		}
		
		
		canvas.drawBitmap(arrow,(int) (screenW/2-(ballW/2)),(int)(screenH-ballW*2+5),null);
	}
	
	/**
	 * Rows are copied from the bottom up, so each row moves down before it is overwritten; the
	 * bottom row's balls are dropped, and row 0 is replaced after being copied into row 1.
	 */
	public  void AddRow()//pushes all rows down and inserts a new random top row
	{
		rowadded=true;
		 
		for(int j = 0; j < totalcolumn; j++)
		 {
					  Random r=new Random();
					  AddRowArray[j]=ballselect[r.nextInt(5)];
		 
	     }
		 
		 for(int i=totalrow-2;i>=0;i--)
		 {
			
			 for(int j = 0; j < totalcolumn; j++)
			 {
				
						fillarray[i+1][j]=fillarray[i][j];
						
							if (i==0)
							{
								fillarray[0][j]=AddRowArray[j];//random ball colour
							}
					
			 }
		 }
		 // RemovingBall then checks the shifted grid, the same as after a blast.
		 removeobj.remove();
		
		AddRowArray=new int[totalcolumn];
		rowadded=false;
		
	}
	
	/**
	 * Called once per frame, so a row is added every 1200 frames. The counter keeps rising while
	 * the level ends or an explosion plays, so a row is added at once when those flags clear.
	 */
	public void checkforaddingrow()
	{
		framedelaycounter++;
		if (framedelaycounter>=1200&&islevelfailed==false&&islevelcompleted==false&&isReadyToAnimate==false) 
		{
			AddRow();
			framedelaycounter=0;
		}
	}
	/**
	 * Runs only after a ball lands; on a blast it empties the matched cells, lets RemovingBall
	 * deal with the grid and adds Score.localscore to totalscore.
	 */
	public void checkforblast()
	 {
		if (isblastcompleted==true) 
		{
			 
			 if (isBlast()==true)
		 		{

		 			 try     
					   {
						   blast();
						   removeobj.remove();
						   if(Explode.tempCount>2)
		     		         {
		     		         scoreobj.score();
		     		         totalscore+=Score.localscore;
		     		         score=Integer.toString(totalscore);
		     		         }
		     		         isblastcompleted=false;
					   }catch(Exception e){
						   e.printStackTrace();
					   }
					   
		 		}
			 else
			 {
				 isblastcompleted=false;
			 }
		}
	 }
	/**
	 * Each call counts as one frame; every 50th call takes a second off. For example, sec_counter
	 * 300 shows 5:0, and 0 ends the level as failed and hides the clock.
	 */
	public void updatetime()
	{
		
		if(islevelfailed==false && islevelcompleted==false)
		{
			timekeeper++;
			 
			if (timekeeper%50==0) 
			{
			 sec_counter--;
			}
		
				min_counter=(sec_counter/60);
				sec=(sec_counter%60);
				
				
				if(sec_counter==0)
				{
					timer=true;
					 System.out.println("timekeeper called");
					islevelfailed=true;			
				}
			
		}
	 }
	
	/**
	 * Redraws the grid and rebuilds BallArray from it. Odd rows are offset by ballW/2-ballW/6,
	 * e.g. 25 px when ballW is 75, and rows are ballH apart.
	 */
	public void drawball(Canvas canvas) 
       {	
		BallArray=new ArrayList();
		for( int i=0;i<totalrow;i++)
		{
			if(i%2!=0)
			{
				for(int j=0;j<totalcolumn;j++)
				{
					 if(fillarray[i][j]!=99)//skip empty cells
					 {
						 canvas.drawBitmap(arrayOfBitmap[fillarray[i][j]], ((ballW/2-ballW/6))+(ballW*j), (ballH*i), null);	
						 BallRectangle rectobj=new BallRectangle(((ballW/2-ballW/6))+(ballW*j),(ballH*i),((ballW/2-ballW/6))+(ballW*j)+ballW,ballH*i+ballH);
						 BallArray.add(rectobj);
					 }
				}
			}
			else
			{
				for(int j=0;j<totalcolumn;j++)
				{
					  if(fillarray[i][j]!=99)//skip empty cells
					  {  
						  canvas.drawBitmap(arrayOfBitmap[fillarray[i][j]], (ballW*j), (ballH*i), null);
						  BallRectangle rectobj=new BallRectangle((ballW*j),(ballH*i),(ballW*j)+ballW,ballH*i+ballH);
						  BallArray.add(rectobj);
					  }
				}
			}
		}
		// An empty grid completes the level, and the score is set to the target so Win_or_Lose
		// accepts it. levelcompletediscalled keeps this from firing again until Replay or Next.
		if(BallArray.size()==0&&levelcompletediscalled==false)
		{
			islevelcompleted=true;
			levelcompletediscalled=true;
			totalscore=targetArray[level];
		}
	}
	/**
	 * Builds the level-complete dialog; it creates views, so it runs only on the handler's thread.
	 * Replay rebuilds the grid, shooter balls and clock. Next does the same after copying the next
	 * target into the current slot and raising level.
	 */
	public void levelcomplete()
	{
		screentouched=true;
		dialog_lc=new  Dialog(getContext(),android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen);
		
		dialog_lc.setCancelable(false);
		dialog_lc.setContentView(R.layout.levelcompleted);
		
		TextView target=dialog_lc.findViewById(R.id.targettext);
		TextView score=dialog_lc.findViewById(R.id.scoretext);
		TextView totalshoot=dialog_lc.findViewById(R.id.shoot);
		TextView scoretotal=dialog_lc.findViewById(R.id.tscore);
		final ImageView menu=dialog_lc.findViewById(R.id.menu);
		final ImageView replay=dialog_lc.findViewById(R.id.replay);
		final ImageView next=dialog_lc.findViewById(R.id.next);
		
		target.setText(Integer.toString(targetArray[level]));
		score.setText(Integer.toString(localscore));
		totalshoot.setText(Integer.toString(shootcount));
		scoretotal.setText(Integer.toString(globalscore));
		
		menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				menu.setImageResource(R.drawable.home1);
				System.out.println("level complete home button clicked");
				if(Dbhandler.details!=null)
					Dbhandler.details.clear();
				
				screentouched=true;
				sa.finish();
				dialog_lc.dismiss();
				dialog_lc.cancel();
				Intent ip=new Intent(ctx,Start.class);
				ctx.startActivity(ip);
				Recycle_Bitmap();
				try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		});
		
		replay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				replay.setImageResource(R.drawable.replay1);
				fillball();
				shooterball();
				shooterball2();
				
				framedelaycounter=0;
				leveltime();
				levelcompletediscalled=false;
				dialog_lc.dismiss();
				dialog_lc.cancel();
				try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				next.setImageResource(R.drawable.next1);
				fillball();
				shooterball();
				shooterball2();
				// Win_or_Lose opens this dialog only when level+1 is not the last index plus one,
				// so targetArray[level+1] is in range here.
				targetArray[level]=targetArray[level+1];
				level++;
				framedelaycounter=0;
				leveltime();
				levelcompletediscalled=false;
				dialog_lc.dismiss();
				dialog_lc.cancel();
				try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * The new thread only posts to handler, which runs the Runnable on the looper of the thread
	 * that built the view. levelcomplete reads shootcount and localscore before they are zeroed.
	 */
	public void showLC_Dialog()
	{
		try {
		    Runnable runnable = new Runnable() {

		        @Override
		        public void run() {
		            handler.post(new Runnable() {

		                @Override
		                public void run() {
                					levelcomplete();
		                			dialog_lc.show();
		                			shootcount=0;
		    		            	totalscore=0;
		    		            	score=Integer.toString(totalscore);
		    		            	timer=false;
		                }
		            });
		        }
		    };
		    new Thread(runnable).start();
		} catch (Exception e) {
			System.out.println("dialog error  "+e);
		}	
	}
	
	/**
	 * Builds the level-failed dialog, first reloading the total score from the database. Menu
	 * leaves the game, while replay rebuilds the grid, shooter balls and clock and clears the
	 * failed flags.
	 */
	public void levelfailed()
	{
		dialogcalled=true;
		screentouched=true;
		dialog_lf=new Dialog(getContext(),android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen);
		dialog_lf.setCancelable(false);
		dialog_lf.setContentView(R.layout.levelfailed);
		dbhandlerObj.GetDetailsRecordFromDb();
		globalscore=Integer.parseInt(Dbhandler.TotalScore);
		TextView target=dialog_lf.findViewById(R.id.targettext);
		TextView score=dialog_lf.findViewById(R.id.scoretext);
		TextView totalshoot=dialog_lf.findViewById(R.id.shoot);
		TextView scoretotal=dialog_lf.findViewById(R.id.tscore);
		final ImageView menu=dialog_lf.findViewById(R.id.menuf);
		final ImageView replayf=dialog_lf.findViewById(R.id.replay1);
		target.setText(Integer.toString(targetArray[level]));
		score.setText(Integer.toString(localscore));
		totalshoot.setText(Integer.toString(shootcount));
		scoretotal.setText(Integer.toString(globalscore));
		
		menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				menu.setImageResource(R.drawable.home1);
				sa.finish();
				Intent ip=new Intent(ctx,Start.class);
				ctx.startActivity(ip);
				dialog_lf.dismiss();
				dialog_lf.cancel();
				dialogcalled=false;
				levelfailediscalled=false;
				screentouched=true;
				totalscore=0;
				Recycle_Bitmap();
				try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			
			}
		});
		
		
		replayf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				replayf.setImageResource(R.drawable.replay1);
				dialog_lf.dismiss();
				dialog_lf.cancel();
				fillball();
				shooterball();
				shooterball2();
				framedelaycounter=0;
				leveltime();
				dialogcalled=false;
				levelfailediscalled=false;
				totalscore=0;
				try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**
	 * dialogcalled stays true from levelfailed until a button is pressed, so repeated posts cannot
	 * open a second dialog.
	 */
	public void showLF_Dialog()
	{
		try {
		    Runnable runnable = new Runnable() {

		        @Override
		        public void run() {
		            handler.post(new Runnable() {

		                @Override
		                public void run() {
       				if(!dialogcalled)
       				{
       					levelfailed();
       					dialog_lf.show();
       					shootcount=0;
   		            	totalscore=0;
   		            	score=Integer.toString(totalscore);
   		            	timer=false;
       				}
	                }
	            });
	        }
	    };
	    new Thread(runnable).start();
	} catch (Exception e) {
		System.out.println("dialog error  "+e);
	}	
	}
	
	
	/**
	 * Reaching the target completes the level and blocks input. The win or fail banner then stays
	 * up for more than 40 frames before the result is saved and a dialog is posted.
	 */
	public void Win_or_Lose(Canvas canvas)
	{
		if(totalscore>=targetArray[level])
		{
			islevelcompleted=true;
			screentouched=false;
			
		}
	
		if(islevelcompleted==true&&isReadyToAnimate==false&&level+1!=targetArray.length&&ShooterActivity.backbuttonpressed==false)
		{
			canvas.drawBitmap(levelcomplete, screenW/8, screenH/2, null);
			completioncount+=1;
			localscore=totalscore;
			if(completioncount>40)
			{
				globalscore+=totalscore;
				try {
					// Loads the stored record for level+1 into Dbhandler's static fields.
					dbhandlerObj.GetSingleRecord(Integer.toString(level+1));
					System.out.println("totalscore in db "+Dbhandler.BestScore);
					System.out.println("totalshoot in db "+Dbhandler.TotalShoot);
					
				// BestScore and TotalShoot hold the stored best score and shots for level+1. An equal or
				// better score with no more shots stores the current run. A better score with more
				// shots keeps the stored shot count unless it is 0. A lower score with no more
				// shots keeps the stored score. Any other case stores nothing, and a parse failure
				// skips all of it silently.
				if(totalscore>=Integer.parseInt(Dbhandler.BestScore)&&shootcount<=Integer.parseInt(Dbhandler.TotalShoot))
				{
					System.out.println("first called");
					dbhandlerObj.insert_Details(Integer.toString(level),Integer.toString(globalscore),Integer.toString(totalscore),Integer.toString(shootcount));
					
				}
				else if (totalscore>=Integer.parseInt(Dbhandler.BestScore)&&shootcount>=Integer.parseInt(Dbhandler.TotalShoot)) 
				{
					System.out.println("second called");
					if (Integer.parseInt(Dbhandler.TotalShoot)==0) 
					{
						dbhandlerObj.insert_Details(Integer.toString(level),Integer.toString(globalscore),Integer.toString(totalscore),Integer.toString(shootcount));	
					}
					else
					{
						dbhandlerObj.insert_Details(Integer.toString(level),Integer.toString(globalscore),Integer.toString(totalscore),Dbhandler.TotalShoot);
						
					}
					
				}
				else if (totalscore<=Integer.parseInt(Dbhandler.BestScore)&&shootcount<=Integer.parseInt(Dbhandler.TotalShoot)) 
				{
					System.out.println("third called");
					dbhandlerObj.insert_Details(Integer.toString(level),Integer.toString(globalscore),Dbhandler.BestScore,Integer.toString(shootcount));	
				}
				}
				catch(Exception e){}
				// localscore already holds the score for the dialog, so totalscore can be zeroed
				// here; clearing the flags and counter stops the banner.
				totalscore=0;
				showLC_Dialog();
				islevelcompleted=false;
				ballremove=false;
				completioncount=0;
			}
		}
		else if(islevelfailed==true&&ShooterActivity.backbuttonpressed==false)
		{
			canvas.drawBitmap(levelfailed, screenW/8, screenH/2, null);
			completioncount+=1;
			localscore=totalscore;
			screentouched=false;
			if(completioncount>40)
			{
				// islevelfailed is cleared here, so the banner stops while showLF_Dialog posts the
				// dialog.
				showLF_Dialog();
				islevelfailed=false;
				completioncount=0;
			}
		}
		
	}
	/**
	 * On the first call, draws each ball RemovingBall marked in an emptied cell at its grid
	 * position, and tempy ends at the last such row. Later calls add screenH/40 to the one shared
	 * tempy, e.g. 30 px when screenH is 1200, and draw every such ball at that y. onDraw stops the
	 * fall once tempy passes screenH.
	 */
	public void removeballmotion(Canvas canvas)
	{
		ballremove=true;
	    if(firstimecalled==false)
		{
			for( int i=0;i<totalrow;i++)
			{
				for(int j=0;j<totalcolumn;j++)
				{
					 if(fillarray[i][j]==99 && RemovingBall.ballmotionarray[i][j]!=-1)//cell emptied but ball still falling
					 { 
						 tempy=(i*ballH);
						 if(i%2!=0)
						 {
							 tempx=(j*ballW)+ballW/2-ballW/6; 
						 }
						 else
							 tempx=(j*ballW); 
						 
						 ballcount++;
						 canvas.drawBitmap(arrayOfBitmap[RemovingBall.ballmotionarray[i][j]],tempx,tempy,null);	
					 }
				} 
			}
			firstimecalled=true;
		}
			else{
				
				 tempy+=(screenH/40);
				 for( int i=0;i<totalrow;i++)
					{
						for(int j=0;j<totalcolumn;j++)
						{
					 if(fillarray[i][j]==99 && RemovingBall.ballmotionarray[i][j]!=-1)//cell emptied but ball still falling
					 {
						 
						  if(i%2!=0)
						  {
							tempx=(j*ballW)+ballW/2-ballW/6;
						  }
						  else
						  {
						   tempx=(j*ballW);
						  } 
						  // On the first later frame, only the first such ball is drawn at y 0.
						  if(firsttimeremovecalled==false) 
						  {
						    	canvas.drawBitmap(arrayOfBitmap[RemovingBall.ballmotionarray[i][j]],tempx,0,null);
							    firsttimeremovecalled=true;
						  }
						  else  
							canvas.drawBitmap(arrayOfBitmap[RemovingBall.ballmotionarray[i][j]],tempx,tempy,null);
					 }
					}
				}
			
		  }
	}
	/**
	 * Sets the level time from its target, e.g. 200 gives 210 s and 2200 gives 300 s; each bound's
	 * lower end is inclusive, so 1000 gives 300 s.
	 */
	public void leveltime()
	{
		if(targetArray[level]<1000)
			sec_counter=210;
		else if(targetArray[level]>=1000 && targetArray[level]<2500)
			sec_counter=300;
		else if(targetArray[level]>=2500 && targetArray[level]<5000)
			sec_counter=360;
		else if(targetArray[level]>=5000 && targetArray[level]<7500)
			sec_counter=420;
		else if(targetArray[level]>=7500 && targetArray[level]<10000)
			sec_counter=480;
		else if(targetArray[level]>=10000)
			sec_counter=540;
	}
	public void check_level_failed()
	{
		newfailed=false;
	}
	/**
	 * Recycles every bitmap this view uses and drops its reference, so no frame may be drawn
	 * afterwards. In this class it is called only on paths that have already called sa.finish().
	 */
	public void Recycle_Bitmap()
	{
		ball.recycle();
		ball=null;
	
		bgr.recycle();
		bgr=null;
		
		arrow.recycle();
		arrow=null;
		
		panel.recycle();
		panel=null;
		
		levelcomplete.recycle();
		levelcomplete=null;
		
		levelfailed.recycle();
		levelfailed=null;
		
		gamefinished.recycle();
		gamefinished=null;
		
		for(int i=0;i<arrayOfBitmap.length;i++)
		{
		arrayOfBitmap[i].recycle();
		arrayOfBitmap[i]=null;
		}
		for(int j=0;j<ArrayofSprite.length;j++)
		{
			ArrayofSprite[j].recycle();
			ArrayofSprite[j]=null;
		}
		
		
	}
}
