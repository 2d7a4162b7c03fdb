/*
 * Builds a fresh NotificationCompat.Builder for the given context and channel id after non-null
 * checks; nothing is cached, so each call returns a new builder.
 */
package app.notification;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class NotificationHelperFactory {

    public final NotificationCompat.Builder createAccountNotifier(Context context, String hintChannelIdForAccount) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(hintChannelIdForAccount, "hintChannelIdForAccount");
        return new NotificationCompat.Builder(context, hintChannelIdForAccount);
    }
}
