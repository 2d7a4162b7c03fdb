/*
 * Wraps an Android Toast for debug messages: makeText returns null when context is null, otherwise
 * a wrapper around a short toast, and show has an empty body, so nothing is displayed.
 */
package de.meldalio.mail.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class DebugToast {
	
	private final Toast wrappedToast;
	
	private DebugToast(Toast toast) {
		this.wrappedToast = toast;
	}
	 
    public static DebugToast makeText(Context context, CharSequence text) {
    	return makeText(context, text, Toast.LENGTH_SHORT);
    }
    
    @SuppressLint("ShowToast")
    private static DebugToast makeText(Context context, CharSequence text, int duration) {
    	DebugToast debugToast = null;
    	if(context != null) {
    		debugToast = new DebugToast(Toast.makeText(context, text, duration));
    	}
        return debugToast;
    }
 
    public void show() {
    }
}
