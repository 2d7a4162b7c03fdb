package de.meldalio.mail.emma.account;

/**
 * Callback is used for informing about removed account and operational result.
 */
public interface AccountRemovedCallback {

    /**
     * Called on successful removal of account.
     */
    void onSuccess();

    /**
     * Called on failed removal of account.
     */
    void onError();
}
