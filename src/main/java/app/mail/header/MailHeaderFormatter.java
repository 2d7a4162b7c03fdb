/*
 * Renders a mail as one text block: header fields under localized labels, then the body, as either
 * HTML or plain text. buildHeader checks its arguments and picks buildHtmlHeader or
 * buildTextHeader by asHtml. Both builders write the fields in the same order. They leave out the
 * subject when it is empty, the date when it is null, and each recipient list when it is empty,
 * but always write the sender line. Labels come from ResourceText by Defaults keys and addresses
 * from AddressFormatter. The date comes from DateFormatter, with a pattern that
 * isDateTimeFromToday chooses.
 */
package app.mail.header;

import app.strings.Defaults;

import kotlin.jvm.internal.Intrinsics;

import app.format.LocaleDateFormats;

import Wd.A_2;

import app.loadstate.DateFormatter;

import app.attachments.ResourceText;

import app.text.TextFallback;

import mail.model2.MailBodyEntity;
import mail.model2.MailEntity;

import pc.E_2;
import kotlin.collections.CollectionsKt;

public abstract class MailHeaderFormatter {

    /**
     * Replaces the five characters that are special in HTML text and quoted attributes with
     * entities and copies everything else unchanged. Example: a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. It is a single pass, so the entities it writes are never escaped a second
     * time.
     */
    private static String escapeHtml(final String text) {
        final StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Writes a style block, then a div with one zero-margin paragraph per header field, then the
     * body after the closing div. Each label is bold. Addresses go through AddressFormatter in
     * HTML mode and the subject through escapeHtml. Labels, the formatted date and the HTML and
     * rich-text bodies are inserted as they are. Example: label L and subject a<b give <p
     * style="margin: 0px;"><strong>L</strong> a&lt;b</p>.
     */
    public static final String buildHtmlHeader(final MailEntity mailEntity, final ResourceText resourceText,
                                         final boolean isDateTimeFromToday,
                                         final DateFormatter dateFormatter) {
        final StringBuilder builder = new StringBuilder();
        // The rules match only the header div's class and links inside it, so the body appended
        // after the div is not restyled by them. Colors follow the viewer's light or dark scheme
        // and use !important, and header links get one fixed color.
        builder.append("\n                <style>\n                    div.telekomMailHeader {\n                        display: inline-block;\n                        font-size: 1rem;\n                        font-family: sans-serif;\n                        font-weight: normal;\n                        color-scheme: light dark;\n                        padding-bottom: 1rem;\n                        width: 100%;\n                    }\n                    @media (prefers-color-scheme: light) {\n                        div.telekomMailHeader {\n                            color: black !important;\n                            background-color: white !important;\n                        }\n                    }\n                    @media (prefers-color-scheme: dark) {\n                        div.telekomMailHeader {\n                            color: white !important;\n                            background-color: black !important;\n                        }\n                    }\n                    div.telekomMailHeader a {\n                        color: #00739F !important;\n                    }\n                </style>\n                ");
        builder.append('\n');
        builder.append("<div class=\"telekomMailHeader\">");
        builder.append('\n');
        // The same flag adds this title line and later selects the clock date pattern instead of
        // the long one.
        if (isDateTimeFromToday) {
            builder.append(String.format("<p style=\"margin: 0px;\">%s</p>", resourceText.getString(Defaults.headerTitle)));
            builder.append('\n');
        }
        // The single sender is wrapped in a one-element list so it goes through the same
        // formatAddresses and E_2.A0 call with ", " as the recipient lines. This line is written
        // with no condition.
        builder.append(String.format("<p style=\"margin: 0px;\">%s</p>", "<strong>" + resourceText.getString(Defaults.fromLabel) + "</strong> " + E_2.A0(AddressFormatter.formatAddresses(CollectionsKt.listOf(mailEntity.getSender()), true), ", ", null, null, 0, null, null, 62, null)));
        builder.append('\n');
        if (!mailEntity.getSubject().isEmpty()) {
            // The subject is escaped because a subject containing < or & would otherwise be read
            // as markup inside the header.
            builder.append(String.format("<p style=\"margin: 0px;\">%s</p>", "<strong>" + resourceText.getString(Defaults.subjectLabel) + "</strong> " + escapeHtml(mailEntity.getSubject())));
            builder.append('\n');
        }
        if (mailEntity.getDate() != null) {
            // Today's mails get the clock pattern and older ones the long date pattern. Both are
            // read through get() on the LocaleDateFormats holders at each call.
            builder.append(String.format("<p style=\"margin: 0px;\">%s</p>", "<strong>" + resourceText.getString(Defaults.dateLabel) + "</strong> " + dateFormatter.format(mailEntity.getDate(), isDateTimeFromToday ? LocaleDateFormats.getClockDateFormats().get() : LocaleDateFormats.getLongDateFormats().get())));
            builder.append('\n');
        }
        if (!mailEntity.getRecipientsTo().isEmpty()) {
            builder.append(String.format("<p style=\"margin: 0px;\">%s</p>", "<strong>" + resourceText.getString(Defaults.recipientsToLabel) + "</strong> " + E_2.A0(AddressFormatter.formatAddresses(mailEntity.getRecipientsTo(), true), ", ", null, null, 0, null, null, 62, null)));
            builder.append('\n');
        }
        if (!mailEntity.getRecipientsCc().isEmpty()) {
            builder.append(String.format("<p style=\"margin: 0px;\">%s</p>", "<strong>" + resourceText.getString(Defaults.recipientsCcLabel) + "</strong> " + E_2.A0(AddressFormatter.formatAddresses(mailEntity.getRecipientsCc(), true), ", ", null, null, 0, null, null, 62, null)));
            builder.append('\n');
        }
        builder.append("</div>");
        builder.append('\n');
        // Body choice: non-empty plain text wins. It is escaped, then passed to A_2.N with a
        // newline and "<br>" as arguments. Otherwise TextFallback.orFallback receives the HTML
        // body and the rich text.
        final CharSequence plainTextContent;
        final MailBodyEntity body = mailEntity.getBody();
        if (body != null) {
            plainTextContent = body.getPlainText();
        }
        else {
            plainTextContent = null;
        }
        if (plainTextContent != null && plainTextContent.length() != 0) {
            final MailBodyEntity body2 = mailEntity.getBody();
            String s;
            if (body2 != null) {
                s = body2.getPlainText();
                if (s != null) {
                    s = A_2.N(escapeHtml(s), "\n", "<br>", false, 4, null);
                }
            }
            else {
                s = null;
            }
            builder.append(s);
            builder.append('\n');
        }
        else {
            final MailBodyEntity body3 = mailEntity.getBody();
            final String html = (body3 != null) ? body3.getHtml() : null;
            final MailBodyEntity body4 = mailEntity.getBody();
            String s2;
            if (body4 != null) {
                s2 = body4.getRichText();
            }
            else {
                s2 = null;
            }
            String orFallback;
            // A null rich text is passed as the empty string, so orFallback always receives a
            // non-null second argument.
            if (s2 == null) {
                orFallback = "";
            }
            else {
                orFallback = s2;
            }
            builder.append(TextFallback.orFallback(html, orFallback));
            builder.append('\n');
        }
        final String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Plain-text counterpart of buildHtmlHeader, with the same field order and conditions.
     * Addresses take the Name <address> form, nothing is escaped, and one space separates each
     * label from its value. A blank line follows the fields. The body is the plain text if
     * non-empty, else the rich text if non-empty. When both are empty nothing more is appended;
     * when the body is absent only an empty line is.
     */
    public static final String buildTextHeader(final MailEntity mailEntity, final ResourceText resourceText, final boolean isDateTimeFromToday, final DateFormatter dateFormatter) {
        final StringBuilder builder = new StringBuilder();
        if (isDateTimeFromToday) {
            builder.append(resourceText.getString(Defaults.headerTitle));
            builder.append('\n');
        }
        builder.append(resourceText.getString(Defaults.fromLabel) + " " + E_2.A0(AddressFormatter.formatAddresses(CollectionsKt.listOf(mailEntity.getSender()), false), ", ", null, null, 0, null, null, 62, null));
        builder.append('\n');
        if (!mailEntity.getSubject().isEmpty()) {
            builder.append(resourceText.getString(Defaults.subjectLabel) + " " + mailEntity.getSubject());
            builder.append('\n');
        }
        if (mailEntity.getDate() != null) {
            builder.append(resourceText.getString(Defaults.dateLabel) + " " + dateFormatter.format(mailEntity.getDate(), isDateTimeFromToday ? LocaleDateFormats.getClockDateFormats().get() : LocaleDateFormats.getLongDateFormats().get()));
            builder.append('\n');
        }
        if (!mailEntity.getRecipientsTo().isEmpty()) {
            builder.append(resourceText.getString(Defaults.recipientsToLabel) + " " + E_2.A0(AddressFormatter.formatAddresses(mailEntity.getRecipientsTo(), false), ", ", null, null, 0, null, null, 62, null));
            builder.append('\n');
        }
        if (!mailEntity.getRecipientsCc().isEmpty()) {
            builder.append(resourceText.getString(Defaults.recipientsCcLabel) + " " + E_2.A0(AddressFormatter.formatAddresses(mailEntity.getRecipientsCc(), false), ", ", null, null, 0, null, null, 62, null));
            builder.append('\n');
        }
        // Blank line between the fields and the body; each field line already ends with its own
        // newline.
        builder.append('\n');
        final MailBodyEntity body = mailEntity.getBody();
        String s = "";
        if (body == null) {
            builder.append("");
            builder.append('\n');
        }
        else {
            final MailBodyEntity body2 = mailEntity.getBody();
            final CharSequence plainTextContent = (body2 != null) ? body2.getPlainText() : null;
            // The label lets the rich-text branch leave right after appending, skipping the
            // empty-line fallback that follows it.
            appendBody: {
                if (plainTextContent != null && plainTextContent.length() != 0) {
                    final MailBodyEntity body3 = mailEntity.getBody();
                    String plainText;
                    if (body3 != null) {
                        plainText = body3.getPlainText();
                    }
                    else {
                        plainText = null;
                    }
                    if (plainText != null) {
                        s = plainText;
                    }
                    builder.append(s);
                    builder.append('\n');
                }
                else {
                    final MailBodyEntity body4 = mailEntity.getBody();
                    final String s2;
                    if (body4 != null) {
                        s2 = body4.getRichText();
                    }
                    else {
                        s2 = null;
                    }
                    if (s2 != null && s2.length() != 0) {
                        final MailBodyEntity body5 = mailEntity.getBody();
                        s = ((body5 != null) ? body5.getRichText() : null);
                        if (s != null) {
                            builder.append(s);
                            builder.append('\n');
                            break appendBody;
                        }
                        builder.append("");
                        builder.append('\n');
                    }
                }
            }
        }
        final String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Entry point: Kotlin's parameter checks reject a null mail, resource source or date formatter
     * before any output is built. toString on the chosen builder's String result returns that same
     * String.
     */
    public static final String buildHeader(final MailEntity mailEntity, final ResourceText resourceText, final DateFormatter dateFormatter, final boolean isDateTimeFromToday, final boolean asHtml) {
        Intrinsics.checkNotNullParameter(mailEntity, "<this>");
        Intrinsics.checkNotNullParameter(resourceText, "resourceTextManager");
        Intrinsics.checkNotNullParameter(dateFormatter, "dateFormatter");
        return (asHtml ? buildHtmlHeader(mailEntity, resourceText, isDateTimeFromToday, dateFormatter) : buildTextHeader(mailEntity, resourceText, isDateTimeFromToday, dateFormatter)).toString();
    }
}
