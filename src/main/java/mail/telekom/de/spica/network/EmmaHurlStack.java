package mail.telekom.de.spica.network;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the older app's request queue: Volley's HttpURLConnection stack, holding the
 * application context that the queue was built with.
 */
public class EmmaHurlStack extends HurlStack {

    private Context context;

    public EmmaHurlStack() {
        super();
    }

    /**
     * Sets the context of the stack; the application context, so the long-lived queue keeps no
     * shorter-lived one.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
