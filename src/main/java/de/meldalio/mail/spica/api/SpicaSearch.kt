/*
 * Runs mail searches through the Spica Retrofit service and turns the responses into a LimitedList
 * of MailEntity. searchMessages searches one folder across a fixed set of header and body fields
 * with a URL-encoded term. extendedSearchMessages passes its term through unchanged. Both wrap the
 * call in the inherited apiRequest and hand the resulting LoadResult to
 * convertSearchResultFromSpica. That method maps each header to an entity, gives it a composite id
 * and attaches the server's total match count.
 */
package de.meldalio.mail.spica.api

import kotlinx.coroutines.CoroutineDispatcher
import app.attachments.CompositeKeys
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.mapper.APIMailEntityMapper
import de.meldalio.mail.spica.model.api.MatchingMessagesResponse
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import mail.model2.LimitedList
import mail.model2.LimitedListFactory
import mail.model2.MailEntity
import java.net.URLEncoder

class SpicaSearch(dispatcher: CoroutineDispatcher, private val spicaRetrofitApi: ISpicaRetrofitApi) : SpicaBase(dispatcher) {

    /**
     * A Success whose data or matchingMessages is null becomes an empty list, and the total count
     * passed to wrap may then be null. Each header is mapped by a new APIMailEntityMapper with
     * null as its third argument.
     */
    fun convertSearchResultFromSpica(matchingMessagesResponse: LoadResult<MatchingMessagesResponse?>, account: AccountId): LoadResult<LimitedList<MailEntity>> {
        return if (matchingMessagesResponse is LoadResult.Success) {
            val matchingMessagesResult = matchingMessagesResponse.data
            val searchList = matchingMessagesResult?.matchingMessages?.map { messageWithRecipients ->
                val bridgedEntity = APIMailEntityMapper().toEntity(messageWithRecipients.messageHeader, account, null)
                // The mapper's id is overwritten with CompositeKeys.combine of the folder path,
                // which may be null, and the message id, so the key carries the folder as well as
                // the message.
                bridgedEntity.id = CompositeKeys.combine(messageWithRecipients.messageHeader.apiFolderPath?.path, messageWithRecipients.messageHeader.messageId)
                bridgedEntity
            } ?: emptyList()
            LoadResult.Success(LimitedListFactory.wrap(searchList, matchingMessagesResult?.totalNumberOfMatchingMessages))
        } else {
            // Every result that is not a Success is cast to Error, and only its exception is
            // carried into a new Error of the list type.
            val errorResponse = matchingMessagesResponse as LoadResult.Error<*>
            LoadResult.Error(errorResponse.exception)
        }
    }

    suspend fun extendedSearchMessages(account: AccountId, searchString: String, startIndex: Int, count: Int): LoadResult<LimitedList<MailEntity>> {
        // The search string goes to the service as given, without the URL encoding that
        // searchMessages applies.
        val matchingMessagesResponse =  apiRequest { spicaRetrofitApi.extendedSearchMessages(account, searchString, startIndex, count) }
        return convertSearchResultFromSpica(matchingMessagesResponse, account)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun replaceSearchString(searchString: String): String = URLEncoder.encode(searchString, Charsets.UTF_8.toString())

    suspend fun searchMessages(account: AccountId, folderPath: String, searchString: String, startIndex: Int, count: Int): LoadResult<LimitedList<MailEntity>> {
        val matchingMessagesResponse =  apiRequest {
            spicaRetrofitApi.searchMessages(
                    account = account,
                    folderPath = folderPath,
                    applyTo = listOf("SENDER", "REPLY_TO", "RECIPIENTS", "RECIPIENTS_CC", "RECIPIENTS_BCC", "SUBJECT", "BODY"),
                    contains = replaceSearchString(searchString),
                    startIndex = startIndex,
                    count = count)
        }
        return convertSearchResultFromSpica(matchingMessagesResponse, account)
    }
}
