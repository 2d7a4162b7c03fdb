/*
 * Advances a stored INBOX position from the first header of a sync result and reports whether the
 * mailbox's UID validity changed. Only the first header is read, and only when its folder equals
 * the account's INBOX path; headers from any other folder leave the state alone and return false,
 * as does a null or empty list.
 */
package de.meldalio.mail.thirdparty.sync;

import android.content.Context;

import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.impl.ImapFolderPath;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import de.meldalio.mail.model.messaging.MessageHeader;
import mail.telekom.de.util.Logger;

import java.util.List;

public final class CheckInboxUtils
{
    public static final String TAG = "CheckInboxUtils";

	public static boolean updateInboxState(Context context, ThirdPartyAccountApi account, List<MessageHeader> newMessages)
	{
        if ( newMessages != null && !newMessages.isEmpty())
        {
            MessageHeader message = newMessages.get(0);
            ImapFolderPath folderPath = new ImapFolderPath( message.getFolderPath().getPath() );
            // The message ID is parsed as uidValidity-uid, for example "100-42".
            MessageIdentifier messageIdentifier = MessageIdentifier.fromPathAndId(folderPath, message.getMessageId());
            if (!ThirdPartyAccountApi.INBOX_FOLDER_PATH.equals(folderPath))
            {
                return false;
            }
            MessageIdentifier currentInboxState = account.getInboxState( context );
            // Example: stored 100-40 with first header 100-42 stores the new identifier and
            // returns false; stored 100-40 with 101-5 stores it and returns true, even though the
            // uid is lower.
            boolean differentUidValidity = currentInboxState.getUidValidity() != messageIdentifier.getUidValidity();
            boolean newerMessage = currentInboxState.getUid() < messageIdentifier.getUid();
            if ( differentUidValidity || newerMessage )
            {
                Logger.info(TAG, "Updated account's INBOX state [account='%s', oldState='%s', newState='%s']",
                        account.getAccount().name, currentInboxState, messageIdentifier);
                account.setInboxState( context, messageIdentifier );
            }
            return differentUidValidity;
        }
        /* No new messages, so UID validity stays the same. */
        return false;
	}
}
