/*
 * Keeps the user's consent per tracking vendor in a private preferences file and drives the
 * consent management library for one activity at a time. init disposes any earlier library
 * instance, builds a new one bound to the activity with an inner listener, and can open the
 * privacy manager at once; loadMessage and showConsent act only after init. The listener reads the
 * shared consentLib and callback fields, so dispose, which nulls both, silences later library
 * events.
 */
package emma.mail.core.tracking.tcf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.sourcepoint.cmplibrary.NativeMessageController;
import com.sourcepoint.cmplibrary.SpClient;
import com.sourcepoint.cmplibrary.SpConsentLib;
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure;
import com.sourcepoint.cmplibrary.creation.delegate.SpConsentLibLazyKt;
import com.sourcepoint.cmplibrary.exception.CampaignType;
import com.sourcepoint.cmplibrary.model.ConsentAction;
import com.sourcepoint.cmplibrary.model.PMTab;
import com.sourcepoint.cmplibrary.model.exposed.ActionType;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;
import com.sourcepoint.cmplibrary.util.ClearAllDataKt;

import emma.mail.core.tracking.vendor.TcfVendor;
import kotlin.Unit;

/**
 * Keeps the user's consent per tracking vendor, and hands the consent message and the privacy
 * manager to the consent management library: an accept reaches the callback's onActionAccept, a
 * reject or a dismissal its onPMDismiss.
 */
public final class TcfManager {

    /**
     * Name of the preferences file that holds both the per-vendor flags and the consent string;
     * reset clears all of it.
     */
    public static final String PREFERENCES_NAME = "tcf_consent";
    public static final String KEY_CONSENT_STRING = "consent_string";

    public Activity activity;
    public TcfCallback callback;

    /** The library for the activity; replaced on each init. */
    private SpConsentLib consentLib;

    public void init(Activity activity, boolean showConsent, TcfCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The previous instance is disposed before it is replaced, so only one library instance is
        // bound to an activity at a time.
        if (consentLib != null) {
            consentLib.dispose();
        }
        // The lazy is resolved at once with getValue, so the library is built here and not on
        // first use; the listener shares this manager's fields.
        consentLib = SpConsentLibLazyKt.spConsentLibLazy(builder -> {
            builder.setActivity(activity);
            builder.setSpClient(new ConsentListener());
            return Unit.INSTANCE;
        }).getValue();
        if (showConsent) {
            showConsent(true, callback);
        }
    }

    public void loadMessage() {
        if (consentLib != null) {
            consentLib.loadMessage();
        }
    }

    /**
     * Stores the callback even when nothing is shown, so later library events reach this newest
     * callback.
     */
    public void showConsent(boolean showConsent, TcfCallback callback) {
        this.callback = callback;
        // Does nothing before init or after dispose, when consentLib is null, or without a
        // callback.
        if (showConsent && callback != null && consentLib != null) {
            consentLib.loadPrivacyManager("", PMTab.PURPOSES, CampaignType.GDPR);
        }
    }

    /**
     * Each vendor's flag is keyed by its enum constant name, e.g. ADJUST; an absent key counts as
     * no consent.
     */
    public boolean hasConsent(Context context, TcfVendor vendor) {
        return preferences(context).getBoolean(vendor.name(), false);
    }

    /**
     * @return the stored consent string, empty when none was given.
     */
    public String getConsent(Context context) {
        return preferences(context).getString(KEY_CONSENT_STRING, "");
    }

    /**
     * Clears this manager's whole preferences file, vendor flags and consent string alike, and
     * then the library's own stored data.
     */
    public void reset(Context context) {
        preferences(context).edit().clear().apply();
        ClearAllDataKt.clearAllData(context);
    }

    public void dispose() {
        if (consentLib != null) {
            consentLib.dispose();
            consentLib = null;
        }
        activity = null;
        callback = null;
    }

    /** Shows the library's views and tells the callback what the user chose. */
    private final class ConsentListener implements SpClient {

        @Override
        public void onNativeMessageReady(MessageStructure message, NativeMessageController messageController) {
        }

        @Override
        public void onSpFinished(SPConsents sPConsents) {
        }

        @Override
        public void onUIFinished(View view) {
            // Guarded because dispose nulls consentLib; a view reported after that is neither
            // shown nor removed.
            if (consentLib != null) {
                consentLib.removeView(view);
            }
        }

        @Override
        public void onUIReady(View view) {
            if (consentLib != null) {
                consentLib.showView(view);
            }
        }

        @Override
        public void onConsentReady(SPConsents consent) {
        }

        @Override
        public void onNoIntentActivitiesFound(String url) {
            if (callback != null) {
                callback.noIntentActivitiesFound(url);
            }
        }

        @Override
        public ConsentAction onAction(View view, ConsentAction consentAction) {
            if (callback != null) {
                // Only ACCEPT_ALL counts as acceptance; every other action type, such as a reject
                // or a close, reaches onPMDismiss.
                if (consentAction.getActionType() == ActionType.ACCEPT_ALL) {
                    callback.onActionAccept();
                } else {
                    callback.onPMDismiss();
                }
            }
            // The action is returned unchanged, so the library carries it out as the user chose.
            return consentAction;
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Going through the application context gives the same file whichever activity or context the
     * caller passes.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
