package app.realm;

import de.meldalio.mail.common.AccountId;

import mail.model2.HasId;

import sc.e_2;

/**
 * Record operations keyed by HasId, account id or a string id.
 */
public interface CrudStore {
    Object addRecord(HasId hasId, e_2 continuation);

    Object deleteAllRecords(AccountId accountId, e_2 continuation);

    Object findRecord(String str, e_2 continuation);

    Object loadRecords(e_2 continuation);

    Object updateRecord(HasId hasId, e_2 continuation);
}
