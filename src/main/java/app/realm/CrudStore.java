/*
 * Declares five record operations: add and update take a HasId entity, delete-all takes an
 * AccountId, find takes a string, and load takes nothing beyond the Continuation.
 */
package app.realm;

import de.meldalio.mail.common.AccountId;

import mail.model2.HasId;

import kotlin.coroutines.Continuation;

public interface CrudStore {
    Object addRecord(HasId hasId, Continuation continuation);

    Object deleteAllRecords(AccountId accountId, Continuation continuation);

    Object findRecord(String str, Continuation continuation);

    Object loadRecords(Continuation continuation);

    Object updateRecord(HasId hasId, Continuation continuation);
}
