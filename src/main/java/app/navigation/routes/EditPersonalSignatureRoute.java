/*
 * Describes a non-top-level destination below settings_account_setting_detail that takes one
 * {accountId} path value; getRoute exposes the pattern, while buildRoute, given a raw id, produces
 * the concrete path.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import kotlin.text.StringsKt;

import android.net.Uri;

public final class EditPersonalSignatureRoute implements NavigationDestination {
    public static final EditPersonalSignatureRoute INSTANCE = new EditPersonalSignatureRoute();
    public static final String route = "settings_account_setting_detail/edit_personal_signature/{accountId}";
    public static final String destination = "mail_destination";
    public static final boolean topLevel = false;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    /**
     * Example: "\tx?y" loses its leading tab to trimming, then '?' is encoded as %3F, giving
     * .../edit_personal_signature/x%3Fy.
     */
    public final String buildRoute(String accountIdArg) {
        // The id goes through StringsKt.trim and is then encoded, keeping separators inside the
        // {accountId} segment.
        return "settings_account_setting_detail/edit_personal_signature/" + Uri.encode(StringsKt.trim(accountIdArg).toString());
    }
}
