// Stand-in for a short name of kotlin.text.MatchResult: one match that a Wd.m_2 found.
package Wd;

import kotlin.text.MatchResult;

public final class i_2 {
    private final MatchResult match;

    i_2(MatchResult match) {
        this.match = match;
    }

    /** The matched text (MatchResult.getValue). */
    public String getValue() {
        return match.getValue();
    }
}
