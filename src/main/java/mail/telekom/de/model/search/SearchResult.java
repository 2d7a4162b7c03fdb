/*
 * Holds a search's message headers and a separate total count as an immutable value.
 */
package mail.telekom.de.model.search;

import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchResult {
    public final List<MessageHeader> results;
    public final int total;

    public SearchResult(List<MessageHeader> results, int total) {
        // The list is copied and then wrapped, so later changes to the caller's list do not show
        // here and callers cannot modify results; a null list throws NullPointerException.
        this.results = Collections.unmodifiableList(new ArrayList<>(results));
        this.total = total;
    }

    public static SearchResult empty() {
        return new SearchResult(Collections.<MessageHeader>emptyList(), 0);
    }

    public List<MessageHeader> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }
}
