package app.contacts.repository;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;

import kotlin.coroutines.Continuation;

/**
 * Each method is a suspending call: it returns its result or the coroutine suspension marker.
 */
public interface ContactReader extends Closeable {
    Object findByAccount(String account, Continuation continuation);

    Object findByKey(String account, String key, Continuation continuation);

    Object isEMIGAddress(AccountId accountId, String address, Continuation continuation);

    Object findAll(Continuation continuation);
}
