/*
 * Scores one move from counts that other classes leave in static fields. Explode.tempCount plus
 * RemovingBall.removecount becomes balldestroyCount, and a fixed table maps it to the static
 * localscore, so this must run after both counts are set.
 */
package pridevan.shooter;

public class Score
{
	public static int balldestroyCount;
	 static int localscore;
	 public void score()
	 {
		 balldestroyCount=Explode.tempCount+RemovingBall.removecount;
		 if((RemovingBall.tempCount>0) && (RemovingBall.tempCount <20))
		 {
		 System.out.println("this is remove tempcount" + RemovingBall.tempCount);
		 }
		 // Fewer than 3 balls give 0, 16 to 20 share 3000, and 21 or more give 5000. For example,
		 // 5 exploded plus 4 dropped is 9, which gives 500.
		 if(balldestroyCount==3){ localscore=30;}
		 else if(balldestroyCount==4){ localscore=50;}
		 else if(balldestroyCount==5){ localscore=70;}
		 else if(balldestroyCount==6){ localscore=100;}
		 else if(balldestroyCount==7){ localscore=150;}
		 else if(balldestroyCount==8){ localscore=250;}
		 else if(balldestroyCount==9){ localscore=500;}
		 else if(balldestroyCount==10){ localscore=750;}
		 else if(balldestroyCount==11){ localscore=1000;}
		 else if(balldestroyCount==12){ localscore=1250;}
		 else if(balldestroyCount==13){ localscore=1500;}
		 else if(balldestroyCount==14){ localscore=1750;}
		 else if(balldestroyCount==15){ localscore=2000;}
		 else if(balldestroyCount>=16 && balldestroyCount<=20){ localscore=3000;}
		 else if(balldestroyCount>=21){ localscore=5000;}
		 else{localscore=0;}
		 
	 }
}
