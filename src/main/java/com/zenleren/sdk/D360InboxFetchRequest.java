package com.zenleren.sdk;

/**
 * Read and delete filters are combined; ANY leaves that dimension unfiltered.
 */
public class D360InboxFetchRequest {

    public ReadFilter mReadFilter = ReadFilter.ANY;
    public DeleteFilter mDeleteFilter = DeleteFilter.ANY;

    public enum ReadFilter {
        ANY, READ, NOT_READ
    }

    public enum DeleteFilter {
        ANY, DELETED, NOT_DELETED
    }

    /**
     * The ANY defaults on the fields are always overwritten here. Null filters are stored as
     * given, with no fallback to ANY.
     */
    public D360InboxFetchRequest(ReadFilter readFilter, DeleteFilter deleteFilter) {
        this.mReadFilter = readFilter;
        this.mDeleteFilter = deleteFilter;
    }

    /**
     * Creates new fetch request initialized for Inbox messages. The request will fetch non-deleted messages, regardless their read state.
     */
    public static D360InboxFetchRequest inboxRequest() {
        return new D360InboxFetchRequest(ReadFilter.ANY, DeleteFilter.NOT_DELETED);
    }

    /**
     * Creates new fetch request initialized for Trash messages. The request will fetch deleted messages, regardless their read state.
     */
    public static D360InboxFetchRequest trashRequest() {
        return new D360InboxFetchRequest(ReadFilter.ANY, DeleteFilter.DELETED);
    }

    /**
     * Creates new fetch request initialized for unread Inbox messages. The request will fetch non-deleted unread messages.
     */
    public static D360InboxFetchRequest unreadInboxRequest() {
        return new D360InboxFetchRequest(ReadFilter.NOT_READ, DeleteFilter.NOT_DELETED);
    }

    /**
     * @return DeleteFilter used for the fetch.
     */
    public DeleteFilter getDeleteFilter() {
        return mDeleteFilter;
    }

    /**
     * @return ReadFilter used for the fetch.
     */
    public ReadFilter getReadFilter() {
        return mReadFilter;
    }

}
