package de.meldalio.mail.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.meldalio.mail.R;

/**
 * Utilities related to android view widgets or layouts.
 */
public final class ViewUtils {
    
    /** 
     * Hidden as this is a stateless utility class without any members.
     */
    private ViewUtils() {}

    /**
     * Compatibility method to set view backgrounds as {@code View#setBackgroundDrawable(Drawable)} has been deprecated
     * in favor to {@code View#setBackground(Drawable)} and is only supported by API 16 and later.
     * @param view target view to set the background in.
     * @param background backgrund drawable to set
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(View view, Drawable background) {
        
        // setBackgroundDrawable is kept for API levels below 16, where setBackground does not
        // exist. @TargetApi only silences lint for the newer branch.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * Sets a custom search icon for buttons inside the {@link SearchView} and its hint text when being in inactive
     * (unexpanded, iconified) state.
     * 
     * @param context context
     * @param searchView target search view to set the icon for.
     * @param iconResource resource ID of drawable to be set as icon.
     */
    public static void setCustomSearchViewIcon(Context context, SearchView searchView, int iconResource) {
        
        // set icon as image onto image view button captured by findViewById(...)
        AppCompatImageView searchButton = (AppCompatImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(iconResource);
        
        // set icon as hint text
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        // Three spaces, with the image placed on index 1, so the icon sits between one leading and
        // one trailing space.
        SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
        
        // get drawable from resources
        Drawable iconDrawable = context.getResources().getDrawable(iconResource);
        // The icon is a square of 1.25 times the text size, truncated to an int. A 40 px text
        // gives 50 px, and a 41 px text gives 51 px.
        final int textSize = (int) (searchTextView.getTextSize() * 1.25);
        iconDrawable.setBounds(0, 0, textSize, textSize);
        
        ssb.setSpan(new ImageSpan(iconDrawable), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // tag as hint property ...
        searchTextView.setHint(ssb);
    }
    
    /**
     * Hides the soft keyboard for the given activity.
     * @param activity activity to hide the keyboard for.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without a focused view there is no window token, so nothing is hidden. HIDE_NOT_ALWAYS
        // leaves a keyboard open if it was shown with SHOW_FORCED.
        if (inputManager != null) {
            // find current screen focus
            final View focussedView = activity.getCurrentFocus();

            // if it could be determined ...
            if (focussedView != null) {
                // hide soft keyboard based on the found focus
                inputManager.hideSoftInputFromWindow(focussedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
