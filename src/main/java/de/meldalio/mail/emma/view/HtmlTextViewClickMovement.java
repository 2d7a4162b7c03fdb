/*
 * Movement method that reports which link text a user tapped instead of opening the link. Each
 * touch on the text view is stored in mWidget and mBuffer and fed to a GestureDetector. When a
 * single tap is confirmed, the inner listener finds the clickable span under the touch point and
 * passes its text to the listener. The kind of link is worked out only for logging.
 */
package de.meldalio.mail.emma.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import mail.telekom.de.util.Logger;

public class HtmlTextViewClickMovement extends LinkMovementMethod {
    public final String TAG = HtmlTextViewClickMovement.class.getSimpleName();

    public final OnTextViewClickMovementListener mListener;
    public final GestureDetector mGestureDetector;
    /**
     * The last touched widget and its text are set on every touch and read later by the gesture
     * listener, so they refer to the most recent touch.
     */
    public TextView mWidget;
    public Spannable mBuffer;

    public HtmlTextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        mWidget = widget;
        mBuffer = buffer;

        mGestureDetector.onTouchEvent(event);

        // The LinkMovementMethod superclass is not called, so the spans' own onClick is not
        // triggered here, and false reports the event as unhandled.
        return false;
    }

    public class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener  {

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Empty when the tap hit no link, and the listener is still called with that empty
            // text.
            String text = getLinkText(mWidget, mBuffer, e);

            LinkType linkType = LinkType.NONE;

            // Checked in the order phone, web URL, email, so text that matches several patterns
            // takes the first one that matches.
            if (Patterns.PHONE.matcher(text).matches()) {
                linkType = LinkType.PHONE;
            } else if (Patterns.WEB_URL.matcher(text).matches()) {
                linkType = LinkType.WEB_URL;
            } else if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                linkType = LinkType.EMAIL_ADDRESS;
            }

            if (mListener != null) {
                Logger.debug(TAG, "----> " + "Tap Occurs on TextView with ID: " + mWidget.getId() + "\nLink Text: " + text + "\nLink Type: " + linkType + "\n<----");

                mListener.onLinkClicked(text);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        private String getLinkText(TextView widget, Spannable buffer, MotionEvent event) {
            // Converts view coordinates to layout coordinates by subtracting the padding and
            // adding the scroll; for example, a tap at y 120 with top padding 20 and scrollY 300
            // maps to layout y 400.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // Only the first span at the offset is used.
                return buffer.subSequence(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])).toString();
            }

            return "";
        }
    }

    public enum LinkType {
        PHONE, WEB_URL, EMAIL_ADDRESS, NONE
    }

    @FunctionalInterface
    public interface OnTextViewClickMovementListener {

        void onLinkClicked(String linkText);

    }

}
