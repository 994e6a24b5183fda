/*
 * Checks whether external storage is available by reading Android's Environment storage state.
 */
package com.mimedor.sdr.ui.util;

import android.os.Environment;

public class Tools {
	
	/**
	 * 
	 * @Title: hasSdcard
	 * @Description: 判断sdcard是否存在
	 * @return 是否存在
	 */
	public static boolean hasSdcard(){  
		  String state = Environment.getExternalStorageState();//获取SDCard状态
		  // Only the fully mounted state counts, so a read-only mount returns false.
		  if(state.equals(Environment.MEDIA_MOUNTED)){    
			  return true;  
		  }else{    
			  return false;  
		  }
	 }
	 
}
