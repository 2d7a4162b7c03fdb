/*
 * Decodes RFC 2047 encoded words in header text with MimeUtility, one word at a time, then strips
 * enclosing double quotes. The one-argument decodeText finds each "=?" and passes it to the
 * two-argument form, which decodes that single word and returns the new text along with the offset
 * just past the decoded part.
 */
package de.meldalio.mail.thirdparty.impl.spica;

import de.meldalio.mail.util.StringUtils;
import kotlin.Pair;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

public final class Rfc2047Utils
{
    public static String decodeText(String text)
    {
        if (text == null)
        {
            return null;
        } else
        {
            int offset = 0;
            String result = text;

            // Each returned offset points past the decoded text, so decoded output is never
            // scanned again. When no further "=?" exists, the offset becomes -1 and the loop ends.
            while (offset >= 0 && offset < result.length())
            {
                offset = result.indexOf("=?", offset);

                if (offset >= 0)
                {
                    Pair<String, Integer> pair = decodeText(result, offset);
                    result = pair.getFirst();
                    offset = pair.getSecond();
                }
            }

            // strip enclosing double quotes
            while (result.startsWith("\"") && result.endsWith("\"") && result.length() > 1)
            {
                // Repeats for nested quotes, so ""a"" becomes a; the length check leaves a lone
                // quote alone.
                result = result.substring(1, result.length() - 1);
            }

            return result;
        }
    }

    public static Pair<String, Integer> decodeText(String text, int offset)
    {
        String head = text.substring(0, offset);
        String tail = text.substring(offset);

        // Each search starts after the previous question mark, so q3 and q4 bound the charset and
        // encoding fields. Math.max keeps the later searches moving forward when a question mark
        // is missing.
        int q3 = StringUtils.indexOf(tail, "?", 2);
        q3 = Math.max(q3, 2);
        int q4 = StringUtils.indexOf(tail, "?", q3 + 1);
        q4 = Math.max(q4, q3 + 1);
        int end = StringUtils.indexOf(tail, "?=", q4 + 1);

        // split off everything after the first encoded word
        String missingBracket = "";
        // Only the first encoded word goes to decodeWord. The text after its "?=" is kept in
        // missingBracket and appended unchanged; without a closing "?=", the whole rest is tried
        // as one word.
        if (end >= 0)
        {
            end += 2;
            missingBracket = tail.substring(end);
            tail = tail.substring(0, end);
        }

        try
        {
            tail = MimeUtility.decodeWord(tail);
        } catch (ParseException | UnsupportedEncodingException e)
        {
            // keep the undecoded word
        }

        // A word that fails to decode is kept as it is, and the offset still moves past it, so the
        // outer loop always makes progress.
        int newOffset = head.length() + tail.length();

        return new Pair<>(head.concat(tail).concat(missingBracket), newOffset);
    }
}
