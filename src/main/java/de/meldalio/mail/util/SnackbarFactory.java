/*
 * Builds and shows Snackbars with an optional text colour, background colour and action, then
 * schedules each shown snackbar to be dismissed after a delay given in seconds. The private
 * getSnackbar overloads build on each other: the base one makes an indefinite snackbar, the colour
 * ones recolour its text view and background, and the action ones add a duration and a click
 * listener. Every public showSnackbar builds through one of them, shows the result and posts a
 * delayed dismiss through a Handler, so it must be called on a thread that has a Looper, normally
 * the UI thread.
 */
package de.meldalio.mail.util;

import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.R;

public class SnackbarFactory {

    /**
     * Passing this value as backgroundColor leaves the theme's background in place, so a fully
     * transparent colour int, which is also 0, cannot be applied this way.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = 0;


    /**
     * LENGTH_INDEFINITE means the snackbar never hides itself, and every overload that sets no
     * duration relies on the delayed dismiss to close it.
     */
    private static Snackbar getSnackbar(final View view, final String text) {

        // Make Indefinite length
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        return snackbar;
    }


    private static Snackbar getSnackbar(final View view, final String text, int textColor, int duration) {

        Snackbar snackbar = getSnackbar(view, text);

        snackbar.setDuration(duration);

        // Change text color
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(textColor);

        return snackbar;
    }

    private static Snackbar getSnackbar(final View view, final String text, int textColor) {

        Snackbar snackbar = getSnackbar(view, text);

        // Change text color
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(textColor);

        return snackbar;
    }


    /**
     * The background is only recoloured when backgroundColor is not DEFAULT_BACKGROUND_COLOR,
     * while the text colour is always set.
     */
    private static Snackbar getSnackbar(final View view, int backgroundColor, final String text, int textColor) {

        Snackbar snackbar = getSnackbar(view, text);

        // change background color
        if (backgroundColor != DEFAULT_BACKGROUND_COLOR)
            snackbar.getView().setBackgroundColor(backgroundColor);

        // Change text color
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(textColor);

        return snackbar;
    }


    /**
     * Here duration goes to Snackbar.setDuration, so it is in the Snackbar's own units
     * (milliseconds or a LENGTH constant), not seconds.
     */
    private static Snackbar getSnackbar(final View view, final String text, int textColor, String actionText, int duration, View.OnClickListener onClickListener) {

        Snackbar snackbar = getSnackbar(view, text, textColor);

        snackbar.setDuration(duration);

        snackbar.setAction(actionText, onClickListener);

        return snackbar;
    }


    private static Snackbar getSnackbar(final View view, int backgroundColor, final String text, int textColor, String actionText, int duration, View.OnClickListener onClickListener) {

        Snackbar snackbar = getSnackbar(view, backgroundColor, text, textColor);

        snackbar.setDuration(duration);

        snackbar.setAction(actionText, onClickListener);

        return snackbar;
    }

    /**
     * The snackbar stays indefinite, and duration is used only as the dismiss delay in seconds:
     * for example, 3 dismisses it after 3000 ms.
     */
    public static Snackbar showSnackbar(final View view, final String text, int duration) {


        Snackbar snackbar = getSnackbar(view, text);

        snackbar.show();
        dismissSnackbarWithDelay(snackbar, duration);
        return snackbar;

    }


    public static Snackbar showSnackbar(final View view, final String text, int textColor, int duration) {


        Snackbar snackbar = getSnackbar(view, text, textColor);
        snackbar.show();
        dismissSnackbarWithDelay(snackbar, duration);

        return snackbar;

    }


    public static Snackbar showSnackbar(final View view, int backgroundColor, final String text, int textColor, int duration) {

        Snackbar snackbar = getSnackbar(view, backgroundColor, text, textColor);
        snackbar.show();
        dismissSnackbarWithDelay(snackbar, duration);
        return snackbar;
    }


    /**
     * Two timers apply here: the Snackbar's own duration and the delayed dismiss after
     * dismissDelay seconds, and whichever ends first hides it.
     */
    public static Snackbar showSnackbar(final View view, final String text, int textColor, String actionText, int duration, int dismissDelay, View.OnClickListener onClickListener) {

        Snackbar snackbar = getSnackbar(view, text, textColor, actionText, duration, onClickListener);
        snackbar.show();
        dismissSnackbarWithDelay(snackbar, dismissDelay);

        return snackbar;

    }


    public static Snackbar showSnackbar(final View view, int backgroundColor, final String text, int textColor, String actionText, int duration, int dismissDelay, View.OnClickListener onClickListener) {

        Snackbar snackbar = getSnackbar(view, backgroundColor, text, textColor, actionText, duration, onClickListener);
        snackbar.show();
        dismissSnackbarWithDelay(snackbar, dismissDelay);

        return snackbar;

    }

    public static Snackbar showSnackbar(final View view, int backgroundColor, final String text, int textColor, String actionText, int duration, int dismissDelay, final ISnackbarCallback callback) {

         // The listener checks callback for null on each click, so a null callback still gives a
         // working action button that does nothing.
         View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onCLick(view);
            }
        };
        Snackbar snackbar = getSnackbar(view, backgroundColor, text, textColor, actionText, duration, onclickListener);
        // onDismissed also runs for the scheduled dismiss, and the event code passed to the
        // callback tells apart timeout, action, swipe or manual dismissal.
        Snackbar.Callback callBackListener = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                LogWrapper.d("snackbar",event+"");
                if (callback != null)
                callback.onDismiss(snackbar, event);
            }
        };
        // The callback is added before show so that no dismissal can happen before it is
        // registered.
        snackbar.addCallback(callBackListener);
        snackbar.show();
        dismissSnackbarWithDelay(snackbar, dismissDelay);

        return snackbar;

    }


    /**
     * Dismisses the snackbar after the given delay in seconds.
     */
    private static void dismissSnackbarWithDelay(final Snackbar snackbar, int delay) {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snackbar.dismiss();
                if (snackbar == null)
                    LogWrapper.d("", "ok");
                else
                    LogWrapper.d("", "not ok");
            }
        }, delay * 1000);
    }


    /**
     * Receives action clicks and dismiss events from the callback variant of showSnackbar.
     */
    public interface ISnackbarCallback {

        void onDismiss(Snackbar snackbar, int event);

        void onCLick(View view);

    }
}
