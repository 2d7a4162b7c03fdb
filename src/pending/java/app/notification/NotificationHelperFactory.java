package app.notification;

import Cc.s_2;

import android.content.Context;

public final class NotificationHelperFactory {

    /**
     * Creates a new notifier on every call; nothing is cached.
     */
    public final J1.j_2.e_2 createAccountNotifier(Context context, String hintChannelIdForAccount) {
        s_2.g(context, "context");
        s_2.g(hintChannelIdForAccount, "hintChannelIdForAccount");
        return new J1.j_2.e_2(context, hintChannelIdForAccount);
    }
}
