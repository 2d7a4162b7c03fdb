/*
 * Immutable value pairing an account id and email with a dialog type; equals, hashCode and
 * toString use the same three fields, so instances built from equal parts act as one key in
 * hash-based sets or maps.
 */
package mail.dialog;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.common.AccountId;

public final class DialogForAccount {
	public final AccountId accountId;
	public final String accountEmail;
	public final DialogType dialogType;

	public static final int DEFAULT_SIZE = 8;

	/**
	 * Each argument goes through checkNotNullParameter, which throws on null, so the fields are
	 * never null and hashCode needs no null guards.
	 */
	public DialogForAccount(AccountId accountId, String accountEmail, DialogType dialogType) {
		Intrinsics.checkNotNullParameter(accountId, "accountId");
		Intrinsics.checkNotNullParameter(accountEmail, "accountEmail");
		Intrinsics.checkNotNullParameter(dialogType, "dialogType");
		this.accountId = accountId;
		this.accountEmail = accountEmail;
		this.dialogType = dialogType;
	}

	public final String getAccountEmail() {
		return this.accountEmail;
	}

	public final AccountId getAccountId() {
		return this.accountId;
	}

	public final DialogType getDialogType() {
		return this.dialogType;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof DialogForAccount)) {
			return false;
		}
		DialogForAccount otherAccount = (DialogForAccount)other;
		if (!Intrinsics.areEqual(this.accountId, otherAccount.accountId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.accountEmail, otherAccount.accountEmail)) {
			return false;
		}
		// dialogType is compared by reference, not through equals.
		return this.dialogType == otherAccount.dialogType;
	}

	@Override
	public int hashCode() {
		// The 31-multiplier fold matches equals field by field: with field hashes a, b and c the
		// result is 961a + 31b + c, wrapping silently on int overflow.
		int result = this.accountId.hashCode();
		result = 31 * result + this.accountEmail.hashCode();
		result = 31 * result + this.dialogType.hashCode();
		return result;
	}

	@Override
	public String toString() {
		AccountId accountId = this.accountId;
		String accountEmail = this.accountEmail;
		DialogType dialogType = this.dialogType;
		return "DialogForAccount(accountId=" + accountId + ", accountEmail=" + accountEmail + ", dialogType=" + dialogType + ")";
	}
}
