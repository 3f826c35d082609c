package pridevan.shooter;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	static final int A = 1, B = 4;

	@Before
	public void emptyBoard() {
		DawView.totalrow = 6;
		DawView.totalcolumn = 9;
		DawView.fillarray = new int[6][9];
		for (int[] row : DawView.fillarray)
			Arrays.fill(row, 99);
	}

	static void put(int colour, int... cells) {
		for (int i = 0; i < cells.length; i += 2)
			DawView.fillarray[cells[i]][cells[i + 1]] = colour;
	}

	@Test
	public void neighboursOnEvenAndOddRows() {
		// Even row 2: the diagonals are at column 3, not 5.
		put(A, 2, 4, 1, 3, 3, 3, 1, 5, 3, 5);
		new Explode().expl(2, 4, 22);
		assertEquals(3, Explode.tempCount);
		assertEquals(12, Explode.store_explode[1][3]);
		assertEquals(30, Explode.store_explode[3][3]);
		assertEquals(-1, Explode.store_explode[1][5]);
		// Odd row 3: the diagonals are at column 5, not 3; the group runs on through the same row
		// and column, and stops at another colour.
		emptyBoard();
		put(A, 3, 4, 2, 5, 4, 5, 2, 3, 4, 3, 3, 5, 3, 6, 5, 5);
		put(B, 2, 4);
		new Explode().expl(3, 4, 31);
		assertEquals(6, Explode.tempCount);
		assertEquals(-1, Explode.store_explode[2][3]);
		assertEquals(-1, Explode.store_explode[2][4]);
		assertEquals(50, Explode.store_explode[5][5]);
		// A ball stays while neighbours link it to the top row: odd rows reach up to column + 1,
		// even rows to column - 1.
		emptyBoard();
		put(A, 0, 5, 1, 4, 2, 4, 2, 7);
		new RemovingBall().remove();
		assertEquals(1, RemovingBall.removecount);
		assertEquals(A, DawView.fillarray[2][4]);
		assertEquals(99, DawView.fillarray[2][7]);
	}

	static int score(int blasted, int fallen) {
		Explode.tempCount = blasted;
		RemovingBall.removecount = fallen;
		new Score().score();
		return Score.localscore;
	}

	@Test
	public void scoreTable() {
		assertEquals(0, score(2, 0));
		assertEquals(30, score(3, 0));
		assertEquals(50, score(3, 1));
		assertEquals(2000, score(15, 0));
		assertEquals(3000, score(16, 0));
		assertEquals(3000, score(20, 0));
		assertEquals(5000, score(21, 0));
	}

	static int[] digits(int score) {
		ScoreDisplay display = new ScoreDisplay();
		display.localscore = score;
		display.scorecalculation();
		return new int[] {display.frame1 ? display.currentFrame1 : -1, display.frame2 ? display.currentFrame2 : -1,
				display.frame3 ? display.currentFrame3 : -1, display.frame4 ? display.currentFrame4 : -1};
	}

	@Test
	public void scoreDigits() {
		assertArrayEquals(new int[] {3, 0, -1, -1}, digits(30));
		assertArrayEquals(new int[] {2, 5, 0, -1}, digits(250));
		assertArrayEquals(new int[] {1, 7, 5, 0}, digits(1750));
		assertArrayEquals(new int[] {-1, -1, -1, -1}, digits(40));
	}
}
