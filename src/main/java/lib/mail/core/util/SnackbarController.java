package lib.mail.core.util;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Shows the older screens' snackbars: a message with an optional action, a background or action
 * colour and a duration in seconds.
 */
public final class SnackbarController {

    /**
     * What the snackbar's action button does.
     */
    public interface SnackbarAction {
        void onClick(View v);

        /**
         * Told when the snackbar is gone, with the dismiss event of {@link Snackbar.Callback}.
         */
        default void onDismiss(Snackbar snackbar, int event) {
        }
    }

    /**
     * A screen that can show a snackbar for others (the recall offer after sending).
     */
    public interface SnackbarListener {
        void showSnackBar(String text, String actionText, SnackbarAction action, int value);

        void showSnackBarWithCustomView(String text, String actionText, SnackbarAction action, int value);
    }

    private SnackbarController() {
    }

    /**
     * A message on the given background colour, without an action.
     */
    public static Snackbar show(View anchor, int backgroundColor, String message, int length, int durationSeconds) {
        Snackbar snackbar = make(anchor, message, length, durationSeconds);
        snackbar.getView().setBackgroundColor(backgroundColor);
        snackbar.show();
        return snackbar;
    }

    /**
     * A message on the given background colour with an action button.
     */
    public static Snackbar show(View anchor, int backgroundColor, String message, int length, String actionText,
                                int actionColor, int durationSeconds, View.OnClickListener listener) {
        Snackbar snackbar = make(anchor, message, length, durationSeconds);
        snackbar.getView().setBackgroundColor(backgroundColor);
        snackbar.setAction(actionText, listener);
        snackbar.setActionTextColor(actionColor);
        snackbar.show();
        return snackbar;
    }

    /**
     * A message on the given background colour with an action button that runs the action.
     */
    public static Snackbar show(View anchor, int backgroundColor, String message, int length, String actionText,
                                int actionColor, int durationSeconds, SnackbarAction action) {
        Snackbar snackbar = show(anchor, backgroundColor, message, length, actionText, actionColor, durationSeconds,
                toListener(action));
        addDismissCallback(snackbar, action);
        return snackbar;
    }

    /**
     * A message with an action button; the value after the anchor is the caller's own code for the
     * snackbar (an error or action type) and changes nothing in how it shows.
     */
    public static Snackbar showWithCustomView(View anchor, int value, String message, int length, String actionText,
                                              int actionColor, int durationSeconds, SnackbarAction action) {
        Snackbar snackbar = make(anchor, message, length, durationSeconds);
        snackbar.setAction(actionText, toListener(action));
        snackbar.setActionTextColor(actionColor);
        addDismissCallback(snackbar, action);
        snackbar.show();
        return snackbar;
    }

    private static Snackbar make(View anchor, String message, int length, int durationSeconds) {
        Snackbar snackbar = Snackbar.make(anchor, message, length);
        if (durationSeconds > 0) {
            snackbar.setDuration(durationSeconds * 1000);
        }
        return snackbar;
    }

    private static void addDismissCallback(Snackbar snackbar, final SnackbarAction action) {
        if (action == null) {
            return;
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                action.onDismiss(transientBottomBar, event);
            }
        });
    }

    private static View.OnClickListener toListener(final SnackbarAction action) {
        return action == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick(v);
            }
        };
    }
}
