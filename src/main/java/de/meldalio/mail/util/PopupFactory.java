/*
 * Shows error popups over an activity or next to an input field, and keeps at most one of them
 * referenced in the static currPopup, so each new popup first dismisses the previous one. Floating
 * errors are built by ErrorPopup and shown at the top centre of the window. The showFloatingError
 * overloads check the activity and resolve resource ids, then call a generateFloatingError
 * variant, which posts the dismissal and the show to the content view's queue in that order. Input
 * errors sit above an EditText and close when its text changes. Dismiss listeners clear currPopup,
 * and lock serialises the creation and dismissal steps.
 */
package de.meldalio.mail.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.ErrorPopup;

import mail.telekom.de.util.Logger;

public class PopupFactory {

    /**
     * Shared by every method; null when no popup is referenced, which is what isPopupVisible
     * reports.
     */
    public static PopupWindow currPopup;

    public static final Object lock = new Object();

    /**
     * Milliseconds; only the generateFloatingError variant taking a message string schedules this
     * auto-dismissal.
     */
    public static final int TIME_TO_DISMISSAL = 3000;

    public static PopupWindow showInputError(EditText anchorEditText, String errorMessage) {
        return generateInputError(anchorEditText, null, errorMessage);
    }

    /**
     * The resource entry name serves as the popup's prefs key, and formatArgs fill the string's
     * placeholders; a missing or finishing activity gets null with nothing shown.
     */
    public static PopupWindow showFloatingError(Activity activity, String tag, int errorResId, String[] formatArgs) {
        if (activity != null && !activity.isFinishing()) {
            String errorPrefsKey = activity.getResources().getResourceEntryName(errorResId);
            String errorMsg = activity.getResources().getString(errorResId, formatArgs);
            return generateFloatingError(activity, tag, errorPrefsKey, errorMsg);
        } else {
            return null;
        }
    }

    public static PopupWindow showFloatingError(Activity activity, String tag, int errorResId) {
        if (activity != null && !activity.isFinishing()) {
            return generateFloatingError(activity, tag, errorResId);
        } else {
            return null;
        }
    }


    /**
     * Delegates without the null or finishing checks of the other overloads, so the caller must
     * pass a live activity.
     */
    public static PopupWindow showFloatingError(final Activity activity, String tag, String errorPrefsKey, String errorMsg) {
        return generateFloatingError(activity, tag, errorPrefsKey, errorMsg);
    }

    /**
     * Shows only when error is true; otherwise, or with no usable activity, returns null.
     */
    public static PopupWindow showFloatingError(Activity activity, boolean error, String errorPrefsKey, String tag, String errorMsg) {

        if (activity != null && error && !activity.isFinishing()) {
            return generateFloatingError(activity, tag, errorPrefsKey, errorMsg);
        } else {
            return null;
        }
    }

    public static PopupWindow showFloatingError(Activity activity, final boolean errorCondition, String tag, int errorRessourceKey) {

        if (activity != null && errorCondition && !activity.isFinishing()) {
            return generateFloatingError(activity, tag, errorRessourceKey);
        } else {
            return null;
        }

    }

    /**
     * Needs all three conditions and a live activity. It resolves the text itself and uses the
     * string variant, so this path also auto-dismisses after TIME_TO_DISMISSAL.
     */
    public static PopupWindow showFloatingError(Activity activity, boolean errorCondition, boolean dismissBeforeBlocksUserTouch, String tag, int errorRessourceKey){

        if(activity != null && dismissBeforeBlocksUserTouch && errorCondition && !activity.isFinishing()) {
            String errorPrefsKey = activity.getResources().getResourceEntryName(errorRessourceKey);
            String errorMsg = activity.getResources().getString(errorRessourceKey);
            return generateFloatingError(activity, tag, errorPrefsKey, errorMsg);
        } else {
            return  null;
        }

    }

    /**
     * Unlike the generate methods, this dismisses and shows synchronously at the given anchor, so
     * it must run on the UI thread; the offset is the bu_3 dimension in pixels, truncated to int.
     */
    public static PopupWindow showPopupFromDialogFragment(final Activity activity, View anchor, String tag, int errorRessourceKey){

        dismissCurrentPopup(null);
        synchronized (lock) {
            String errorPrefsKey = activity.getResources().getResourceEntryName(errorRessourceKey);
            String Msg = activity.getResources().getString(errorRessourceKey);
            final ErrorPopup currPopup = ErrorPopup.makeFloatingError(activity, tag, Msg, errorPrefsKey);

            int yOffset = (int) activity.getResources().getDimension(R.dimen.bu_3);
            currPopup.showAtLocation(anchor, Gravity.TOP|Gravity.CENTER, 0, yOffset);
            PopupFactory.currPopup = currPopup;

            //Remove Reference to current popup to remove leak reference to context after dismiss.
            currPopup.setOnDismissListener(() -> PopupFactory.currPopup = null);
            return  PopupFactory.currPopup;
        }
    }

    /**
     * The dismissal is posted before the show and both go to the same view's queue, so they run in
     * that order and the old popup is gone before the new one appears.
     */
    public static PopupWindow generateFloatingError(final Activity activity, String tag, int errorRessourceKey) {

        //dismiss all other popups
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                dismissCurrentPopup(null);
            }
        });

        synchronized (lock) {
            String errorPrefsKey = activity.getResources().getResourceEntryName(errorRessourceKey);
            String Msg = activity.getResources().getString(errorRessourceKey);
            final ErrorPopup currPopup = ErrorPopup.makeFloatingError(activity, tag, Msg, errorPrefsKey);

            final int yOffset = (int) activity.getResources().getDimension(R.dimen.bu_3);
            //Show Floating Error
            activity.findViewById(android.R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the posted task runs, since the activity may have started
                    // finishing after the post.
                    if(activity != null && !activity.isFinishing()) {
                        currPopup.showAtLocation(activity.findViewById(android.R.id.content).getRootView(), Gravity.TOP | Gravity.CENTER, 0, yOffset);
                        PopupFactory.currPopup = currPopup;
                    }
                }
            });

            //Remove Reference to current popup to remove leak reference to context after dismiss.
            currPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the shared reference only if it still points at this popup, so
                    // dismissing an older popup does not forget a newer one.
                    if (PopupFactory.currPopup == currPopup) {
                        PopupFactory.currPopup = null;
                    }
                }
            });

            return PopupFactory.currPopup;
        }
    }

    public static PopupWindow generateFloatingError(final Activity activity, String tag, String errorPrefsKey, String errorMsg){

        //dismiss all other popups
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                dismissCurrentPopup(null);
            }
        });


        synchronized (lock) {
            final ErrorPopup currPopup = ErrorPopup.makeFloatingError(activity, tag, errorMsg, errorPrefsKey);

            final int yOffset = (int) activity.getResources().getDimension(R.dimen.bu_3);
            //Show Floating Error
            activity.findViewById(android.R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    if(activity != null && !activity.isFinishing()) {
                        currPopup.showAtLocation(activity.findViewById(android.R.id.content).getRootView(), Gravity.TOP | Gravity.CENTER, 0, yOffset);
                        PopupFactory.currPopup = currPopup;
                    }
                }
            });

            // Three seconds after posting, whichever popup is current then is dismissed if still
            // showing; that may be a later popup than this one.
            activity.findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (PopupFactory.currPopup != null && PopupFactory.currPopup.isShowing()) {
                        PopupFactory.currPopup.dismiss();
                    }
                }
            }, TIME_TO_DISMISSAL);

            // Here the reference is cleared whatever popup it points to, unlike in the id-based
            // variant.
            currPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //Remove Reference to current popup to remove leak reference to context after dismiss.
                    PopupFactory.currPopup = null;
                }
            });

            return PopupFactory.currPopup;
        }
    }

    /**
     * The offsets centre the bubble over the field: showAsDropDown starts below the anchor, and
     * moving up by the anchor's and the content's heights puts it just above. Example: a 400 px
     * wide, 48 px high field with a 200 by 60 px bubble gives x = 200 − 100 = 100 and y = −48 − 60
     * = −108.
     */
    public static PopupWindow generateInputError(EditText anchorEditText, String tag, String errorMessage) {

        dismissCurrentPopup(null);
        synchronized (lock) {
            final ErrorPopup currPopup = ErrorPopup.makeBubbleError(anchorEditText.getContext(), errorMessage, tag);

            View content = currPopup.getContentView();

            currPopup.showAsDropDown(anchorEditText, anchorEditText.getWidth() / 2 - content.getMeasuredWidth() / 2, -anchorEditText.getMeasuredHeight() - content.getMeasuredHeight());

            // Any edit to the field dismisses the bubble through this watcher.
            final RemovePopupOnTextChangedListener watcher = new RemovePopupOnTextChangedListener(currPopup);
            anchorEditText.addTextChangedListener(watcher);
            currPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The watcher's removal is posted instead of done here, because this listener
                    // can run from inside that watcher's own afterTextChanged call.
                    anchorEditText.post(() -> anchorEditText.removeTextChangedListener(watcher));
                    if (PopupFactory.currPopup == currPopup) {
                        PopupFactory.currPopup = null;
                    }
                }
            });

            PopupFactory.currPopup = currPopup;
            return PopupFactory.currPopup;
        }
    }

    /**
     * With a null context any showing popup is dismissed; otherwise only one whose content view
     * belongs to that context. The reference is cleared here as well as in the dismiss listeners,
     * and an IllegalArgumentException from dismissing is logged rather than thrown.
     */
    public static void dismissCurrentPopup(Context context) {
        try {
            synchronized (lock) {
                if (PopupFactory.currPopup != null && PopupFactory.currPopup.isShowing() && (context == null || context == currPopup.getContentView().getContext())) {
                    PopupFactory.currPopup.dismiss();
                    currPopup = null;
                }
            }
        } catch (IllegalArgumentException e) {
            Logger.logError(PopupFactory.class.getSimpleName(), "IllegalArgumentException", e);
        }
    }

    /**
     * Reports whether a reference is held, not PopupWindow.isShowing; for posted shows it turns
     * true only once the show task has run.
     */
    public static boolean isPopupVisible() {
        return PopupFactory.currPopup != null;
    }

    /**
     * Dismisses its popup after every text change; the other two callbacks do nothing.
     */
    public static final class RemovePopupOnTextChangedListener implements TextWatcher {
        public final PopupWindow popupWindow;

        private RemovePopupOnTextChangedListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public final void afterTextChanged(Editable s) {
            this.popupWindow.dismiss();
        }
    }
}
