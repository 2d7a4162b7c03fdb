/*
 * Turns mail address entities into display strings, either as plain text or as HTML with escaped
 * text and a mailto link. formatAddresses maps a list through formatAddress in order, giving
 * exactly one string per entry.
 */
package app.mail.header;

import kotlin.jvm.internal.Intrinsics;

import Wd.A_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mail.model2.MessageAddressEntity;

import kotlin.collections.CollectionsKt;

public abstract class AddressFormatter {

    /**
     * Escapes the five HTML-special characters in one pass and copies every other character
     * unchanged; for example Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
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

    public static final String formatAddress(final MessageAddressEntity messageAddressEntity, final boolean isHtml) {
        Intrinsics.checkNotNullParameter(messageAddressEntity, "<this>");
        String tmp = "";
        // Only the address is shown when the name is null, is empty, or A_2.G applied to name and
        // address with false returns true. String.valueOf turns a null address into the text null.
        if (messageAddressEntity.getName() == null || (messageAddressEntity.getName().isEmpty()) || A_2.G(messageAddressEntity.getName(), messageAddressEntity.getAddress(), false, 2, null)) {
            if (isHtml) {
                final String address = escapeHtml(String.valueOf(messageAddressEntity.getAddress()));
                tmp = "<a href=\"mailto:" + address + "\">" + address + "</a>";
            } else {
                tmp = String.valueOf(messageAddressEntity.getAddress());
            }
        } else if (isHtml) {
            final String address = escapeHtml(String.valueOf(messageAddressEntity.getAddress()));
            // The angle brackets around the link are written as entities so they show as text
            // while the anchor stays markup. Example: name Ann and address a@x give Ann &lt;<a
            // href="mailto:a@x">a@x</a>&gt;.
            tmp = escapeHtml(String.valueOf(messageAddressEntity.getName())) +" &lt;" + "<a href=\"mailto:" + address + "\">" +address + "</a>" + "&gt;";
        } else {
            tmp = messageAddressEntity.getName() + " <" + messageAddressEntity.getAddress() + ">";
        }

        return tmp;
    }

    public static final List<String> formatAddresses(List<MessageAddressEntity> list, boolean isHtml) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        List<MessageAddressEntity> addresses = list;
        // Kotlin's collectionSizeOrDefault presizes the result to the input list's size.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(addresses, 10));
        Iterator<MessageAddressEntity> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            arrayList.add(formatAddress(iterator.next(), isHtml));
        }
        return arrayList;
    }
}
