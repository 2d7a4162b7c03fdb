/*
 * Hands out notification ids that continue above those already shown: the constructor seeds an
 * AtomicInteger with the highest id among the source's tagged, non-group notifications, and nextId
 * increments it. The source is read only once, at construction, so notifications posted later by
 * other code are not taken into account.
 */
package app.notification;

import kotlin.jvm.internal.Intrinsics;

import Wd.A_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationIdGenerator {
    public final NotificationSource notificationSource;
    public final AtomicInteger idCounter;

    public NotificationIdGenerator(NotificationSource notificationManagerWrapper) {
        Intrinsics.checkNotNullParameter(notificationManagerWrapper, "notificationManagerWrapper");
        this.notificationSource = notificationManagerWrapper;
        // Example: visible tagged ids 3 and 7 seed the counter at 7, so the first nextId returns
        // 8; with none, it starts at 0 and returns 1.
        this.idCounter = new AtomicInteger(maxNotificationId());
    }

    // 현재 표시된 알림 중 태그가 있고 그룹 알림이 아닌 것들의 최대 id
    public final int maxNotificationId() {
        Iterable iterable = notificationSource.getNotifications();
        ArrayList iterable2 = new ArrayList();
        for (Object obj : iterable) {
            StatusBarNotificationWrapper it = (StatusBarNotificationWrapper) obj;

            // tag 값이 있으면서
            // tag 값이 'GROUP-' 으로 시작하지 않아야 된다.
            boolean tagCheck = it.getTag().length() > 0 && !A_2.T(it.getTag(), "GROUP-", false, 2, null);
            if (tagCheck) {
                iterable2.add(obj);
            }
        }
        if (!iterable2.isEmpty()) {
            Iterator it2 = iterable2.iterator();
            if (!it2.hasNext()) {
                throw new NoSuchElementException();
            }
            Object next = it2.next();
            if (it2.hasNext()) {
                // The strict comparison keeps the earliest element when ids tie; only the id is
                // returned, so which tied element wins does not matter.
                int maxValue = ((StatusBarNotificationWrapper) next).getId();
                do {
                    Object next2 = it2.next();
                    int id = ((StatusBarNotificationWrapper) next2).getId();
                    if (maxValue < id) {
                        next = next2;
                        maxValue = id;
                    }
                } while (it2.hasNext());
            }
            return ((StatusBarNotificationWrapper) next).getId();
        }
        // 0 이런경우는 Notification 이 없는경우 or
        // 그룹한 알림만 있을때
        return 0;
    }

    /**
     * incrementAndGet is atomic, so concurrent callers each get a distinct value; past
     * Integer.MAX_VALUE the counter wraps to negative.
     */
    public final int nextId() {
        return this.idCounter.incrementAndGet();
    }
}
