/*
 * Describes one navigation destination: a fixed route pattern with an {accountId} path
 * placeholder, a false top-level flag, and buildRoute, which fills the placeholder from an
 * AccountId.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

import de.meldalio.mail.common.AccountId;

public final class AccountSettingDetailRoute implements NavigationDestination {
    public static final AccountSettingDetailRoute INSTANCE = new AccountSettingDetailRoute();
    public static final String route = "settings_account_setting_detail/{accountId}";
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

    public final String buildRoute(AccountId accountIdArg) {
        // Uses getAccountId() without trimming; Uri.encode turns '/' into %2F, so the id stays one
        // segment.
        return "settings_account_setting_detail/" + Uri.encode(accountIdArg.getAccountId());
    }
}
