// Stand-in for the SSO client library's AccountLoader (sso.client.*): lists the sign-in
// accounts on the device, handing on to the app's SSO authenticator tools.
package sso.client.auth.tools;

import android.accounts.Account;
import android.content.Context;

import de.meldalio.auth.sso.AuthenticatorTools;

public class AccountLoader {

    private final AuthenticatorTools tools;

    public AccountLoader(Context context, String discoveryEndpoint) {
        this.tools = new AuthenticatorTools(context, discoveryEndpoint);
    }

    public Account[] getAccounts() {
        return tools.getAccounts();
    }

    public Account[] loadAccounts() {
        return getAccounts();
    }
}
