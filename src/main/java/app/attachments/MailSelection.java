/*
 * Tracks selected mails in one of two modes set by hasMore. When it is false, mailIds holds the
 * selected ids; when it is true, mailIds holds the ids left out of the count total and every other
 * mail counts as selected. Changing mode empties the set, so the mode must be set before ids are
 * added.
 */
package app.attachments;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class MailSelection {
    public boolean hasMore;
    public Set mailIds = SetsKt.emptySet();
    public int count;

    public final void clear() {
        this.mailIds = SetsKt.emptySet();
    }

    public final boolean isEmptyAndComplete() {
        return this.hasMore && this.mailIds.isEmpty();
    }

    public final int getRemaining() {
        // Example: count 10, hasMore true and 3 excluded ids gives 7. Math.max keeps the result
        // from going below 0 when more ids than count are excluded.
        return this.hasMore ? Math.max(this.count - this.mailIds.size(), 0) : this.mailIds.size();
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean contains(String mailId) {
        if (this.hasMore) {
            return !this.mailIds.contains(mailId);
        }
        return this.mailIds.contains(mailId);
    }

    public final void reset(int overallMailCount) {
        setHasMore(false);
        this.mailIds = SetsKt.emptySet();
        this.count = overallMailCount;
    }

    public final void setHasMore(boolean isComplete) {
        if (isComplete != this.hasMore) {
            this.mailIds = SetsKt.emptySet();
        }
        this.hasMore = isComplete;
    }

    public final void updateMailId(String mailId, boolean isSelected) {
        if (this.hasMore) {
            // In the excluding mode, selecting removes the id from the set and deselecting adds
            // it.
            this.mailIds = !isSelected ? SetsKt.plus(this.mailIds, mailId) : SetsKt.minus(this.mailIds, mailId);
        } else if (!this.hasMore) {
            this.mailIds = isSelected ? SetsKt.plus(this.mailIds, mailId) : SetsKt.minus(this.mailIds, mailId);
        }
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
