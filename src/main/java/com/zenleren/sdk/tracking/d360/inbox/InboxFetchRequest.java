package com.zenleren.sdk.tracking.d360.inbox;

import android.text.TextUtils;

import com.zenleren.sdk.D360InboxFetchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetch request with an optional created-at bound. The two-argument constructor leaves it at 0,
 * which the purge list treats as having no age limit.
 */
public class InboxFetchRequest extends D360InboxFetchRequest {

    public long mMaxCreatedAt = 0;


    public InboxFetchRequest(ReadFilter readFilter, DeleteFilter deleteFilter) {
        super(readFilter, deleteFilter);
    }


    public InboxFetchRequest(ReadFilter readFilter, DeleteFilter deleteFilter, long maxMessageAge) {
        super(readFilter, deleteFilter);
        // Stored unchanged as the created-at bound.
        mMaxCreatedAt = maxMessageAge;
    }


    public long getMaxCreatedAt() {
        return mMaxCreatedAt;
    }

    /**
     * The attempt to clean Inbox storage from messages older than provided maxage.
     *
     * @param maxMessageAge the age to which a certain message gets removed.
     * @return list of Inbox fetch requests for clean up
     */
    public static List<D360InboxFetchRequest> purgeRequestsWithMaxAge(long maxMessageAge) {

        // Always returns eight requests, with the deleted-only requests before the ANY-deletion
        // ones. Each filter is issued once for READ and once for NOT_READ.
        List<D360InboxFetchRequest> requests = new ArrayList<>();

        // deleted messages older than the max age
        requests.add(new InboxFetchRequest(ReadFilter.READ, DeleteFilter.DELETED, maxMessageAge));
        requests.add(new InboxFetchRequest(ReadFilter.NOT_READ, DeleteFilter.DELETED, maxMessageAge));

        // deleted messages without age limit
        requests.add(new InboxFetchRequest(ReadFilter.READ, DeleteFilter.DELETED));
        requests.add(new InboxFetchRequest(ReadFilter.NOT_READ, DeleteFilter.DELETED));

        // read messages older than the max age
        requests.add(new InboxFetchRequest(ReadFilter.READ, DeleteFilter.ANY, maxMessageAge));

        // not read messages older than the max age
        requests.add(new InboxFetchRequest(ReadFilter.NOT_READ, DeleteFilter.ANY, maxMessageAge));

        // all messages without age limit
        requests.add(new InboxFetchRequest(ReadFilter.READ, DeleteFilter.ANY));
        requests.add(new InboxFetchRequest(ReadFilter.NOT_READ, DeleteFilter.ANY));

        return requests;
    }

    @Override
    public String toString() {

        List<String> data = new ArrayList<>();

        // Both filters must be non-null, or toString throws.
        data.add("ReadFilter=" + getReadFilter().toString());
        data.add("DeletedFilter=" + getDeleteFilter().toString());
        data.add("MaxMessageAge=" + getMaxCreatedAt());

        return "InboxFetchRequest[" + TextUtils.join(",", data) + "]";
    }
}
