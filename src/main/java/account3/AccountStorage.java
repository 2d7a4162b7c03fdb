package account3;

import kotlin.jvm.internal.Intrinsics;

import account.MailFlow;
import app.loadstate.LoadResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

// 계정 관련 호출을 AccountManager 에 위임한다.
public final class AccountStorage implements AccountRepository {
    public final MailFlow accountManager;

    public AccountStorage(MailFlow accountManager) {
        Intrinsics.checkNotNullParameter(accountManager, "accountManager");
        this.accountManager = accountManager;
    }

    @Override
    public Object findAccount(String accountEmail, Continuation continuation) {
        Object accountFetchResult = accountManager.deleteAccount(accountEmail, continuation);
        // The result is compared by identity with IntrinsicsKt.getCOROUTINE_SUSPENDED(). Only that exact object is returned; any
        // other result is dropped and replaced by Unit.INSTANCE.
        return accountFetchResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? accountFetchResult : Unit.INSTANCE;
    }

    @Override
    public Object addAccount(String accountEmail, String accountName, Continuation continuation) {
        Object accountAddResult = accountManager.updateAccountAlias(accountEmail, accountName, continuation);
        // The same rule as findAccount applies: callers never see the real add result.
        return accountAddResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? accountAddResult : Unit.INSTANCE;
    }

    @Override
    public LoadResult getLocalStorage(String accountEmail) {
        // getLocalStorage is the only method here that passes its argument to Intrinsics.checkNotNullParameter.
        Intrinsics.checkNotNullParameter(accountEmail, "accountEmail");
        return accountManager.getSessionState(accountEmail);
    }

    @Override
    public Object removeAccount(String accountEmail, Continuation continuation) {
        // removeAccount and getAccountByName return the manager's result unchanged.
        return accountManager.isAccountPresent(accountEmail, continuation);
    }

    @Override
    public Object getAccountByName(String accountName, Continuation continuation) {
        return accountManager.refreshAccount(accountName, continuation);
    }
}
