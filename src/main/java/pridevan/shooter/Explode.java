package pridevan.shooter;

/**
 * Finds the group of balls of one colour that joins the ball just placed, through the same six
 * neighbours that RemovingBall uses. In fillarray, 99 marks an empty cell and never matches.
 */
public class Explode
{
	// -1 for each cell outside the group, the cell's id r*totalcolumn + c for each cell in it.
	public static int [][] store_explode;
	// The group's size, the placed ball included.
	public static int tempCount;

	public void expl(int row, int column, int cellId)
	{
		int row_count=DawView.totalrow,col_count=DawView.totalcolumn;
		int colour=DawView.fillarray[row][column];
		store_explode=new int[row_count][col_count];
		for(int r=0;r<row_count;r++)
		{
			for(int c=0;c<col_count;c++)
			{
				store_explode[r][c]=-1;
			}
		}
		store_explode[row][column]=cellId;
		tempCount=1;
		// Spreads from the marked balls until a pass marks nothing new.
		boolean check=true;
		while(check)
		{
			check=false;
			for(int r=0;r<row_count;r++)
			{
				// Even rows reach their diagonals at c-1, odd rows at c+1.
				int d=(r%2==0)?-1:1;
				for(int c=0;c<col_count;c++)
				{
					if(store_explode[r][c]==-1)
						continue;
					int[][] near={{r,c-1},{r,c+1},{r-1,c},{r+1,c},{r-1,c+d},{r+1,c+d}};
					for(int[] n:near)
					{
						if(n[0]>=0 && n[0]<row_count && n[1]>=0 && n[1]<col_count && colour!=99
								&& DawView.fillarray[n[0]][n[1]]==colour && store_explode[n[0]][n[1]]==-1)
						{
							store_explode[n[0]][n[1]]=col_count*n[0] + n[1];
							tempCount++;
							check=true;
						}
					}
				}
			}
		}
	}
}
