/*
 * Holds one TextView for an account name, reachable both as a public field and through a getter
 * and setter.
 */
package de.meldalio.mail.emma.view.account;

import android.widget.TextView;

public class AccountWidgetSetupViewHolder {

	public TextView accountNameTextView;

	public TextView getAccountNameTextView() {
		return accountNameTextView;
	}

	public void setAccountNameTextView(TextView accountNameTextView) {
		this.accountNameTextView = accountNameTextView;
	}

}
