package account;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import app.loadstate.AccountIds;

import de.meldalio.mail.common.AccountId;

import java.util.Arrays;

public abstract class AccountIdMappingKt {
    public static final AccountId toAccountId(String string) {
        AccountId accountId;
        Logger logger;
        Intrinsics.checkNotNullParameter(string, "<this>");
        // Any Throwable from the constructor is logged with the input and stack trace and replaced
        // by the empty account id. Only a null receiver still throws.
        try {
            accountId = new AccountId(string);
        }
        catch(Throwable throwable) {
            logger = Logger.appLogger;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(string);
            stringBuilder.append(" could not be mapped to accountId, using emptyAccountId. Stacktrace ");
            stringBuilder.append(Arrays.toString(throwable.getStackTrace()));
            logger.error(stringBuilder.toString());
            accountId = AccountIds.getEmptyAccountId();
        }
        return accountId;
    }
}
