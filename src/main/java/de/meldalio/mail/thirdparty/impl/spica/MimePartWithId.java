/*
 * Pairs the dotted ID string of a MIME part with the part itself, as built by MimeMessageSupport.
 */
package de.meldalio.mail.thirdparty.impl.spica;

import java.util.Objects;

import javax.mail.internet.MimePart;

public final class MimePartWithId
{
    public final String partId;
    public final MimePart part;

    public MimePartWithId(String partId, MimePart part)
    {
        this.partId = partId;
        this.part = part;
    }
    
    /**
     * Equal only to another MimePartWithId with an equal ID string and an equal part, where two
     * nulls count as equal; the part's own equals decides the second check.
     */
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

        if (MimePartWithId.class != obj.getClass())
        {
            return false;
        } 

        MimePartWithId other = (MimePartWithId) obj;

        boolean partIdEquals = Objects.equals(this.partId, other.partId);
        boolean mimePartEquals = Objects.equals(this.part, other.part);

        return partIdEquals && mimePartEquals;
    }

    public MimePart getPart()
    {
        return part;
    }

    public String getPartId()
    {
        return partId;
    }
    
    @Override
    public int hashCode()
    {
        // Combines both hashes as 31 * hash(partId) + hash(part), with null counting as 0, so it
        // stays consistent with the fields that equals compares.
        final int prime = 31;
        int result = (partId == null) ? 0 : partId.hashCode();

        result = prime * result + ((part == null) ? 0 : part.hashCode());

        return result;
    }
}
