// Stand-in for a short name of kotlin.text.Regex: a compiled pattern, handing on to the real
// Regex; replace hands its transform the match as a Wd.i_2.
package Wd;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

public final class m_2 {
    private final Regex regex;

    public m_2(String pattern) {
        this.regex = new Regex(pattern);
    }

    /** Whether the whole input matches (Regex.matches). */
    public final boolean j(CharSequence input) {
        return regex.matches(input);
    }

    /** Every match replaced by what transform gives for it (Regex.replace). */
    public final String l(CharSequence input, Function1 transform) {
        return regex.replace(input, match -> (CharSequence) transform.invoke(new i_2(match)));
    }

    /** The input split around the matches, at most limit parts when limit > 0 (Regex.split). */
    public final List<String> n(CharSequence input, int limit) {
        return regex.split(input, limit);
    }

    @Override
    public String toString() {
        return regex.toString();
    }
}
