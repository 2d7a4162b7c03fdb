package de.meldalio.mail.emma.widget;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps which account each home-screen widget shows: the account's md5 hash under the widget id,
 * or "*" for all accounts.
 */
@Singleton
public class WidgetSettingsManager {

    private static final String PREFERENCES_NAME = "widget_settings";
    private static final String KEY_WIDGET_ACCOUNT = "widget_account_";

    private final SharedPreferences preferences;

    @Inject
    public WidgetSettingsManager(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the account (md5 hash, or "*") of the widget.
     */
    public void setWidgetAccount(int widgetId, String accountMd5) {
        preferences.edit().putString(KEY_WIDGET_ACCOUNT + widgetId, accountMd5).apply();
    }

    /**
     * The account (md5 hash, or "*") of the widget, null while none is set.
     */
    public String getWidgetAccountMd5(int widgetId) {
        return preferences.getString(KEY_WIDGET_ACCOUNT + widgetId, null);
    }
}
