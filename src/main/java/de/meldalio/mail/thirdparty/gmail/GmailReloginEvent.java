package de.meldalio.mail.thirdparty.gmail;

import android.content.Intent;

import com.google.android.gms.auth.UserRecoverableAuthException;

/**
 * Posted as sticky event by {@link de.meldalio.mail.thirdparty.impl.CachingThirdPartyStorageFactory}
 * when a Gmail authentication failed with a recoverable error.
 * Carries the intent that lets the user resolve the problem.
 */
public class GmailReloginEvent {
    public final Intent reloginIntent;

    /**
     * Only the recovery intent is kept. The exception itself is not stored.
     */
    public GmailReloginEvent(UserRecoverableAuthException exception) {
        this.reloginIntent = exception.getIntent();
    }

    public Intent getReloginIntent() {
        return this.reloginIntent;
    }

}
