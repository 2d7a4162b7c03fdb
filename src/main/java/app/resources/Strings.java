/*
 * Holds string resource ids as int constants so callers name text through one class; each field
 * mirrors the resource name it points to.
 */
package app.resources;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class Strings {
    public static final int accountDescription = R.string.account_description;
    public static final int allAccounts = R.string.all_accounts;
    public static final int footerText = R.string.footer_text;
    public static final int infoIconDescription = R.string.info_icon_description;
    public static final int loginNow = R.string.login_now;
    /**
     * The migration_ fields keep the resources' snake case names; the reset dialog has its own
     * confirm and cancel labels, separate from the other migration texts.
     */
    public static final int migration_continue = R.string.migration_continue;
    /**
     * migration_failed_title and migration_failed_again_title are separate resources, so each
     * wording is edited on its own.
     */
    public static final int migration_failed_again_title = R.string.migration_failed_again_title;
    public static final int migration_failed_description = R.string.migration_failed_description;
    public static final int migration_failed_hint = R.string.migration_failed_hint;
    public static final int migration_failed_title = R.string.migration_failed_title;
    public static final int migration_progress = R.string.migration_progress;
    public static final int migration_reset = R.string.migration_reset;
    public static final int migration_reset_dialog_cancel = R.string.migration_reset_dialog_cancel;
    public static final int migration_reset_dialog_confirm = R.string.migration_reset_dialog_confirm;
    public static final int migration_reset_dialog_message = R.string.migration_reset_dialog_message;
    public static final int migration_retry = R.string.migration_retry;
    public static final int migration_succeeded_description = R.string.migration_succeeded_description;
    public static final int migration_succeeded_title = R.string.migration_succeeded_title;
    public static final int migration_updating_description = R.string.migration_updating_description;
    public static final int migration_updating_title = R.string.migration_updating_title;
    public static final int noAccountsMessage = R.string.no_accounts_message;
    public static final int noAccountsTitle = R.string.no_accounts_title;
    public static final int subtitleFallback = R.string.subtitle_fallback;
    /**
     * welcome_description and welcome_description_accessibility are two separate resources, so
     * changing the shown text leaves the accessibility text as it was.
     */
    public static final int welcome_description = R.string.welcome_description;
    public static final int welcome_description_accessibility = R.string.welcome_description_accessibility;
    public static final int welcome_subtitle = R.string.welcome_subtitle;
    public static final int welcome_title = R.string.welcome_title;
    public static final int widgetConfigurationTitle = R.string.widget_configuration_title;

    /**
     * Private so no instance is made; the class only holds constants.
     */
    private Strings() {
    }
}
