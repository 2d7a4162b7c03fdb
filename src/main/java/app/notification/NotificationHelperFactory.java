package app.notification;

import Cc.s_2;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class NotificationHelperFactory {

    /**
     * Creates a new notifier on every call; nothing is cached.
     */
    public final NotificationCompat.Builder createAccountNotifier(Context context, String hintChannelIdForAccount) {
        s_2.g(context, "context");
        s_2.g(hintChannelIdForAccount, "hintChannelIdForAccount");
        return new NotificationCompat.Builder(context, hintChannelIdForAccount);
    }
}
