package emma.mail.core.tracking.tcf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import emma.mail.core.tracking.vendor.TcfVendor;

/**
 * Keeps the user's consent per tracking vendor. The app has no consent management platform, so no
 * vendor gets consent here: the consent message, when asked for, is dismissed without a choice.
 */
public final class TcfManager {

    public static final String PREFERENCES_NAME = "tcf_consent";
    public static final String KEY_CONSENT_STRING = "consent_string";

    public Activity activity;
    public TcfCallback callback;

    public void init(Activity activity, boolean showConsent, TcfCallback callback) {
        this.activity = activity;
        this.callback = callback;
        if (showConsent) {
            showConsent(true, callback);
        }
    }

    public void loadMessage() {
    }

    public void showConsent(boolean showConsent, TcfCallback callback) {
        this.callback = callback;
        if (showConsent && callback != null) {
            callback.onPMDismiss();
        }
    }

    public boolean hasConsent(Context context, TcfVendor vendor) {
        return preferences(context).getBoolean(vendor.name(), false);
    }

    /**
     * @return the stored consent string, empty when none was given.
     */
    public String getConsent(Context context) {
        return preferences(context).getString(KEY_CONSENT_STRING, "");
    }

    public void reset(Context context) {
        preferences(context).edit().clear().apply();
    }

    public void dispose() {
        activity = null;
        callback = null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
