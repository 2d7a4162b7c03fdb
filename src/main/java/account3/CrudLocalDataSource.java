package account3;

import kotlin.coroutines.Continuation;

/**
 * The local store under a CRUD repository: the CrudRepository operations plus reading every item.
 */
public interface CrudLocalDataSource extends CrudRepository {
    public Object getAllItems(Continuation continuation);
}
