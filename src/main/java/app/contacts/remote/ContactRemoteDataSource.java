package app.contacts.remote;

import java.util.List;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.model.api.SpicaContact;
import kotlin.coroutines.Continuation;

/**
 * The contacts of an account on the Spica server. Each method is a suspend call completing through
 * its Continuation.
 */
public interface ContactRemoteDataSource {
    Object isEMIGAddress(AccountId accountId, String address, Continuation continuation);

    Object createContact(AccountId accountId, SpicaContact contact, Continuation continuation);

    Object deleteContacts(AccountId accountId, List contacts, Continuation continuation);

    Object getContactDetails(AccountId accountId, String contactId, Continuation continuation);

    Object getContactGroups(AccountId accountId, Continuation continuation);

    Object getContacts(AccountId accountId, Continuation continuation);

    Object getContactsLastModificationTime(AccountId accountId, Continuation continuation);

    Object updateContact(AccountId accountId, String contactId, SpicaContact contact, Continuation continuation);
}
