/*
 * Records the outcome of a move for each message, in the order results were added, and answers two
 * questions about them: which ids succeeded, and what the first recorded error was. Results from
 * several lists can be joined with addResults, and their order is kept.
 */
package de.meldalio.mail.emma.services.messaging.movemessages;

import java.util.ArrayList;
import java.util.List;

public class MoveResultList {

    private final List<MoveResult> results = new ArrayList<MoveResult>();

    /**
     * Returns the exception of the earliest failure in list order. It returns null both when every
     * result succeeded and when the first failure was added without an exception.
     */
    public Exception getFirstError() {
        for (MoveResult r : results) {
            if (!r.isSuccess()) {
                return r.getException();
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; it is empty when nothing
     * succeeded.
     */
    public List<String> getAllSuccessfulIds() {
        List<String> successful = new ArrayList<String>();
        for (MoveResult r : results) {
            if (r.isSuccess()) {
                successful.add(r.getMessageId());
            }
        }
        return successful;
    }

    public void addSuccessResult(String messageId) {
        results.add(new MoveResult(messageId, true, null));
    }

    public void addFailedResult(String messageId) {
        results.add(new MoveResult(messageId, false, null));
    }

    public void addFailedResult(String messageId, Exception e) {
        results.add(new MoveResult(messageId, false, e));
    }

    /**
     * Adds the results of another list after the results of this one.
     */
    public void addResults(MoveResultList other) {
        // The other list's entries are shared, not copied; this is harmless because each result is
        // immutable.
        results.addAll(other.results);
    }

    private static final class MoveResult {
        private final String messageId;
        private final boolean success;
        private final Exception exception;

        private MoveResult(String messageId, boolean success, Exception exception) {
            this.messageId = messageId;
            this.success = success;
            this.exception = exception;
        }

        public String getMessageId() {
            return messageId;
        }

        public boolean isSuccess() {
            return success;
        }

        public Exception getException() {
            return exception;
        }
    }
}
