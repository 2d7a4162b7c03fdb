/*
 * Pairs an account's AccountId with a force flag in final fields, and builds equality, hashing and
 * toString from both.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.common.AccountId;

public final class ShowAccountReloginDialog {
    public final AccountId accountId;
    public final boolean force;

    /**
     * accountId is checked for null here, which lets hashCode call accountId.hashCode() directly.
     */
    public ShowAccountReloginDialog(AccountId accountId, boolean force) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        this.accountId = accountId;
        this.force = force;
    }

    public final AccountId getAccountId() {
        return this.accountId;
    }

    public final boolean isForce() {
        return this.force;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowAccountReloginDialog)) {
            return false;
        }
        ShowAccountReloginDialog showAccountReloginDialog = (ShowAccountReloginDialog) obj;
        return Intrinsics.areEqual(this.accountId, showAccountReloginDialog.accountId) && this.force == showAccountReloginDialog.force;
    }

    @Override
    public int hashCode() {
        // For an account hash h, this yields 31h + 1231 when force is true and 31h + 1237 when it
        // is false, so the two flags for one account never collide.
        return (this.accountId.hashCode() * 31) + Boolean.hashCode(this.force);
    }

    @Override
    public String toString() {
        AccountId accountId = this.accountId;
        boolean forced = this.force;
        return "ShowAccountReloginDialog(accountId=" + accountId + ", force=" + forced + ")";
    }
}
