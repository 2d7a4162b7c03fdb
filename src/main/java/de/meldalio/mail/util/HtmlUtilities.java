package de.meldalio.mail.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import de.meldalio.mail.R;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;

/**
 * HTML helpers of the older mail screens: escaping and line breaks of plain text, the header block
 * of a quoted mail (sender, date, recipients, subject), and merging new text with a quoted mail or
 * a header with a body for printing.
 */
public final class HtmlUtilities {

    private static final String LINE_BREAK = "<br>";

    private HtmlUtilities() {
    }

    /**
     * Escapes the characters that HTML gives a meaning (&amp;, &lt;, &gt;, quotes). Null gives "".
     */
    public static String escapeHtmlEntities(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Turns each line break (\r\n, \r or \n) into an HTML line break. Null gives "".
     */
    public static String enrichLineBreaks(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", LINE_BREAK);
    }

    /**
     * Puts the content into a div element. Null counts as "".
     */
    public static String wrapInDiv(String content) {
        return "<div>" + (content == null ? "" : content) + "</div>";
    }

    /**
     * The text of a raw resource, read as UTF-8.
     */
    public static String readTemplate(Context context, int rawResourceId) {
        try (InputStream in = context.getResources().openRawResource(rawResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The header block of a mail as HTML lines: sender, date, recipients (To, then Cc when there
     * are any) and subject, each after its label. With forQuote the block opens with a line break,
     * to stand between new text and the quoted mail. The lines end with \n, for enrichLineBreaks.
     */
    public static String createHTMLHeaderInformation(Context context, MessageAddress sender, String subject, String date,
                                                     List<MessageAddress> to, List<MessageAddress> cc, boolean forQuote) {
        StringBuilder header = new StringBuilder();
        if (forQuote) {
            header.append('\n');
        }
        appendLine(header, context.getString(R.string.from_label), sender == null ? "" : addressText(sender));
        appendLine(header, context.getString(R.string.date_label), date);
        appendLine(header, context.getString(R.string.to_label), addressList(to));
        if (cc != null && !cc.isEmpty()) {
            appendLine(header, context.getString(R.string.cc_label), addressList(cc));
        }
        appendLine(header, context.getString(R.string.subject_label), subject);
        return header.toString();
    }

    /**
     * A reply or forward body: the new text, the header of the quoted mail, the quoted text in a
     * blockquote and the quote information after it. Null parts count as "".
     */
    public static String mergeNewAndReplyTextParts(String newText, String replyHeader, String quotedText, String quoteInfo) {
        return nonNull(newText) + nonNull(replyHeader)
                + "<blockquote>" + nonNull(quotedText) + "</blockquote>"
                + nonNull(quoteInfo);
    }

    /**
     * The page to print: the header block, then the body (a plain text body escaped and with HTML
     * line breaks).
     */
    public static String mergePrint(String header, MessageText body) {
        return nonNull(header) + LINE_BREAK + bodyAsHtml(body);
    }

    /**
     * Gives a plain text body the HTML form the mail view shows: escaped, with HTML line breaks,
     * marked as HTML. An HTML body stays as it is. Returns the same message.
     */
    public static Message processMessageContent(Context context, Message message) {
        if (message == null) {
            return null;
        }
        MessageText body = message.getBody();
        if (body != null && body.getContentType() != MessageTextFormat.HTML) {
            body.setContent(bodyAsHtml(body));
            body.setContentType(MessageTextFormat.HTML);
        }
        return message;
    }

    private static String bodyAsHtml(MessageText body) {
        if (body == null) {
            return "";
        }
        if (body.getContentType() == MessageTextFormat.HTML) {
            return nonNull(body.getContent());
        }
        return enrichLineBreaks(escapeHtmlEntities(body.getContent()));
    }

    private static void appendLine(StringBuilder header, String label, String value) {
        header.append(escapeHtmlEntities(label)).append(' ').append(escapeHtmlEntities(value)).append('\n');
    }

    private static String addressList(List<MessageAddress> addresses) {
        if (addresses == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (MessageAddress address : addresses) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(addressText(address));
        }
        return text.toString();
    }

    private static String addressText(MessageAddress address) {
        String name = address.getName();
        String mail = nonNull(address.getAddress());
        return TextUtils.isEmpty(name) || name.equals(mail) ? mail : name + " <" + mail + ">";
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
