/*
 * Shows an error message in a non-focusable popup window and reports each created popup to
 * tracking. A popup is built through makeBubbleError or makeFloatingError, which call a
 * constructor, inflate the chosen layout, fill its text views, measure it and size the window to
 * the result; the floating variant also plays an error sound. The show overrides register a click
 * listener on the inflated layout that posts a sticky DrawerEvent and dismisses the popup, so a
 * popup must be inflated before it is shown. The context must be an ObjectGraphProvider, which
 * supplies the injected account manager, tracking manager and event bus.
 */
package de.meldalio.mail.emma.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.tracking.TrackingManager;

import lib.core.base.model.events.DrawerEvent;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ErrorPopup extends PopupWindow implements Injectable {
    /**
     * Layout used by makeBubbleError; LAYOUT_FLOATING below is used by makeFloatingError.
     */
    public final static int LAYOUT_BUBBLE = R.layout.popup_infoflag_bottom;
    public final static int LAYOUT_FLOATING = R.layout.popup_infoflag;
    public final String title;
    public final String message;
    public final String errorTitle;
    public final Context context;
    /**
     * Null until inflateView runs; registerDismissOnClickListener throws IllegalStateException
     * while it is still null.
     */
    public View popupLayout;

    @Inject
    public EmmaAccountManager emmaAccountManager;
    @Inject
    public TrackingManager trackingManager;
    @Inject
    public EventBus eventBus;

    public ErrorPopup(Context context, String title, String message, String errorTitle) {
        super(context);

        // Injection has to come first, because the tracking call at the end of the constructor
        // reads trackingManager and emmaAccountManager. A context that is not an
        // ObjectGraphProvider fails the cast, and this is reported as IllegalArgumentException.
        try {
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(ErrorPopup.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }

        this.context = context;
        this.title = "";
        // A null message is stored as an empty string, so setText in inflateView always gets
        // non-null text.
        this.message = message != null ? message : "";
        this.errorTitle = errorTitle;

        // tracking
        trackingManager.trackErrorViewWithWebtrekk(null, title, this.errorTitle, message, emmaAccountManager.getAccounts(true).size(), null);
    }

    /**
     * Works like the four-argument constructor, except that no title is passed to tracking.
     */
    public ErrorPopup(Context context, String message, String errorTitle) {
        super(context);

        try {
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(ErrorPopup.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }

        this.context = context;
        this.title = "";
        this.message = message != null ? message : "";
        this.errorTitle = errorTitle;

        // tracking
        trackingManager.trackErrorViewWithWebtrekk(null, null, this.errorTitle, message, emmaAccountManager.getAccounts(true).size(), null);
    }

    private void inflateView(int layout) {
        // Inflated without a parent, so the root's layout params are not applied; prepare sizes
        // the window from the measured view instead.
        popupLayout = LayoutInflater.from(context).inflate(layout, null);
        TextView titleTv = (TextView) popupLayout.findViewById(R.id.popup_infoflag_title);

        // An empty or null title hides the title view with GONE, so it takes no space in the
        // measured height.
        if (TextUtils.isEmpty(title))
            titleTv.setVisibility(View.GONE);
        else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        TextView messageTv = (TextView) popupLayout.findViewById(R.id.popup_infoflag_text);
        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText(message);

        FontHelper.applyFont(popupLayout);
    }

    /**
     * Inflation must come before prepare, which measures popupLayout and sets it as the content
     * view.
     */
    private void inflateWithLayout(int layout) {
        inflateView(layout);
        prepare();
    }

    public static ErrorPopup makeBubbleError(Context context, String message, String errorTitle) {
        ErrorPopup errorPopup = new ErrorPopup(context, message, errorTitle);
        errorPopup.inflateWithLayout(LAYOUT_BUBBLE);
        return errorPopup;
    }

    /**
     * Unlike makeBubbleError, this also plays the generic error sound as soon as the popup is
     * built, before it is shown.
     */
    public static ErrorPopup makeFloatingError(Context context, String title, String message, String errorTitle) {
        ErrorPopup errorPopup = new ErrorPopup(context, title, message, errorTitle);
        errorPopup.inflateWithLayout(LAYOUT_FLOATING);

        // Play error popup sound
        SoundEffectManager.INSTANCE.playGenericErrorSound(context);

        return errorPopup;
    }

    private void measureView(View view) {
        // Width is capped at the screen width with AT_MOST and height is unconstrained, so long
        // messages wrap and grow taller; on a screen 1080 pixels wide, for example, the view
        // measures at most 1080 pixels wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
    }

    private void prepare()
    {
        measureView(popupLayout);
        // The measured size becomes the popup size.
        setWidth(popupLayout.getMeasuredWidth());
        setHeight(popupLayout.getMeasuredHeight());

        setContentView(popupLayout);
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null background draws no frame around the layout, and setFocusable(false) leaves focus
        // and key input with the window underneath.
        setBackgroundDrawable(null);
        setFocusable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    private void registerDismissOnClickListener() {
        if(popupLayout != null) {
            // Each show replaces the earlier listener, so repeated shows do not stack handlers. A
            // tap posts the sticky event, which stays on the bus for later subscribers, and then
            // dismisses the popup.
            popupLayout.setOnClickListener(v -> {
                eventBus.postSticky(new DrawerEvent("event_popup_dismissed"));
                dismiss();
            });
        }
        else {
            throw new IllegalStateException("ErrorPopup: layout for view is not inflated");
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        registerDismissOnClickListener();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        registerDismissOnClickListener();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Without a window token the parent is not attached to a window, so the call does nothing
        // and no listener is registered.
        if(parent.getWindowToken() != null) {
            super.showAtLocation(parent, gravity, x, y);
            registerDismissOnClickListener();
        }
    }
}
