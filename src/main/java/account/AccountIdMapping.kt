package account

import app.loadstate.AccountIds
import de.meldalio.mail.common.AccountId
import logging.Logger

/**
 * Any Throwable from the constructor is logged with the input and stack trace and replaced by
 * the empty account id.
 */
fun String.toAccountId(): AccountId =
    try {
        AccountId(this)
    } catch (throwable: Throwable) {
        Logger.appLogger.error(
            "$this could not be mapped to accountId, using emptyAccountId. Stacktrace " +
                throwable.stackTrace.contentToString()
        )
        AccountIds.getEmptyAccountId()
    }
