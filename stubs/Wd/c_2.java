// Stand-in for a short name of kotlin.text.Charsets: the standard charsets.
package Wd;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class c_2 {
    private c_2() {
    }

    /** UTF-8 (Charsets.UTF_8). */
    public static final Charset b = Charsets.UTF_8;
}
