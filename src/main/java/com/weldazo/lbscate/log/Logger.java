/*
 * Forwards debug messages to Android's log only while enabled is true.
 */
package com.weldazo.lbscate.log;

import android.util.Log;

public final class Logger {
    private static boolean enabled = true;
    
    public static void debug(String tag,String msg){
        if(enabled) Log.d(tag, msg);
    }
}
