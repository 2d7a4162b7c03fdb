/*
 * Asks the Spica service to validate one mail address and reports whether it counts as EMIG. That
 * holds only when the first validation entry has an address and the state SSL_ALL. Any failed
 * request is logged and still returned as Success(false), so callers cannot tell a failure from an
 * address that is not validated.
 */
package de.meldalio.mail.spica.api

import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.EmailDomainValidation
import de.meldalio.mail.spica.model.api.EmailDomainValidationState
import de.meldalio.mail.spica.service.ISpicaRetrofitApi

class SpicaUtils(dispatcher: CoroutineDispatcher,
                 private val spicaRetrofitApi: ISpicaRetrofitApi) : SpicaBase(dispatcher) {
    /*
     * Provides a way to check given mail address if it validated as EMIG.
     */

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun isEMIGAddress(account: AccountId, mailAddress:String ): LoadResult<Boolean> {
       // The single address is sent as a one-element list, and only entry 0 of the reply is
       // checked.
       val verifyMailAddressResponse = apiRequest { spicaRetrofitApi.validateMailAddress(account, listOf(mailAddress)) }
        return if (verifyMailAddressResponse is LoadResult.Success) {
            // The emptiness test ignores nulls, but get(0) can still return null. For the list
            // [null, x], the size after filtering is 1, entry 0 is null and the result is false.
            LoadResult.Success(verifyMailAddressResponse.data != null
                    && verifyMailAddressResponse.data?.emailDomainValidations != null
                    && !(verifyMailAddressResponse.data?.emailDomainValidations?.filterNotNull()?.size == 0)
                    && isMailAddressValidated(verifyMailAddressResponse.data?.emailDomainValidations?.get(0)))
        } else {
            // Results that are neither Success nor Error are not logged but still yield false.
            if (verifyMailAddressResponse is LoadResult.Error) {
                Logger.logException(verifyMailAddressResponse.exception)
            }
            LoadResult.Success(false)
        }
    }

    /**
     * A null entry or null address gives false, and the state must equal SSL_ALL.
     */
    fun isMailAddressValidated(validatedMail: EmailDomainValidation?): Boolean {
        return validatedMail?.mailAddress != null
                && validatedMail.validationState != null
                && validatedMail.validationState == EmailDomainValidationState.SSL_ALL
    }
}
