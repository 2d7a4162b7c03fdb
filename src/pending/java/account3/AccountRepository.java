package account3;

import app.loadstate.LoadResult;

import sc.e_2;

public interface AccountRepository {
    Object addAccount(String str, String str2, e_2 continuation);

    Object findAccount(String str, e_2 continuation);

    /**
     * This is the only synchronous call: it returns a LoadResult directly and takes no e_2.
     */
    LoadResult getLocalStorage(String str);

    Object getAccountByName(String str, e_2 continuation);

    Object removeAccount(String str, e_2 continuation);
}
