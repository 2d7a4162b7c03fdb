package de.meldalio.mail.emma.view.message.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * MessageWebViews are WebViews used to display content in the Message Detailpane
 */

public class MessageWebView extends WebView {

    /**
     * Time in milliseconds: 15000 ms is 15 s after the first draw.
     */
    public static final int WEBVIEW_REFRESH_PERIOD = 15000;

    public long timeOfFirstDraw = -1;

    // Callback handler, when a user scrolls
    public MessageBodyContainerView.WebViewListener webViewListener;

    public MessageWebView(Context context) {
        this(context, null);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // -1 means the view has not been drawn yet. The value is set once and never reset, so the
        // period counts from this instance's first draw.
        if(timeOfFirstDraw == -1){
            timeOfFirstDraw = System.currentTimeMillis();
        }

        // Invalidating inside onDraw schedules another frame. The view therefore redraws on every
        // frame for the first 15 s, and after that only when something else invalidates it.
        if(System.currentTimeMillis() - timeOfFirstDraw < WEBVIEW_REFRESH_PERIOD){
            invalidate();
        }

        super.onDraw(canvas);
    }

    /**
     * This method will call the webview event listener's onWebViewScroll method with the values passed to it.
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //invokes default behaviour
        super.onScrollChanged(l, t, oldl, oldt);

        if(webViewListener != null){
            webViewListener.onWebViewScroll(l, t, oldl, oldt);
        }
    }

    public void setWebViewListener(MessageBodyContainerView.WebViewListener listener){
        this.webViewListener = listener;
    }

}
