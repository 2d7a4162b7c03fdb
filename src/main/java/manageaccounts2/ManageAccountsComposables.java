/*
 * Holds shared Function2 wrappers for the logout label, the remove-account row and the preview.
 * Each is built once through c_2.c with the same numeric key that its body passes to
 * traceEventStart. Getters expose the first two.
 */
package manageaccounts2;

import kotlin.jvm.functions.Function2;

import app.runtime.support.c_2;

public final class ManageAccountsComposables {
    public static final ManageAccountsComposables INSTANCE = new ManageAccountsComposables();

    public static Function2 logoutTextLambda = c_2.c(-94500395, false, LogoutTextComposable.INSTANCE);

    public static Function2 removeAccountLambda = c_2.c(-757583412, false, RemoveAccountComposable.INSTANCE);

    public static Function2 previewLambda = c_2.c(-534435835, false, AccountItemPreview.INSTANCE);


    public final Function2 getLogoutTextLambda() {
        return logoutTextLambda;
    }


    public final Function2 getRemoveAccountLambda() {
        return removeAccountLambda;
    }
}
