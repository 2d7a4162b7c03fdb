/*
 * Flattens a MIME message into a sorted map from part ID to part and picks out its main plain-text
 * and HTML bodies. The constructor runs parseMessage, which walks the multipart tree depth first,
 * and then findTextParts, which scans that map in key order. Both are also public static helpers
 * that take the map as an argument. MimePartId ordering puts a parent before its children and
 * "1.2" before "2", so every scan follows the order of the parts in the message. All results are
 * fixed at construction: the map is unmodifiable and the text part IDs are never recomputed.
 */
package de.meldalio.mail.thirdparty.impl.spica;

import java.io.IOException;
import kotlin.Pair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;

/**
 * Provides derived information and methods to parse and access MIME messages.
 * <p>
 * Creating instances of {@code MimeMessageSupport} is rather expensive.
 */
public final class MimeMessageSupport
{
    /**
     * Filter for getMimeParts by Content-Disposition. ATTACHMENT and INLINE match that disposition
     * ignoring case, NONE matches parts with any other disposition or none, and ANY turns the
     * disposition check off.
     */
    public enum ContentDispositionType
    {
        ANY, ATTACHMENT, INLINE, NONE
    }

    public static final String MULTIPART_ALTERNATIVE = "multipart/alternative";

    /**
     * Subtype wildcard accepted by isMimeType, so every multipart kind counts as a container.
     */
    public static final String MULTIPART_ANY = "multipart/*";

    public static final String TEXT_HTML = "text/html";

    public static final String TEXT_PLAIN = "text/plain";

    public final MimeMessage mimeMessage;

    /**
     * ID of the chosen text/plain part, or null when the message has none.
     */
    public final MimePartId plainText;

    /**
     * ID of the chosen text/html part, or null when there is none or when no HTML part is an
     * alternative of an already chosen plain part.
     */
    public final MimePartId htmlText;

    /**
     * Unmodifiable map of every part, containers included, in depth-first key order.
     */
    public final SortedMap<MimePartId, MimePart> mimePartMap;

    /**
     * Creates a new instance for the given message.
     * 
     * @throws IOException
     *             if the MIME message cannot be parsed
     * @throws MessageRemovedException
     *             if the message has been removed
     * @throws FolderClosedException
     *             if the folder of the message is closed
     */
    public MimeMessageSupport(MimeMessage mimeMessage) throws IOException, MessagingException
    {
        // Text parts are chosen from the complete map, so parsing has to finish first.
        SortedMap<MimePartId, MimePart> mimePartMap = parseMessage(mimeMessage);
        Pair<MimePartId, MimePartId> textParts = findTextParts(mimePartMap);

        this.mimeMessage = mimeMessage;
        this.mimePartMap = mimePartMap;
        this.plainText = textParts.getFirst();
        this.htmlText = textParts.getSecond();
    }

    /**
     * Returns true when the two MIME parts represented by the given MIME part IDs may be regarded as alternative representations of
     * the same content e.g. plain text vs HTML.
     */
    public static boolean areAlternatives(SortedMap<MimePartId, MimePart> mimePartMap, MimePartId first,
            MimePartId second) throws MessagingException
    {
        MimePartId firstAlternative = findAncestorWithType(mimePartMap, first, MULTIPART_ALTERNATIVE);
        MimePartId secondAlternative = findAncestorWithType(mimePartMap, second, MULTIPART_ALTERNATIVE);

        // A part with no multipart/alternative ancestor is never an alternative of anything.
        return firstAlternative != null && firstAlternative.equals(secondAlternative);
    }

    /**
     * Walks up from the part itself through getParent until a part of the given type is found. For
     * example, "1.2" checks "1.2", then "1", then the empty root, whose null parent ends the loop
     * with a null result.
     */
    public static MimePartId findAncestorWithType(SortedMap<MimePartId, MimePart> mimePartMap, MimePartId mimePartId, String mimeType) throws MessagingException
    {
        MimePartId parentMimePartId = mimePartId;

        while (parentMimePartId != null)
        {
            MimePart parentMimePart = mimePartMap.get(parentMimePartId);
            if (parentMimePart.isMimeType(mimeType))
            {
                return parentMimePartId;
            }

            parentMimePartId = parentMimePartId.getParent();
        }

        return null;
    }

    /**
     * Keeps the first text/plain part in map order, and the first text/html part that shares a
     * multipart/alternative ancestor with the plain part when one is already chosen; the same rule
     * applies the other way round. Example: a multipart/alternative root with "1" text/plain and
     * "2" text/html gives "1" as plain, then "2" as HTML, because both walk up to the root.
     */
    public static Pair<MimePartId, MimePartId> findTextParts(SortedMap<MimePartId, MimePart> mimePartMap) throws MessagingException
    {
        MimePartId plainText = null;
        MimePartId htmlText = null;

        for (MimePartId mimePartId : mimePartMap.keySet())
        {
            if (isCandidateForTextPart(mimePartMap, mimePartId, TEXT_PLAIN, plainText, htmlText))
            {
                plainText = mimePartId;
            } else if (isCandidateForTextPart(mimePartMap, mimePartId, TEXT_HTML, htmlText, plainText))
            {
                htmlText = mimePartId;
            }
        }

        return new Pair<MimePartId, MimePartId>(plainText, htmlText);
    }

    /**
     * Compares ignoring case; a part without a disposition is neither attachment nor inline.
     */
    public static boolean isAttachment(MimePart mimePart) throws MessagingException
    {
        return "attachment".equalsIgnoreCase(mimePart.getDisposition());
    }

    public static boolean isCandidateForTextPart(SortedMap<MimePartId, MimePart> mimePartMap,
            MimePartId mimePartId, String type, MimePartId curCandidate, MimePartId altTextType) throws MessagingException
    {
        MimePart mimePart = mimePartMap.get(mimePartId);

        // A filled slot blocks every later part, so only the first match wins.
        boolean isCandidate = curCandidate == null && mimePart.isMimeType(type);

        return isCandidate && (altTextType == null || areAlternatives(mimePartMap, mimePartId, altTextType));
    }

    public static boolean isInline(MimePart mimePart) throws MessagingException
    {
        return "inline".equalsIgnoreCase(mimePart.getDisposition());
    }

    /**
     * Records the part before its children, then recurses into each body part, numbering them from
     * 1 under the current ID, so the children of "1" become "1.1", "1.2" and so on.
     */
    public static void parse(SortedMap<MimePartId, MimePart> mimePartMap, MimePart mimePart, MimePartId mimePartId)
            throws IOException, MessagingException
    {
        mimePartMap.put(mimePartId, mimePart);

        if (mimePart.isMimeType(MULTIPART_ANY))
        {
            Multipart multipart = (Multipart) mimePart.getContent();
            int count = multipart.getCount();

            for (int i = 0; i < count; i++)
            {
                MimeBodyPart bodyPart = (MimeBodyPart) multipart.getBodyPart(i);

                parse(mimePartMap, bodyPart, mimePartId.getChild(i + 1));
            }
        }
    }

    public static SortedMap<MimePartId, MimePart> parseMessage(MimeMessage mimeMessage) throws IOException, MessagingException
    {
        SortedMap<MimePartId, MimePart> mimePartMap = new TreeMap<>();

        // A multipart message gets the empty root ID, so its first child is "1"; a single-part
        // message is stored as "1" itself.
        if (mimeMessage.isMimeType(MULTIPART_ANY))
        {
            parse(mimePartMap, mimeMessage, MimePartId.ROOT_0);
        } else
        {
            parse(mimePartMap, mimeMessage, MimePartId.ROOT_1);
        }

        return Collections.unmodifiableSortedMap(mimePartMap);
    }

    public MimeMessage getMimeMessage()
    {
        return mimeMessage;
    }

    /**
     * Parses a dotted ID such as "1.2" and returns the stored part, or null when there is none.
     * MimePartId.newInstance throws IllegalArgumentException for a segment that is not digits or
     * for a number below 1.
     */
    public MimePart getMimePart(String mimePartId)
    {
        MimePartId id = MimePartId.newInstance(mimePartId);

        return mimePartMap.get(id);
    }

    /**
     * Returns leaf parts in map order, each with its ID string; containers are never returned.
     * With no arguments the set stays empty, so the list is empty.
     */
    public List<MimePartWithId> getMimeParts(ContentDispositionType... contentDispositionType) throws MessagingException
    {
        Set<ContentDispositionType> contentDispositionTypes = EnumSet.noneOf(ContentDispositionType.class);
        contentDispositionTypes.addAll(Arrays.asList(contentDispositionType));

        List<MimePartWithId> mimeParts = new ArrayList<>();

        for (Map.Entry<MimePartId, MimePart> entry : mimePartMap.entrySet())
        {
            MimePart mimePart = entry.getValue();

            boolean result = true;

            if (mimePart.isMimeType(MULTIPART_ANY))
            {
                result = false;
            } else
            {
                // ANY skips the disposition check, so other types passed along with it have no
                // effect.
                if (!contentDispositionTypes.contains(ContentDispositionType.ANY))
                {
                    if (isAttachment(mimePart))
                    {
                        result = contentDispositionTypes.contains(ContentDispositionType.ATTACHMENT);
                    } else if (isInline(mimePart))
                    {
                        result = contentDispositionTypes.contains(ContentDispositionType.INLINE);
                    } else
                    {
                        result = contentDispositionTypes.contains(ContentDispositionType.NONE);
                    }
                }
            }

            if (result)
            {
                String mimePartId = entry.getKey().toString();
                MimePartWithId mimePartWithId = new MimePartWithId(mimePartId, mimePart);

                mimeParts.add(mimePartWithId);
            }
        }

        return mimeParts;
    }

    public MimePartWithId getTextHtml()
    {
        return getMimePart(htmlText);
    }

    public MimePartWithId getTextPlain()
    {
        return getMimePart(plainText);
    }

    /**
     * Wraps a stored ID for getTextHtml and getTextPlain, giving null when no such text part was
     * found.
     */
    private MimePartWithId getMimePart(MimePartId mimePartId)
    {
        if (mimePartId == null)
        {
            return null;
        }

        MimePart mimePart = mimePartMap.get(mimePartId);
        if (mimePart == null)
        {
            return null;
        }

        return new MimePartWithId(mimePartId.toString(), mimePart);
    }
}
