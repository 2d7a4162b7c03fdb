/*
 * Helps an Activity turn a chosen platform account into a known TelekomAccount and passes the
 * result to a listener. The constructor injects the tracking field through the activity, so the
 * activity must be an ObjectGraphProvider. After a pick, the account is looked up by name and
 * added to the known email accounts through TelekomAccountManager. It is then looked up again, and
 * the listener receives that second result.
 */
package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.app.Activity;

import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.TelekomAccount;

public class TelekomAccountPickerUtils implements Injectable {
    public final Activity parent;
    public final OnAccountPickedListener onAccountPickedListener;
    public final TelekomAccountManager telekomAccountManager;

    @Inject public TrackingManager trackingManager;

    public TelekomAccountPickerUtils(Activity parent, TelekomAccountManager telekomAccountManager,
                                     OnAccountPickedListener listener) {
        this.parent = parent;
        this.onAccountPickedListener = listener;
        this.telekomAccountManager = telekomAccountManager;
        try {
            ((ObjectGraphProvider) parent).injectFromObjectGraph(this);
        }
        catch (ClassCastException e) {
            // A failed cast is rethrown as IllegalArgumentException naming the required interface,
            // with the cast error kept as the cause.
            throw new IllegalArgumentException(TelekomAccountPickerUtils.class.getSimpleName() +
                    " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    private void handleAccountSelected(Account account) {
        final TelekomAccount tmpAccount = telekomAccountManager.getTelekomAccountByAccountName(account.name);
        telekomAccountManager.addKnownEmailAccount(tmpAccount);

        /*
        * re-fetch the account after it was added to the known accounts
        * */
        final TelekomAccount currentAccount = telekomAccountManager.getTelekomAccountByAccountName(account.name);

        onAccountPickedListener.onAccountPicked(currentAccount);
    }

    private void reAuthenticate(TelekomAccount account) {
        trackingManager.trackEventWithWebtrekk("mail-app.login.telekom.reauthentication-mask", "telekom", null);
    }


    /**
     * Callback for the picker: one method receives the picked account, and the other reports that
     * the dialog was cancelled.
     */
    public interface OnAccountPickedListener {
        public void onAccountPicked(TelekomAccount checkedAccount);
        public void onDialogCancelled();
    }



}
