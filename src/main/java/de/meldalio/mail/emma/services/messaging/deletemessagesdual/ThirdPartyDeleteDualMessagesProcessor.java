package de.meldalio.mail.emma.services.messaging.deletemessagesdual;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.List;

import javax.inject.Inject;

/**
 * Deletes drafts together with unsent outbox messages for a third-party account: the drafts go
 * through its IMAP storage's deleteDrafts, the rest as for Spica.
 */
public class ThirdPartyDeleteDualMessagesProcessor extends SpicaDeleteDualMessagesProcessor {

    @Inject
    public ThirdPartyStorageFactory factory;

    public ThirdPartyDeleteDualMessagesProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected List<String> deleteOnServer(String folderPath, List<String> ids) throws Exception {
        return factory.getThirdPartyStorage((ThirdPartyAccountApi) emmaAccount).deleteDrafts(ids);
    }
}
