package pridevan.shooter;

/**
 * The store links that the game opens.
 */
public class Defaultdata {
	/** The maker's page of more apps; banners that hold no ad open it too. */
	public static String defaultUrl = "market://search?q=pub:pridevan";
	/** This game's own store page. */
	public static String RateUrl = "market://details?id=pridevan.shooter";
}
