/*
 * Converts a position along a span into a level from 2 to 10. It steps once per tenth of the
 * quarter-span at each end and stays at 2 across the middle half.
 */
package com.mimedor.sdr.view;

public class Record {

	// Maps a position along the length to a value from 2 to 10: high near either end, 2 in the middle.
	public int getDegrees(float displacement, float length){
		int angle = 2;
		float yc = displacement;
		// With length 40, ychalf is 10 and yzq is 30: displacement 0.5 gives 10, 5 gives 5, and 20
		// falls through to 2.
		float ychalf = length/4.0f;
		float yzq = 3.0f*length/4.0f;
		if(yc<ychalf/10){
			angle=10;
		}else if(yc<ychalf/5){
			angle=9;
		}else if(yc<3*ychalf/10){
			angle=8;
		}else if(yc<2*ychalf/5){
			angle=7;
		}else if(yc<5*ychalf/10){
			angle=6;
		}else if(yc<3*ychalf/5){
			angle=5;
		}else if(yc<7*ychalf/10){
			angle=4;
		}else if(yc<4*ychalf/5){
			angle=3;
		}else if(yc<9*ychalf/10){
			angle=2;
		}else if(yc<ychalf){
			angle=2;
		}else if((yc-yzq)>9*ychalf/10){
			angle = 10;
		}else if((yc-yzq)>4*ychalf/5){
			angle = 9;
		}else if((yc-yzq)>7*ychalf/10){
			angle = 8;
		}else if((yc-yzq)>3*ychalf/5){
			angle = 7;
		}else if((yc-yzq)>5*ychalf/10){
			angle = 6;
		}else if((yc-yzq)>2*ychalf/5){
			angle = 5;
		}else if((yc-yzq)>3*ychalf/10){
			angle = 4;
		}else if((yc-yzq)>ychalf/5){
			angle = 3;
		}else if((yc-yzq)>ychalf/10){
			angle = 2;
		}else{
			angle = 2;
		}

		return angle;
	}
}
