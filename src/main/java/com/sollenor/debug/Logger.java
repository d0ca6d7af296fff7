/*
 * Wraps android.util.Log with one fixed tag and a static switch. Each method logs only after
 * setEnabled(true); output is off by default, so earlier calls are dropped.
 */
package com.sollenor.debug;

import android.util.Log;

/**
 * ログ出力
 * グローバルに有効無効を変えられる
 */
public final class Logger {

	/** デフォルトログタグ */
	private static String tag = "MYAPP";
	
    /** 出力の有効無効 */
    private static boolean enabled = false;
    
    /**
     * 出力の有効無効を設定
     */
    public static void setEnabled(boolean flg){
    	enabled = flg;
    }

    /**
     * デバッグ用出力
     */
    public static void debug(String msg){
    	
    	if(enabled){
	    	Log.d(tag,msg);
    	}
    }

    /**
     * 例外ログ出力
     */
    public static void exception(String msg, Throwable tr){
    	
    	if(enabled){
    		// exception and error both log at error level, but only this one attaches the
    		// throwable's stack trace.
    		Log.e(tag,msg,tr);
    	}
    }
    
    /**
     * 情報ログ出力 
     */
    public static void info(String msg){

    	if(enabled){
	    	Log.i(tag,msg);
    	}
    }
    
    /**
     * エラーログ出力
     */
    public static void error(String msg){
    	
    	if(enabled){
    		Log.e(tag,msg);
    	}
    }
}
