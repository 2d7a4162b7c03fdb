package mail.telekom.de.model.search;

import app.common.core.data.model.AddressListTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable page of address search results.
 */
public final class SearchResult {
    public final List<AddressListTypes> results;
    public final int total;

    public SearchResult(List<AddressListTypes> results, int total) {
        // The list is copied and wrapped as unmodifiable, so later changes to the caller's list do
        // not show here. results must not be null.
        this.results = Collections.unmodifiableList(new ArrayList<>(results));
        // total is stored as given and need not equal results.size().
        this.total = total;
    }

    public static SearchResult empty() {
        return new SearchResult(Collections.<AddressListTypes>emptyList(), 0);
    }

    public List<AddressListTypes> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }
}
