/*
 * Runs a word search over an IMAP folder and every folder that list("*") returns below it. It
 * keeps the newest-first list of matching message identifiers so that later pages of the same
 * query can be served without searching again. The public searchMessages normalises the expression
 * into a sorted word set. When folder name, words and age match the stored state,
 * getResultsFromCache slices the stored list; otherwise the live search builds a term, searches
 * each folder, sorts the hits and overwrites the cache. Either way, a page's identifiers are
 * grouped by folder, their headers are fetched by UID and put back into page order. The cache
 * fields are shared mutable state, which is why the public entry point is synchronized.
 */
package de.meldalio.mail.thirdparty.impl;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import mail.telekom.de.model.search.SearchResult;

public final class SearchResultCache {

    /**
     * Stored results are reused for 5 minutes (5 * 60 * 1000 = 300,000 ms) after the live search
     * that produced them.
     */
    public static final long CACHE_TTL_IN_MS = 5 * 60 * 1_000;
    /**
     * Filled in the static block with UID and ENVELOPE, and prefetched for all search hits so that
     * SearchMatch.fromMessage can read identifier and dates from the fetched data.
     */
    public static final FetchProfile FP_SEARCH;
    /**
     * Newest first: negating compareTo reverses ascending date order. Matches built by fromMessage
     * never carry a null date, because getSentDate falls back to the epoch.
     */
    public static final Comparator<SearchMatch> BY_DATE_DECR = (match1, match2) ->
            - match1.getSentDate().compareTo(match2.getSentDate());
    /**
     * Matches messages whose DELETED flag is not set; buildSearchTerm ANDs it with every query, so
     * deleted messages never show up as hits.
     */
    public static final FlagTerm ONLY_UNDELETED_TERM = new FlagTerm(new Flags(Flags.Flag.DELETED), false);

    public final JavaMailToTelekomConverter javaMailToTelekomConverter;

    // Cache stuff:
    public String folderPath;
    /**
     * Cache key: the words come from a TreeSet and are therefore sorted, so isCacheValid can
     * compare them as a list. Timestamp is the wall-clock time of the last live search.
     */
    public List<String> words;
    public long timestamp;
    /**
     * All matches across the searched folders, newest first; each served page is a sublist of it.
     */
    public List<MessageIdentifier> matchingIds;
    /**
     * Pages served from the cache since the last live search; setResultsIntoCache resets it to
     * zero.
     */
    public volatile int cacheHits;

    public SearchResultCache(JavaMailToTelekomConverter javaMailToTelekomConverter) {
        this.javaMailToTelekomConverter = javaMailToTelekomConverter;
    }

    /**
     * The header list can come back empty when any folder fails, so callers compare its size with
     * the identifier count before trusting the result.
     */
    private SearchResult buildSearchResult(IMAPStore imapStore, List<MessageIdentifier> messageIdentifiers, int matchCount)
    {
        List<MessageHeader> messageHeaders = bulkGetMessageHeaders(imapStore, messageIdentifiers);
        return new SearchResult(messageHeaders, matchCount);
    }

    /**
     * Every word must occur somewhere, in sender, To, Cc, Bcc, subject or body: one OrTerm per
     * word, all ANDed. For the words {a, b} the result is AND(undeleted, AND(OR(a...), OR(b...))).
     */
    private SearchTerm buildSearchTerm(Set<String> words) {
        List<SearchTerm> t = new ArrayList<>();
        for (String word : words) {
            List<SearchTerm> termAlternative = new ArrayList<>();

            // Sender, recipients, subject, body.

            termAlternative.add(new FromStringTerm(word));
            termAlternative.add(new RecipientStringTerm(Message.RecipientType.TO, word));
            termAlternative.add(new RecipientStringTerm(Message.RecipientType.CC, word));
            termAlternative.add(new RecipientStringTerm(Message.RecipientType.BCC, word));
            termAlternative.add(new SubjectTerm(word));
            termAlternative.add(new BodyTerm(word));

            t.add(new OrTerm(termAlternative.toArray(new SearchTerm[0])));
        }

        SearchTerm textTerm;
        // A single word uses its OR term directly instead of wrapping it in a one-element AND.
        if (t.size() == 1) {
            textTerm = t.get(0);
        } else {
            textTerm = new AndTerm(t.toArray(new SearchTerm[0]));
        }
        return new AndTerm(ONLY_UNDELETED_TERM, textTerm);
    }

    /**
     * Fetches headers for identifiers spread over several folders, one folder at a time, and
     * returns them in input order. If any folder returns a different number of headers than it was
     * asked for, the whole result is an empty list.
     */
    private List<MessageHeader> bulkGetMessageHeaders(IMAPStore imapStore,
                                                                List<MessageIdentifier> messageIdentifiers)
    {
        Map<MessageIdentifier, MessageHeader> headerMap = new HashMap<>();
        Map<ImapFolderPath, List<MessageIdentifier>> identifiersByFolder =
                groupByFolder(messageIdentifiers);
        boolean errorOccurred = false;

        Set<ImapFolderPath> folderSet = identifiersByFolder.keySet();
        for (ImapFolderPath path : folderSet) {
            List<MessageIdentifier> childIdentifiers =
                    identifiersByFolder.get(path);
            List<MessageHeader> addressListTypes =
                    bulkGetMessageHeaders(imapStore, path, childIdentifiers);
            // The per-folder fetch returns either all headers or an empty list. A size mismatch
            // therefore means failure, and the loop stops early; the pairing below relies on
            // headers coming back in the same order as the identifiers.
            if (childIdentifiers.size() != addressListTypes.size()) {
                errorOccurred = true;
                break;
            }

            for (int i = 0, size = addressListTypes.size(); i < size; i++) {
                headerMap.put(childIdentifiers.get(i), addressListTypes.get(i));
            }
        }
        if (errorOccurred) {
            return Collections.emptyList();
        }

        // Rebuilds the caller's order from the map, since grouping by folder lost the order across
        // folders.
        List<MessageHeader> retval = new ArrayList<>();
        for (MessageIdentifier identifier : messageIdentifiers) {
            retval.add(headerMap.get(identifier));
        }
        return retval;
    }

    private boolean containsNull(Object[] array) {
        for (Object object : array) {
            if (object == null) {
                return true;
            }
        }
        return false;
    }

    private long[] extractUids(List<MessageIdentifier> messageIdentifiers) {
        long[] uids = new long[messageIdentifiers.size()];
        for (int i = 0, length = uids.length; i < length; i++) {
            uids[i] = messageIdentifiers.get(i).getUid();
        }
        return uids;
    }

    /**
     * Serves one page from the stored identifiers; skip is the offset into the newest-first list
     * and maxResults the page size. Returns null when headers could not be loaded for the whole
     * page, for example after a message was expunged or UID validity changed, and the caller then
     * falls back to a live search.
     */
    private SearchResult getResultsFromCache(IMAPFolder folder, int skip, int maxResults) {
        // The matches are returned as a gapless list,
        // so their overall list index within the whole INBOX is not known.

        int matchCount = matchingIds.size();
        if (skip >= 0 && matchCount > skip) {
            // The page length is the smaller of what remains and maxResults. With 23 matches, skip
            // 20 and maxResults 10 it is min(3, 10) = 3, so the sublist covers indices 20 to 22.
            int lastIdx2Include = Math.min(matchCount - skip, maxResults);
            List<MessageIdentifier> pageIdentifiers =
                        matchingIds.subList(skip, lastIdx2Include + skip);
            IMAPStore imapStore = (IMAPStore) folder.getStore();
            SearchResult searchResult = buildSearchResult(imapStore, pageIdentifiers, matchCount);

            List<MessageHeader> messageHeaders = searchResult.getResults();
            if (pageIdentifiers.size() != messageHeaders.size()) {
                return null;
            } else {
                // Counted only when the cached page loaded completely.
                ++cacheHits;
                return searchResult;
            }
        } else {
            // A negative skip, or one at or past the end, gives an empty page whose total is 0
            // rather than the real match count.
            return new SearchResult(Collections.emptyList(), 0);
        }
    }

    /**
     * Buckets identifiers by folder path and keeps their relative input order inside each bucket.
     */
    private Map<ImapFolderPath, List<MessageIdentifier>> groupByFolder(List<MessageIdentifier> messageIdentifiers) {
        Map<ImapFolderPath, List<MessageIdentifier>> identifiersByFolder =
                new HashMap<>();
        for (MessageIdentifier identifier : messageIdentifiers) {
            ImapFolderPath folderPath = identifier.getFolderPath();
            if (identifiersByFolder.containsKey(folderPath)) {
                List<MessageIdentifier> identifiers = identifiersByFolder.get(folderPath);
                identifiers.add(identifier);
            } else {
                List<MessageIdentifier> identifiers = new ArrayList<>();
                identifiers.add(identifier);
                identifiersByFolder.put(folderPath, identifiers);
            }
        }
        return identifiersByFolder;
    }

    /**
     * The cache applies only to the same folder full name, the same word set and an age under
     * CACHE_TTL_IN_MS. Before the first live search folderPath is null, so the equals check fails
     * and this returns false.
     */
    private boolean isCacheValid(IMAPFolder folder, Set<String> wordSet) {
        String fullName = folder.getFullName();
        List<String> wordList = new ArrayList<>(wordSet);
        long elapsedTimeInMs = System.currentTimeMillis() - timestamp;

        return fullName.equals(folderPath) && wordList.equals(words)
                && elapsedTimeInMs < CACHE_TTL_IN_MS;
    }

    /**
     * Folders that can only hold other folders are skipped without being opened. Otherwise the
     * folder is opened read-only, searched on the server and the hits prefetched, and it is closed
     * again in finally even if searching or conversion throws.
     */
    private void searchFolder(Folder currentFolder, SearchTerm searchTerm,
                              Collection<SearchMatch> matched)
            throws MessagingException {
        if ((currentFolder.getType() & Folder.HOLDS_MESSAGES) == 0) {
            return;
        }

        currentFolder.open(Folder.READ_ONLY);
        try {
            Message[] messages = currentFolder.search(searchTerm);
            currentFolder.fetch(messages, FP_SEARCH);

            for (Message message : messages) {
                matched.add(SearchMatch.fromMessage(message));
            }
        } finally {
            ImapUtils.closeQuietly(currentFolder);
        }
    }

    /**
     * Replaces all cache fields together. The words are copied into an unmodifiable list, but the
     * match list is only wrapped, not copied, so the caller must not change it afterwards.
     */
    private void setResultsIntoCache(IMAPFolder folder, Set<String> words,
                                     List<MessageIdentifier> matchingMessageIdentifiers)
    {
        this.cacheHits = 0;
        this.folderPath = folder.getFullName();
        this.words = Collections.unmodifiableList(new ArrayList<>(words));
        this.timestamp = System.currentTimeMillis();
        this.matchingIds = Collections.unmodifiableList(matchingMessageIdentifiers);
    }

    public int getCacheHits() {
        return cacheHits;
    }

    /**
     * Lowercasing with German rules and collecting the split words into a TreeSet removes case,
     * order and duplicates. "Foo bar foo" and "BAR foo" therefore share one cache entry.
     * forceLiveSearch skips the cache lookup, but the live search still refreshes the cache.
     */
    public synchronized //As we save the result and could confuse multi-threaded usage.
    SearchResult searchMessages(IMAPFolder folder, String searchExpression,
                                int skip, int maxResults, boolean forceLiveSearch)  throws MessagingException {
        searchExpression = searchExpression.toLowerCase(Locale.GERMAN);
        Set<String> words = new TreeSet<>(Arrays.asList(StringUtils.split(searchExpression, "\\s+")));

        SearchResult searchResult = null;
        if (! forceLiveSearch && isCacheValid(folder, words)) {
            searchResult = getResultsFromCache(folder, skip, maxResults);
        }

        // Also reached when the cache was valid but its page could not be loaded, since
        // getResultsFromCache then returns null.
        if (searchResult == null) {
            searchResult = searchMessages(folder, words, skip, maxResults);
        }
        return searchResult;
    }

    /**
     * Searches the folder itself and then each folder from list("*"), sorts all hits newest first
     * and caches the full identifier list. It then loads only the requested page and throws if
     * that page's headers are incomplete.
     */
    private SearchResult searchMessages(IMAPFolder folder, Set<String> words, int skip, int maxResults)
            throws MessagingException
    {
        SearchTerm searchTerm = buildSearchTerm(words);
        List<SearchMatch> matched = new ArrayList<>();
        searchFolder(folder, searchTerm, matched);

        Folder[] subFolders = folder.list("*");
        for (Folder currentFolder : subFolders) {
            searchFolder(currentFolder, searchTerm, matched);
        }

        // Determine matched message identifiers.
        Collections.sort(matched, BY_DATE_DECR);
        List<MessageIdentifier> matchedIdentifiers = new ArrayList<>();
        for (SearchMatch searchMatch : matched) {
            matchedIdentifiers.add(searchMatch.getMessageId());
        }
        // Stored before the page is built, so a later request with the same words can use the
        // cache even if header loading below throws.
        setResultsIntoCache(folder, words, matchedIdentifiers);

        // Build the list of message headers which match the current page.

        int matchCount = matched.size();
        SearchResult searchResult;

        // Same paging arithmetic as getResultsFromCache.
        if (skip >= 0 && matchCount > skip) {
            int lastIdx2Include = Math.min(matchCount - skip, maxResults);
            List<MessageIdentifier> pageIdentifiers =
                        matchedIdentifiers.subList(skip, lastIdx2Include + skip);
            IMAPStore imapStore = (IMAPStore) folder.getStore();
            searchResult = buildSearchResult(imapStore, pageIdentifiers, matchCount);
            // Unlike the cache path, there is no fallback here, so an incomplete page is reported
            // as an exception.
            if (pageIdentifiers.size() != searchResult.getResults().size()) {
                throw new MessagingException("Could not load message headers for search result page.");
            }
        } else {
            searchResult = new SearchResult(Collections.emptyList(), 0);
        }
        return searchResult;
    }

    /**
     * Loads the headers of one folder's identifiers by UID. The UID validity of the first
     * identifier stands for all of them. A validity mismatch, a missing message or a
     * MessagingException each give an empty list, and closeQuietly runs in finally even if the
     * folder was never opened.
     */
    private List<MessageHeader> bulkGetMessageHeaders(IMAPStore imapStore, ImapFolderPath imapFolderPath,
                                                                List<MessageIdentifier> messageIdentifiers)
    {
        if (messageIdentifiers.isEmpty()) {
            return Collections.emptyList();
        }

        long uidValidity = messageIdentifiers.get(0).getUidValidity();
        long[] uids = extractUids(messageIdentifiers);
        IMAPFolder folder = null;

        try {
            folder = ImapUtils.getFolderByPath(imapStore, imapFolderPath);
            folder.open(Folder.READ_ONLY);

            // When the folder's UID validity differs, the stored UIDs may name other messages, so
            // nothing is fetched.
            if (uidValidity != folder.getUIDValidity()) {
                return Collections.emptyList();
            }
            Message[] messages = folder.getMessagesByUID(uids);
            // getMessagesByUID places null where a UID no longer exists, such as a message
            // expunged since the search; one gap fails the whole folder.
            if (containsNull(messages)) {
                return Collections.emptyList();
            } else {
                List<MessageHeader> messageHeaders = new ArrayList<>();
                javaMailToTelekomConverter.createMessageHeaders(folder, messages, messageHeaders);
                return messageHeaders;
            }
        } catch (MessagingException e) {
            return Collections.emptyList();
        } finally {
            ImapUtils.closeQuietly(folder);
        }
    }

    static {
        FetchProfile fp = new FetchProfile();
        fp.add(UIDFolder.FetchProfileItem.UID);
        fp.add(FetchProfile.Item.ENVELOPE);
        FP_SEARCH = fp;
    }

    /**
     * One search hit: the identifier used later for loading headers, and the date used for
     * sorting.
     */
    public static final class SearchMatch {
        public final MessageIdentifier messageId;
        public final Date sentDate;
        public SearchMatch(MessageIdentifier messageId, Date sentDate) {
            this.messageId = messageId;
            this.sentDate = sentDate;
        }
        public static SearchMatch fromMessage(Message message) throws MessagingException {
            MessageIdentifier identifier = ImapUtils.getMessageIdentifier(message);
            Date sentDate = getSentDate(message);
            return new SearchMatch(identifier, sentDate);
        }
        public MessageIdentifier getMessageId() {
            return messageId;
        }
        public Date getSentDate() {
            return sentDate;
        }
        /**
         * Uses the sent date, then the received date, and finally the epoch (new Date(0L)) when
         * both are missing or reading throws. Undated messages therefore sort last under
         * BY_DATE_DECR.
         */
        public static Date getSentDate(Message message) {
            Date sentDate;
            try {
                sentDate = message.getSentDate();
                if (sentDate == null) {
                    sentDate = message.getReceivedDate();
                }
            } catch (MessagingException e) {
                sentDate = null;
            }
            return sentDate != null ? sentDate : new Date(0L);
        }
    }
}
