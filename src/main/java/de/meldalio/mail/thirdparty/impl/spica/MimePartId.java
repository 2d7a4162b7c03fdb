package de.meldalio.mail.thirdparty.impl.spica;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * The MIME part ID is a sequence of integer numbers that number all sub-parts of a MIME message. The root part has an empty ID or the
 * ID "1". Sub-parts are numbered sequentially starting with "1".
 */
public final class MimePartId implements Comparable<MimePartId>
{
    /**
     * ROOT_0 is the empty ID, whose toString is empty; it is built directly because newInstance
     * rejects an empty sequence.
     */
    public static final MimePartId ROOT_0 = new MimePartId(new Integer[0]);
    public static final MimePartId ROOT_1 = new MimePartId(new Integer[]{1});
    public final Integer[] partIds;

    public MimePartId(Integer[] partIds)
    {
        // The array is copied so later changes to the caller's array do not alter this ID.
        this.partIds = partIds.clone();
    }

    /**
     * Creates a new instance from the given string of integer numbers separated by dots.
     * 
     * @param str
     *            the string to parse
     * @return a new MIME part ID instance
     * @throws IllegalArgumentException
     *             if the given string does not contain numbers separated by dots
     */
    public static MimePartId newInstance(String str)
    {
        String[] partIdStrings = str.split("\\.");
        Integer[] partIds = new Integer[partIdStrings.length];

        for (int i = 0; i < partIdStrings.length; i++)
        {
            String partIdString = partIdStrings[i];

            // A segment such as "0" passes here and is rejected by newInstance(Integer[]); an
            // empty segment, as in "1..2", or one too large for an int makes Integer.valueOf throw
            // NumberFormatException, itself an IllegalArgumentException.
            if (!TextUtils.isDigitsOnly(partIdString))
            {
                throw new IllegalArgumentException(String.format("illegal sub-part ID [subPartId='%s']", partIdString));
            } 

            partIds[i] = Integer.valueOf(partIdString);
        } 

        return newInstance(partIds);
    } 

    /**
     * Creates a new instance from the given sequence of integer numbers that must be greater than 0.
     * 
     * @param partIds
     *            the sequence of positive integer numbers
     * @return a new MIME part ID instance
     * @throws IllegalArgumentException
     *             if the given partIds array is null or empty, contains a null value or a value less than 1
     */
    public static MimePartId newInstance(Integer[] partIds)
    {
        if (partIds == null || partIds.length == 0)
        {
            throw new IllegalArgumentException("no sub-part IDs");
        } 

        for (Integer partId : partIds)
        {
            if (partId == null || partId < 1)
            {
                throw new IllegalArgumentException(String.format(Locale.ENGLISH, "illegal sub-part ID [subPartId=%d]", partId));
            }
        }

        return new MimePartId(partIds);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        } 

        if (obj == this)
        {
            return true;
        } 

        // The exact class match keeps equals symmetric; hashCode uses the same array contents.
        if (MimePartId.class != obj.getClass())
        {
            return false;
        } 

        MimePartId other = (MimePartId) obj;

        return Arrays.equals(partIds, other.partIds);
    } 

    /**
     * Returns the MIME part ID of the child represented by the given index.
     * 
     * @param childIndex
     *            the index to find the child by; first child has index 1
     * @return
     *         a child instance of this parent instance
     * @throws IllegalArgumentException
     *             if the given index is less than 1; the first child has index 1
     */
    public MimePartId getChild(int childIndex)
    {
        if (childIndex < 1)
        {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "illegal child index [childIndex=%d]", childIndex));
        }

        // Example: "1.2".getChild(3) gives "1.2.3".
        Integer[] childPartIds = new Integer[partIds.length + 1];
        System.arraycopy(partIds, 0, childPartIds, 0, partIds.length);
        childPartIds[childPartIds.length - 1] = childIndex;

        return new MimePartId(childPartIds);
    }

    /**
     * Return a MIME part ID of this instance's parent.
     * 
     * @return a parent MIME part ID instance or {@code null} when called on an empty root ID
     */
    public MimePartId getParent()
    {
        // Example: "1.2" gives "1", "1" gives the empty ID, and the empty ID gives null.
        if (partIds.length == 0)
        {
            return null;
        }

        Integer[] parentPartIds = new Integer[partIds.length - 1];
        System.arraycopy(partIds, 0, parentPartIds, 0, parentPartIds.length);

        return new MimePartId(parentPartIds);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(partIds);
    } 

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;

        for (Integer partId : partIds)
        {
            if (!isFirst)
            {
                sb.append('.');
            }
            sb.append(partId);
            isFirst = false;
        }

        return sb.toString();
    }

    @Override
    public int compareTo(MimePartId another)
    {
        // Numbers compare by value and a prefix sorts before its extensions: empty < "1" < "1.1" <
        // "1.2" < "2" < "10". This is the document order of the sorted part map, and it agrees
        // with equals.
        int commonLength = Math.min(partIds.length, another.partIds.length);
        for (int i = 0; i < commonLength; i++)
        {
            int thisPartId = partIds[i];
            int anotherPartId = another.partIds[i];

            if (thisPartId < anotherPartId)
            {
                return -1;
            } else if (thisPartId > anotherPartId)
            {
                return 1;
            }
        }

        return partIds.length - another.partIds.length;
    }
}
