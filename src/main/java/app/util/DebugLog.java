/*
 * Logging helpers that write to Android Log under one tag and do nothing until setEnabled(true) is
 * called, since enabled starts false.
 */
package app.util;

import android.util.Log;

/**
 * 日志类
 */
public class DebugLog {

	//非常大的长字符串切割时，此最大长度。
	public static final int MAX_CHUNK_LENGTH = 2000;
	
	public static final String TAG = "AppLog";
	
	public static boolean enabled = false;
	
	public static void debug(String str) {
		if(DebugLog.enabled) {
			Log.d(DebugLog.TAG, str);			
		}
	}
	
	public static void debugObject(String item, Object o){
		if(DebugLog.enabled) {
			// item is used as the log tag and o.toString() is called, so a null o throws only when
			// logging is enabled.
			Log.d(item, o.toString());			
		}
	}
	
	public static void debugLong(String str){
		if(DebugLog.enabled) {
			// Long text is split into MAX_CHUNK_LENGTH slices tagged AppLog_0, AppLog_1 and so on.
			// A 4500-char string logs 0–2000, then 2000–4000, then 4000–4500. At most 100 chunks
			// are written, so text past 200000 chars is not logged.
			if(str.length() > MAX_CHUNK_LENGTH){
				int offset = MAX_CHUNK_LENGTH;
				int start = 0;
				int end = str.length();
				int count = 0;
				int max = 100;
				while(count < max){ 						
					if(end <= offset) {
						String chunk = str.substring(start, end);
						Log.d(String.format("%s_%s", TAG, count), chunk);	
						break;
					}
					String chunk = str.substring(start, offset);
					Log.d(String.format("%s_%s", TAG, count), chunk);	
					start = offset;
					offset += MAX_CHUNK_LENGTH;
					count++;
				}
			}
			else {
				Log.d(DebugLog.TAG, str);
			}
		}
	}
	
	public static void error(String str) {
		if(DebugLog.enabled) {
			Log.e(DebugLog.TAG, str);
		}
	}
	public static void info(String str) {
		if(DebugLog.enabled) {
			Log.i(DebugLog.TAG, str);
		}
	}
	public static void warn(String str) {
		if(DebugLog.enabled) {
			Log.w(DebugLog.TAG, str);
		}
	}
	
	public static void setEnabled(boolean debugEnabled) {
		DebugLog.enabled = debugEnabled;
	}

}
