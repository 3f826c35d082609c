/*
 * Holds one level's record as four strings: level, total score, best score and shot count.
 */
package pridevan.shooter;

public class levelDetails {
	public String LEVEL,TotalScore,BestScore,TotalShoot;
	
	 public levelDetails(String level, String totalscore, String bestscore, String shootcount){
		 this.LEVEL = level;
		 this.TotalScore = totalscore;
		 this.BestScore = bestscore;
		 this.TotalShoot = shootcount;
	 }

}
