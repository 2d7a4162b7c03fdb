/*
 * Immutable holder for one account's name, push notification flag, push subscription id and key
 * contact sync flag. The constructor rejects a null name or subscription id, and the getters
 * return the stored fields unchanged.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSettings {

    public final String accountName;
    public final boolean pushNotificationsEnabled;
    public final String userPushNotificationsSubscriptionId;
    public final boolean keyContactSyncEnabled;

    public AccountSettings(String accountName, boolean pushNotificationsEnabled, String userPushNotificationsSubscriptionId,
            boolean keyContactSyncEnabled) {
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        Intrinsics.checkNotNullParameter(userPushNotificationsSubscriptionId, "userPushNotificationsSubscriptionId");
        this.accountName = accountName;
        this.pushNotificationsEnabled = pushNotificationsEnabled;
        this.userPushNotificationsSubscriptionId = userPushNotificationsSubscriptionId;
        this.keyContactSyncEnabled = keyContactSyncEnabled;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final boolean isKeyContactSyncEnabled() {
        return this.keyContactSyncEnabled;
    }

    public final boolean isPushNotificationsEnabled() {
        return this.pushNotificationsEnabled;
    }

    public final String getUserPushNotificationsSubscriptionId() {
        return this.userPushNotificationsSubscriptionId;
    }

    @Override
    public String toString() {
        // pushNotificationsEnabled is printed under the label userPushNotificationsSetting. The
        // leading newline and the tabs make each field start on its own indented line when the
        // object is printed inside a list, as in AccountCleanup.toString.
        return "\n\taccountName: " + this.accountName + "\n\tuserPushNotificationsSetting: " + this.pushNotificationsEnabled
                + "\n\tuserPushNotificationsSubscriptionId: " + this.userPushNotificationsSubscriptionId + "\n\tkeyContactSyncEnabled: "
                + this.keyContactSyncEnabled + "\n";
    }
}
