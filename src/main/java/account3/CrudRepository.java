/*
 * Declares suspending record operations: insert and update of HasId items, and removal by string
 * id, by AccountId or of everything. Each returns Object and takes its Continuation last, and
 * implementers must be closeable.
 */
package account3;

import de.meldalio.mail.common.AccountId;
import mail.model2.HasId;

import java.io.Closeable;

import kotlin.coroutines.Continuation;

public interface CrudRepository extends Closeable {
    public Object deleteAll(Continuation continuation);
    public Object deleteByAccount(AccountId accountId, Continuation continuation);
    public Object deleteById(String str, Continuation continuation);
    public Object insertItem(HasId hasId, Continuation continuation);
    public Object updateItem(HasId hasId, Continuation continuation);
}
