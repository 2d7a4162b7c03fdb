package de.meldalio.mail.emma.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the mail detail screen; swiping between mails can be switched off while the
 * screen is blocked by a modal view.
 */
public class EmailDetailViewPager extends ViewPager {

    private boolean isSwipeEnabled = true;

    public EmailDetailViewPager(Context context) {
        super(context);
    }

    public EmailDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeEnabled && super.onTouchEvent(event);
    }
}
