/*
 * Describes a top-level navigation destination whose pattern passes an account id, an email and a
 * termination state as query parameters, and builds the matching concrete route.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

import mail.model2.AccountTerminationState;

public final class ContractChangeRoute implements NavigationDestination {
    public static final ContractChangeRoute INSTANCE = new ContractChangeRoute();
    public static final String route = "contract_change_route?accountId={accountId}&accountEmail={accountEmail}&terminationState={terminationState}";
    public static final String destination = "contract_change_destination";
    public static final boolean topLevel = true;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    public final String buildRoute(String accountIdArg, String accountEmail, AccountTerminationState accountTerminationState) {
        return "contract_change_route?accountId=" + Uri.encode(accountIdArg) + "&accountEmail=" + Uri.encode(accountEmail) + "&terminationState=" + accountTerminationState.getValue();
    }
}
