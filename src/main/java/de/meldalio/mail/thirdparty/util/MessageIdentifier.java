/*
 * Identifies an IMAP message by folder, UID validity and UID, and converts to and from the string
 * form uidValidity-uid. Parsing returns null instead of throwing on malformed input, so callers
 * must check the result.
 */
package de.meldalio.mail.thirdparty.util;

import de.meldalio.mail.thirdparty.impl.ImapFolderPath;

import mail.telekom.de.util.Logger;

public final class MessageIdentifier
{
    public static final String TAG = "MessageIdentifier";

    public final ImapFolderPath folderPath;
    public final long uidValidity;
    public final long uid;

    public MessageIdentifier( ImapFolderPath folderPath, long uidValidity, long uid )
    {
        this.folderPath = folderPath;
        this.uidValidity = uidValidity;
        this.uid = uid;
    }

    public static MessageIdentifier fromPathAndId( ImapFolderPath path, String concatenatedIds )
    {
        // Example: "100-42" splits into 100 and 42. Fewer than two parts is rejected; more than
        // two parts is rejected only when the first part contains the substring checked below,
        // otherwise parts beyond the second are ignored.
        String[] ids = concatenatedIds.split("-");

        if(ids.length < 2 || (ids.length != 2 && ids[0].contains("Ad"))){
            Logger.error(TAG, String.format("Invalid message ID [messageId='%s']", concatenatedIds));
            return null;
        }

        try
        {
            // A non-numeric part, or one outside the long range, throws NumberFormatException,
            // which is logged and turned into null.
            long uidValidity = Long.parseLong( ids[0] );
            long uid = Long.parseLong(ids[1]);
            return new MessageIdentifier( path, uidValidity, uid );
        }
        catch ( NumberFormatException e )
        {
            Logger.error(TAG, String.format("Invalid message ID [messageId='%s']", concatenatedIds));
            return null;
        }
    }

    public String getConcatenatedIds()
    {
        // Reverses fromPathAndId for the numeric parts only; the folder is not part of the string.
        return String.format( "%s-%s", uidValidity, uid );
    }

    public ImapFolderPath getFolderPath()
    {
        return folderPath;
    }

    public long getUid()
    {
        return uid;
    }

    public long getUidValidity()
    {
        return uidValidity;
    }

    @Override
    public String toString()
    {
        return "MessageIdentifier{" +
                "folderPath='" + folderPath + '\'' +
                ", uidValidity=" + uidValidity +
                ", uid=" + uid +
                '}';
    }
}
