/*
 * A FrameLayout that takes focus when it is built and lets an optional listener see key events
 * before the input method does.
 */
package de.meldalio.mail.emma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class PreImeKeyEventFrameLayout extends FrameLayout {

    public OnKeyPreImeEventListener mOnKeyPreImeEventListener;

    @FunctionalInterface
    public interface OnKeyPreImeEventListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    public PreImeKeyEventFrameLayout(Context context) {
        super(context);
        init();
    }

    public PreImeKeyEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreImeKeyEventFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Focusable in touch mode so that requestFocus can take focus even while the device is in
        // touch mode.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener is asked first; if it returns true the event counts as handled and the
        // parent's handling is skipped.
        return (mOnKeyPreImeEventListener != null && mOnKeyPreImeEventListener.onKeyPreIme(keyCode, event)) || super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyPreImeEventListener(OnKeyPreImeEventListener onKeyPreImeEventListener) {
        mOnKeyPreImeEventListener = onKeyPreImeEventListener;
    }
}
