package pridevan.shooter;

/**
 * The box of one ball on the board, from its top-left corner (initialX, initialY) to its
 * bottom-right corner (finalX, finalY). DawView.drawball builds one for each ball it draws.
 */
public class BallRectangle {
	public float initialX, initialY, finalX, finalY;

	public BallRectangle(float initialX, float initialY, float finalX, float finalY) {
		this.initialX = initialX;
		this.initialY = initialY;
		this.finalX = finalX;
		this.finalY = finalY;
	}
}
