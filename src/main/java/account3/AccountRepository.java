package account3;

import app.loadstate.LoadResult;

import kotlin.coroutines.Continuation;

public interface AccountRepository {
    Object addAccount(String str, String str2, Continuation continuation);

    Object findAccount(String str, Continuation continuation);

    /**
     * This is the only synchronous call: it returns a LoadResult directly and takes no Continuation.
     */
    LoadResult getLocalStorage(String str);

    Object getAccountByName(String str, Continuation continuation);

    Object removeAccount(String str, Continuation continuation);
}
