package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

public final class FensaTorWarningRoute implements NavigationDestination {
    public static final FensaTorWarningRoute INSTANCE = new FensaTorWarningRoute();
    public static final String route = "no_mailbox_warning_route/{accountId}";
    public static final String destination = "no_mailbox_warning_destination";
    public static final boolean topLevel = true;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    /**
     * Encodes the raw id without the StringsKt.trim step used by the settings routes. A '/' becomes %2F.
     */
    public final String buildRoute(String accountIdArg) {
        return "no_mailbox_warning_route/" + Uri.encode(accountIdArg);
    }
}
