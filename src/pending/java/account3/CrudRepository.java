package account3;

import de.meldalio.mail.common.AccountId;
import mail.model2.HasId;

import java.io.Closeable;

import sc.e_2;

/**
 * Create, update and delete operations on HasId items, plus bulk deletes for everything or for one
 * account.
 */
public interface CrudRepository extends Closeable {
    public Object deleteAll(e_2 continuation);
    public Object deleteByAccount(AccountId accountId, e_2 continuation);
    public Object deleteById(String str, e_2 continuation);
    public Object insertItem(HasId hasId, e_2 continuation);
    public Object updateItem(HasId hasId, e_2 continuation);
}
