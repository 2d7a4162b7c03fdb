/*
 * Reads the active status bar notifications from the system NotificationManager and turns each one
 * that has a tag into a StatusBarNotificationWrapper of tag and id. A missing service, a null
 * array or any exception yields an empty list instead, so callers never see a failure from this
 * method.
 */
package app.notification;

import kotlin.jvm.internal.Intrinsics;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class StatusBarNotificationSource implements NotificationSource {
    public final Context context;

    public StatusBarNotificationSource(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public List getNotifications() {
        NotificationManager notificationManager;
        List listM;
        // The string is the notification service name; the instanceof check turns a missing or
        // unexpected service into null, handled below.
        Object systemService = this.context.getSystemService("notification");
        if (systemService instanceof NotificationManager) {
            notificationManager = (NotificationManager) systemService;
        } else {
            notificationManager = null;
        }
        // 태그가 있는 활성 알림만 래퍼로 변환하고, 실패하면 빈 목록을 돌려준다.
        try {
            StatusBarNotification[] activeNotifications;
            List notifications;
            // Short-circuits: a null manager or null array ends in the empty list before
            // filterNotNull runs.
            if (notificationManager == null
                    || (activeNotifications = notificationManager.getActiveNotifications()) == null
                    || (notifications = ArraysKt.filterNotNull(activeNotifications)) == null) {
                listM = CollectionsKt.emptyList();
            } else {
                ArrayList arrayList = new ArrayList();
                for (Object obj : notifications) {
                    // Untagged notifications are dropped here, which is what lets the later tag
                    // check pass; empty-string tags are kept and filtered out later by
                    // NotificationIdGenerator.
                    if (((StatusBarNotification) obj).getTag() != null) {
                        arrayList.add(obj);
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Example: active notifications (tag "a", id 5) and (no tag, id 6) produce one
                    // wrapper, tag "a" with id 5.
                    StatusBarNotification noti = (StatusBarNotification) it.next();
                    String tag = noti.getTag();
                    Intrinsics.checkNotNullExpressionValue(tag, "getTag(...)");
                    arrayList2.add(new StatusBarNotificationWrapper(tag, noti.getId()));
                }
                listM = arrayList2;
            }
            return listM;
        } catch (Exception unused) {
            return CollectionsKt.emptyList();
        }
    }
}
