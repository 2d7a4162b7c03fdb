/*
 * Takes every touch aimed at its children and hands it to one registered listener instead, unless
 * a view with id tablet_email_detailview_disabler inside this layout is visible, in which case
 * touches are declined. Because interception is unconditional, the children never handle touches
 * themselves.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import de.meldalio.mail.R;

/**
 * Extended layout class used to observe touch events on its children
 */
public class ObservableFrameLayout extends FrameLayout {

    public TouchEventsListener touchEventsListener;

    public ObservableFrameLayout(Context context) {
        this(context, null);
    }

    public ObservableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true for every event sends the whole gesture to this layout's onTouchEvent rather
     * than to a child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While the disabler view is visible, returning false lets the event pass up to the parent
        // untouched.
        View tableEmailDetailViewDsabler = findViewById(R.id.tablet_email_detailview_disabler);
        if(tableEmailDetailViewDsabler != null && tableEmailDetailViewDsabler.getVisibility() == View.VISIBLE){
            return false;
        }

        // With no listener set, false is returned as well, so the event is not consumed.
        if(touchEventsListener != null){
            touchEventsListener.onLayoutTouchEvent(motionEvent);
            return true;
        }
        return false;
    }

    public void setTouchEventsListener(TouchEventsListener touchEventsListener) {
        this.touchEventsListener = touchEventsListener;
    }

    // An interface listening to TouchEvents
    @FunctionalInterface
    public interface TouchEventsListener {
        void onLayoutTouchEvent(MotionEvent motionEvent);
    }
}
