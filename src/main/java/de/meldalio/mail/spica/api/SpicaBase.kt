/*
 * Turns Retrofit responses into LoadResult values for subclasses such as CampaignDialog.
 * apiRequest runs the call on the dispatcher and hands the response to parseNetworkData, which
 * returns success data or throws a typed exception chosen by status code. apiRequest then catches
 * that exception, so the two methods only work as a pair. parseMultiBooleanResult is separate: it
 * judges an already parsed MultiBooleanResponse by its first message entry.
 */
package de.meldalio.mail.spica.api

import timber.log.Timber
import com.google.gson.Gson

import app.loadstate.HttpStatusCodes
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.AuthenticationException
import de.meldalio.mail.common.exceptions.BadRequestException
import de.meldalio.mail.common.exceptions.ConnectivityException
import de.meldalio.mail.common.exceptions.MailNotExistException
import de.meldalio.mail.common.exceptions.RateLimitException
import de.meldalio.mail.common.exceptions.ServerSideException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.spica.model.api.ErrorResponse
import de.meldalio.mail.spica.model.api.MultiBooleanResponse

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Contains all the processing fun things.
 */
open class SpicaBase (
    val dispatcher: CoroutineDispatcher
    )
{

    /**
     * Any Exception from the call or from parsing is logged and returned as Result.Error instead
     * of being thrown. The success data is nullable because a 2xx response may have no body, which
     * is why CampaignDialog checks it for null.
     */
    suspend fun <T> apiRequest(apiFunc: suspend () -> Response<T>): Result<T?> =
        withContext(dispatcher) {
            try {
                // parseNetworkData reports every failure by throwing, so the catch below is the
                // single place where HTTP failures become Result.Error.
                parseNetworkData(apiFunc.invoke())
            } catch (e: Exception) {
                Timber.e(e)
                // Only UnknownHostException is swapped for a new ConnectivityException, dropping
                // the original; every other exception, including the typed HTTP ones, passes
                // through as it is.
                Result.Error(if (e is UnknownHostException) ConnectivityException() else e)
            }
        }

    /**
     * Branches are tested in this order: success range, unauthorized, too many requests, client
     * error range, server error range, undefinedStatusCode, then anything else. If the
     * unauthorized or too-many-requests codes fall inside clientErrorRange, their earlier branches
     * still take precedence.
     */
    private fun <T> parseNetworkData(networkResponse: Response<T>) : Result<T?> {
        val code = networkResponse.code()
        if (code in HttpStatusCodes.successRange) {
            // A code in successRange that Retrofit still reports as unsuccessful is treated as an
            // error that carries the server's message.
            return if(networkResponse.isSuccessful) {
                Result.Success(networkResponse.body())
            } else {
                // The error body is read into a string once, because a response body can be
                // consumed only once; the client and server branches below repeat this step.
                val json = networkResponse.errorBody()?.string() // consume body
                networkResponse.errorBody()?.close()
                val response = Gson().fromJson(json, ErrorResponse::class.java)
                throw TelekomGeneralException(code, message = response.error?.message)
            }
        }
        else if (code == HttpStatusCodes.unauthorizedCode) {
            throw AuthenticationException(code)
        }
        else if (code == HttpStatusCodes.tooManyRequestsCode) {
            // Retry-After in seconds, 5 if missing or not a number
            val retryAfter = networkResponse.headers()["Retry-After"]?.toIntOrNull() ?: 5
            // Example: a Retry-After header of 30 gives 30, while a missing header or a
            // non-numeric value such as soon gives 5.
            throw RateLimitException(code,retryAfter)
        }
        else if (code in HttpStatusCodes.clientErrorRange) {
            val json = networkResponse.errorBody()?.string() // consume body
            networkResponse.errorBody()?.close()
            val response = Gson().fromJson(json, ErrorResponse::class.java)
            // Because of the ?. chain, a body that Gson parses to null still produces a
            // BadRequestException, just with a null errorId and message.
            throw BadRequestException(code, response?.error?.errorId, response?.error?.message)
        }
        else if (code in HttpStatusCodes.serverErrorRange) {
            val json = networkResponse.errorBody()?.string() // consume body
            networkResponse.errorBody()?.close()
            val response = Gson().fromJson(json, ErrorResponse::class.java)
            throw ServerSideException(code, response?.error?.errorId, response?.error?.message)
        }
        else if (code == HttpStatusCodes.undefinedStatusCode) {
            // undefinedStatusCode is reported as needing a new login.
            throw TelekomGeneralException(message = "Relogin required for this account")
        }

        else {
            // Any code outside all the branches above is reported with its status number only.
            throw TelekomGeneralException(networkResponse.code())
        }
    }

    /**
     * Parses a MultiBooleanResponse by checking the boolean response of its first message item.
     *
     * @param markMessageAsReadResponse response to check, may be null
     */
    fun parseMultiBooleanResult(markMessageAsReadResponse: MultiBooleanResponse?) : Result<MultiBooleanResponse> {
        // Requires a non-null response whose first messageIdResponses entry exists and has a
        // booleanResponse. Only that first entry is examined, and later entries are ignored.
        val dataIsOK = markMessageAsReadResponse?.messageIdResponses != null &&
                markMessageAsReadResponse.messageIdResponses.isNotEmpty() &&
                markMessageAsReadResponse.messageIdResponses[0] != null &&
                markMessageAsReadResponse.messageIdResponses[0]?.booleanResponse != null

        if (dataIsOK) {
            val booleanResponse = markMessageAsReadResponse.messageIdResponses.get(0)?.booleanResponse
            if (booleanResponse != null){
                val errorDescription = booleanResponse.errorDescription
                if (errorDescription != null) {
                    // Example: an errorId containing trouble.request with statusCode 404 gives
                    // MailNotExistException(404, message); if statusCode is absent, 0 is used
                    // instead.
                    if (errorDescription.errorId?.contains("trouble.request") == true) {
                        val statusCode = errorDescription.statusCode ?: 0
                        return Result.Error(MailNotExistException(statusCode, errorDescription.message))
                    } else {
                        return Result.Error(TelekomGeneralException(message = errorDescription.message))
                    }
                }
            }

            // Reached only when the first entry has no errorDescription. A missing booleanValue
            // still counts as a parsing failure, while any value, true or false, counts as
            // success.
            val booleanValue = booleanResponse?.booleanValue
            return if (booleanValue == null) {
                Result.Error(TelekomGeneralException(message = "Parsing error."))
            } else {
                // The whole response is returned, not just the first entry's value.
                Result.Success(markMessageAsReadResponse)
            }
        } else {
            // direct parsing error
            val message = markMessageAsReadResponse?.errorDescription?.message?:"Parsing error."
            // Falls back to the message in the response's own errorDescription, or to Parsing
            // error. when the response or that message is null.
            return Result.Error(TelekomGeneralException(message = message))
        }
    }
}
