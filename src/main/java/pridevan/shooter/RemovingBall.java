/*
 * Drops every ball no longer connected to the top row of the shared grid DawView.fillarray, where
 * a cell holding 99 counts as empty. remove() marks each top-row ball in removearray, then
 * repeatedly spreads the marks to neighbouring balls until a full pass adds none. After that it
 * writes 99 into every unmarked cell. Results stay in static fields, removecount and ballremove,
 * for callers such as Score to read after the call.
 */
package pridevan.shooter;

public class RemovingBall
{
	
	/**
	 * Copy of fillarray made on each call, with empty cells stored as -1 instead of 99.
	 */
	public static int [][] ballmotionarray;
	/**
	 * Per cell: -1 while not reached from the top row, otherwise the cell's own index
	 * row*col_count+col. Rebuilt on each call.
	 */
	public static int [][] removearray;
	/**
	 * Number of balls dropped by the last remove() call; 0 when none.
	 */
	public static int removecount;
	public static int tempCount;
	public static boolean ballremove=false;
	 /**
	  * Loop flag of the spreading phase; it stays true while the last pass marked at least one new
	  * cell.
	  */
	 public boolean check;
	 public void remove()
	 {
		 removecount=0;
		 int ballcount=0;
		 // Both sizes come from DawView, so fillarray must be at least totalrow by totalcolumn.
		 int row_count=DawView.totalrow,col_count=DawView.totalcolumn;
		 ballmotionarray=new int[row_count][col_count];
		 
		 /*convert fillarray to ballmotionarray */
		 for(int r=0;r<row_count;r++)
		 {
			 
			 for(int c=0;c<col_count;c++)
			 {
				 if(DawView.fillarray[r][c]!=99)
				 {
					 ballmotionarray[r][c]=DawView.fillarray[r][c];
				 }
				 else{
					 ballmotionarray[r][c]=-1;
				 }
			 }
			 
		 }
		 /*initialization of remove array and ball count*/
		 try
		 {
		 removearray=new int[row_count][col_count];
		 for(int r=0;r<row_count;r++)
		 {
			 for(int c=0;c<col_count;c++)
			 {
				 removearray[r][c]=-1;
				 // The ball count before anything is dropped, used at the end to derive
				 // removecount.
				 if(DawView.fillarray[r][c]!=99)
				 {
					 ballcount=ballcount+1;
				 }
			 }
		 }
		 }
		 catch(Exception e)
		 {
			 System.out.println("e = " + e);
		 } 
		 /*seed with the balls of the top row*/

	     for(int r=0;r<row_count;r++)
	     {
	    	 // Only row 0 is seeded, and its index is just c because row*col_count is 0. If row 0
	    	 // has no ball, nothing is marked, the first pass ends with check false, and every
	    	 // ball is dropped.
	    	 if(r==0)
	    	 {
		          for(int c=0;c<col_count;c++)
		          {
			      if(DawView.fillarray[r][c]!=99)
			      {
				      removearray[r][c]=c;
			      }
		          }
	    	 }
	     }
	  
	     /*spread from the marked balls to their neighbours until nothing new is reached;
	       even and odd rows have different diagonal neighbours*/
	     int rr=0,cc=0;
	     int counter=0;
	     check=true;
	     while(check)
	     {
	    	// counter accumulates over a whole pass, and check starts each pass false and is
	    	// recomputed from it after each marked cell. A pass that marks nothing new, or finds no
	    	// marked cell, therefore ends with check false. Cells marked in later rows are still
	    	// visited in the same pass.
	    	counter=0;
	    	check=false;
	    	for(int r=0;r<row_count;r++)
	    	{
	    	  try
	    	  {
	    		
	    		// Both branches test left, right, up and down. Even rows add the up-left and
	    		// down-left cells, odd rows the up-right and down-right cells. A neighbour is
	    		// marked only if it holds a ball and is still -1, so no cell is counted twice.
	    		if((r%2)==0)
	            {
	                for(int c=0;c<col_count;c++)
	            	{
		               if(removearray[r][c]!=-1)
		               {
			 
			               try
			               {	  
				
				              // The stored index decodes back to this cell: with col_count 8, cell
				              // (2,3) holds 19, so rr is 19/8=2 and cc is 19%8=3. From that even
				              // row, (3,2) would be marked 3*8+2=26.
				              rr=(removearray[r][c]/col_count);
				              cc=(removearray[r][c]%col_count);
				              if(cc>0)
				              {
				                  if(DawView.fillarray[rr][cc-1]!=99 && removearray[rr][cc-1]==-1)
				                  {
					
					              removearray[rr][cc-1]=(col_count)*rr + (cc-1);
					              counter++;
				                  }
				              }
				             
				              if(cc<(col_count-1))
				              {
							      
						          if(DawView.fillarray[rr][cc+1]!=99 && removearray[rr][cc+1]==-1)
						          {
							      
							          removearray[rr][cc+1]=(col_count)*rr + (cc+1);
							          counter++;
						          }
							
							
					          }
				
						
						
				              if(rr>0)
						      {
				            	if(DawView.fillarray[rr-1][cc]!=99 && removearray[rr-1][cc]==-1)
								{
							
					               removearray[rr-1][cc]=(col_count)*(rr-1) + cc;
					               counter++;
								}

				            	
							
							
					          }
						 
					          if(rr<(row_count-1))
						      {
							      
						    	  if(DawView.fillarray[rr+1][cc]!=99 && removearray[rr+1][cc]==-1)
						    	  {
							        
							          removearray[rr+1][cc]=(col_count)*(rr+1) + cc;
								      counter++;
						          }
							
						
				
						      }
					          if((rr>0)&&(cc>0))
						      {
							      
						    	  if(DawView.fillarray[rr-1][cc-1]!=99 && removearray[rr-1][cc-1]==-1)
						          {
							      
						              removearray[rr-1][cc-1]=(col_count)*(rr-1) + (cc-1);
						              counter++;
						          }
							
							
						      }
					          if((rr<(row_count-1))&&(cc>0))
						      {
							      
						    	  if(DawView.fillarray[rr+1][cc-1]!=99 && removearray[rr+1][cc-1]==-1)
							      {
							      
							          removearray[rr+1][cc-1]=(col_count)*(rr+1) + (cc-1);
							          counter++;
							      }
							
							
						      }
				   	          if(counter>0)
						      {
						    	  check=true;
						      }
						      else
						      {
							      check=false;
						      }
			
			
			
			
		               }
		               catch (Exception e)
		               {
			               // A failure at one cell is printed, and the scan moves on to the next
			               // cell.
			               System.out.println("In manage again: 1"+ e );
		               }			 
		             }
		
					}
					}
				else 
		        {
		           for(int c=0;c<col_count;c++)
		           {
							if(removearray[r][c]!=-1)
			                {
								
								try
					    		{	  
							
								    rr=(removearray[r][c]/col_count);
								    cc=(removearray[r][c]%col_count);
								    if(cc>0)
								    {
									  if(DawView.fillarray[rr][cc-1]!=99 && removearray[rr][cc-1]==-1)
						     		  {							
											removearray[rr][cc-1]=(col_count)*rr + (cc-1);
											counter++;
										}
									}
								 
									if(cc<(col_count-1))
									{									      
										 if(DawView.fillarray[rr][cc+1]!=99 && removearray[rr][cc+1]==-1)
								    	  {									      
								    		  removearray[rr][cc+1]=(col_count)*rr + (cc+1);
								    	      counter++;
								    	  }							
									}
						
					
									if(rr>0)
							        {
										if(DawView.fillarray[rr-1][cc]!=99 && removearray[rr-1][cc]==-1)
						     		    {
										
											removearray[rr-1][cc]=(col_count)*(rr-1) + cc;
											counter++;
										}														    
									}
									 
									if(rr<(row_count-1))
									{
									    if(DawView.fillarray[rr+1][cc]!=99 && removearray[rr+1][cc]==-1)
									    {								    								    
									    	removearray[rr+1][cc]=(col_count)*(rr+1) + cc;
									    	counter++;
									    }							
									}
									if((rr>0)&&(cc<(col_count-1)))
									{
										
									    if(DawView.fillarray[rr-1][cc+1]!=99 && removearray[rr-1][cc+1]==-1)
									    {									    
									    	removearray[rr-1][cc+1]=(col_count)*(rr-1) + (cc+1);
									    	counter++;
									    }							
									}	
									 	 
									if((rr<(row_count-1))&&(cc<(col_count-1)))
									{
									    if(DawView.fillarray[rr+1][cc+1]!=99 && removearray[rr+1][cc+1]==-1)
									    {
									    	removearray[rr+1][cc+1]=(col_count)*(rr+1) + (cc+1);
									    	counter++;
									    }
									}
									
									
								    if(counter>0)
								    {
								    	check=true;
									}
									else 
									{
										check=false;
									}
											
								
								  							   		
						        }							
						   	      catch (Exception e)
						   	        {
							   		  System.out.println("In manage again:2 "+ e );
							   		}
				                 }
						  }
					}
	    	  }
	    	  catch (Exception e) 
	    	  {
	    	      // An exception escaping a row's scan ends the spreading loop entirely and keeps
	    	      // the marks made so far.
	    	      System.out.println("In manage Again 3: "+ e );
	    	      break;
	    	  }
	         }		    	
	     }		
					    	
	   
	    /*drop every ball that is not connected to the top row*/
	     int tempCount = 0;
	     for(int r=0;r<row_count;r++)
	     {
	    	 for(int c=0;c<col_count;c++)
	    	 {
	    		// Every cell still at -1 is emptied, which also rewrites cells that already held
	    		// 99.
	    		if(removearray[r][c]==-1)
	    		{
	    			DawView.fillarray[r][c]=99;
	    		}
	    	 }
	     }	 
	     for(int r=0;r<row_count;r++)
	     {
	    	 for(int c=0;c<col_count;c++)
	    	 {
	    		if(removearray[r][c]!=-1)
	    		{
	    			tempCount=tempCount+1;
	    		}
	    	 }
	     }
	     // Balls before minus balls kept: 40 balls with 34 kept gives 6 dropped, and ballremove
	     // becomes true.
	     removecount=ballcount-tempCount;
             
              if(removecount>0)
              {
            	  ballremove=true;
              }
              else
              {
            	  ballremove=false;
              }
	 }
}
