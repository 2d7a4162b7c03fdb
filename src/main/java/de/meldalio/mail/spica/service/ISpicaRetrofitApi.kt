/*
 * Declares the per-account REST calls for mail folders and messages, contacts, preferences,
 * storage and push subscriptions, which Retrofit turns into suspend HTTP calls against its base
 * URL. Every method takes an AccountId marked @Tag, which Retrofit attaches to the OkHttp request
 * as a tag, so code in the client chain can tell which account a call belongs to without it
 * appearing in the URL. Each call returns Response, so non-2xx statuses arrive as values the
 * caller must check, while transport failures are thrown. Null query parameters and headers are
 * left out, and list or array queries repeat once per element.
 */
package de.meldalio.mail.spica.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Tag

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.BooleanResponse
import de.meldalio.mail.spica.model.api.CompleteMessage
import de.meldalio.mail.spica.model.api.ContactGroupResponse
import de.meldalio.mail.spica.model.api.ContactIdsList
import de.meldalio.mail.spica.model.api.ContactIdsResponse
import de.meldalio.mail.spica.model.api.ContactResponse
import de.meldalio.mail.spica.model.api.ContactsResponse
import de.meldalio.mail.spica.model.api.DeleteMessagesV2Request
import de.meldalio.mail.spica.model.api.EmailDomainValidationResponse
import de.meldalio.mail.spica.model.api.EmailPreviewResponse
import de.meldalio.mail.spica.model.api.FetchFolderRequest
import de.meldalio.mail.spica.model.api.FetchFolderResponse
import de.meldalio.mail.spica.model.api.FolderHierarchyResponse
import de.meldalio.mail.spica.model.api.FolderIdsResponse
import de.meldalio.mail.spica.model.api.FolderResponse
import de.meldalio.mail.spica.model.api.GlobalLastModifiedResponse
import de.meldalio.mail.spica.model.api.MatchingMessagesResponse
import de.meldalio.mail.spica.model.api.MessageListContentPreviewsResponse
import de.meldalio.mail.spica.model.api.MessageResponse
import de.meldalio.mail.spica.model.api.MoveMessagesRequest
import de.meldalio.mail.spica.model.api.MultiBooleanResponse
import de.meldalio.mail.spica.model.api.NotificationSubscriptionId
import de.meldalio.mail.spica.model.api.Preference
import de.meldalio.mail.spica.model.api.PreferenceResponse
import de.meldalio.mail.spica.model.api.PreferencesResponse
import de.meldalio.mail.spica.model.api.ProductAndUserGroupInfoResponse
import de.meldalio.mail.spica.model.api.PushNotificationsRequest
import de.meldalio.mail.spica.model.api.RenameFolderRequest
import de.meldalio.mail.spica.model.api.ResyncFolderResponse
import de.meldalio.mail.spica.model.api.SetMessageFlagsRequest
import de.meldalio.mail.spica.model.api.SpicaContact
import de.meldalio.mail.spica.model.api.StorageInfoResponse
import de.meldalio.mail.spica.model.api.UndoSendInformation
import de.meldalio.mail.spica.model.api.UndoSendResponse
import de.meldalio.mail.spica.model.api.UnreadMailCountResponse

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Kept as a compile-time constant because annotation arguments must be constant; subscribe and
 * unsubscribe share it, so both address the same resource, one with POST and one with DELETE.
 */
private const val PUSH_NOTIFICATIONS_ENDPOINT = "rest/messaging/v1/notification/notification-subscription"

interface ISpicaRetrofitApi {
    // startIndex and count can be used for paging.

    @POST("rest/messaging/v1/folders/{folderPath}/clear")
    suspend fun clearFolder(@Tag account: AccountId, @Path("folderPath") folderPath: String = ""): Response<BooleanResponse>

    /**
     * Creation is a PUT of the full SpicaContact as the JSON body with no id in the path, while
     * updateContact uses POST on a v2 path that includes the id.
     */
    @PUT("rest/contacts/v1")
    suspend fun createContact(
        @Tag account: AccountId,
        @Body contact: SpicaContact
): Response<ContactResponse>

    /**
     * encoded = true makes Retrofit insert newFolderName verbatim, so the caller must
     * percent-encode it; unlike the unencoded folderPath parameters elsewhere, a slash here is not
     * escaped and splits the name into several path segments.
     */
    @PUT("rest/messaging/v1/folders/{folderPath}")
    suspend fun createNewFolder(
        @Tag account: AccountId,
        @Path("folderPath", encoded = true) newFolderName: String
    ): Response<FolderResponse>

    @HTTP(method = "DELETE", path = "rest/contacts/v1.1", hasBody = true)
    suspend fun deleteContacts(
        @Tag account: AccountId,
        @Body ids: ContactIdsList
    ): Response<ContactIdsResponse>

    @HTTP(method = "DELETE", path = "rest/messaging/v1/folders/{folderPath}", hasBody = false)
    suspend fun deleteFolder(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String = ""
    ): Response<BooleanResponse>

    /**
     * Batch delete on the v2 emails path, with the message selection sent in the DELETE body,
     * which again needs hasBody = true.
     */
    @HTTP(method = "DELETE", path = "rest/messaging/v2/emails/{folderPath}", hasBody = true)
    suspend fun deleteMails(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String = "",
        @Body deleteMessagesRequest: DeleteMessagesV2Request
    ): Response<MultiBooleanResponse>

    /**
     * Searches across folders, since there is no folder path; containsAnyOf is escaped by
     * Retrofit, and startIndex and count page the results as in searchMessages.
     */
    @GET("rest/messaging/v2/folders/extended-search")
    suspend fun extendedSearchMessages(
        @Tag account: AccountId,
        @Query("containsAnyOf") searchString: String,
        @Query("startIndex") startIndex: Int,
        @Query("count") count: Int): Response<MatchingMessagesResponse>

    /**
     * Retrofit omits a header whose value is null, so X-Send-Delay is sent only when sendDelay is
     * non-null.
     */
    @POST("rest/messaging/v1/emails/{folderPath}/{messageId}/forward")
    suspend fun forwardEmail(
        @Tag account: AccountId,
        @Header("X-Send-Delay") sendDelay: Int?,
        @Path("folderPath") folderPath: String,
        @Path("messageId") messageId: String,
        @Body completeMessage: CompleteMessage): Response<MessageResponse>

    @GET("rest/messaging/v1/emails/{folder_path}/{messageId}/attachments/{attachmentId}/data")
    @Streaming
    suspend fun getAttachmentByteData(
        @Header("Accept-Byte-Data") acceptByteOnly: Boolean,
        @Tag account: AccountId,
        @Path("folder_path") folderPath: String,
        @Path("messageId") messageId: String,
        @Path("attachmentId") attachmentId: Int): Response<ResponseBody>

    /**
     * pictureSize defaults to ORIGINAL here but to NONE in getContacts; passing null omits it.
     * Each array element becomes its own repeated parameter, e.g. arrayOf("A", "B") gives
     * pictureSize=A&pictureSize=B.
     */
    @GET("rest/contacts/v1/{contactId}")
    suspend fun getContactDetails(
        @Tag account: AccountId,
        @Path("contactId") contactId: String = "",
        @Query("pictureScalingMode") pictureScalingMode: Array<String>? = null,
        @Query("pictureSize") pictureSize: Array<String>? = arrayOf("ORIGINAL")
    ): Response<ContactResponse>

    /**
     * Every filter is optional and omitted when null; filterBy, filterOp and filterValue are
     * separate arrays sent as repeated parameters, so the caller must keep their elements in
     * matching order.
     */
    @GET("rest/contacts/v1/groups")
    suspend fun getContactGroups(
        @Tag account: AccountId,
        @Query("count") messageListCount: Int? = null,
        @Query("field") messageInfoCriteria: Array<String>? = null,
        @Query("filterBy") filterCriteria: Array<String>? = null,
        @Query("filterOp") filterOperations: Array<String>? = null,
        @Query("filterValue") filterValues: Array<String>? = null,
        @Query("pictureScalingMode") pictureScalingMode: Array<String>? = null,
        @Query("pictureSize") pictureSize: Array<String>? = null,
        @Query("sortBy") sortingCriteria: Array<String>? = null,
        @Query("sortOrder") sortingOrder: Array<String>? = null,
        @Query("startIndex") startIndex: Int? = null): Response<ContactGroupResponse>



    /**
     * Same query scheme as getContactGroups, except that pictureSize defaults to NONE, so list
     * calls request no pictures unless the caller overrides it.
     */
    @GET("rest/contacts/v1")
    suspend fun getContacts(
        @Tag account: AccountId,
        @Query("count") messageListCount: Int? = null,
        @Query("field") messageInfoCriteria: Array<String>? = null,
        @Query("filterBy") filterCriteria: Array<String>? = null,
        @Query("filterOp") filterOperations: Array<String>? = null,
        @Query("filterValue") filterValues: Array<String>? = null,
        @Query("pictureScalingMode") pictureScalingMode: Array<String>? = null,
        @Query("pictureSize") pictureSize: Array<String>? = arrayOf("NONE"),
        @Query("sortBy") sortingCriteria: Array<String>? = null,
        @Query("sortOrder") sortingOrder: Array<String>? = null,
        @Query("startIndex") startIndex: Int? = null): Response<ContactsResponse>

    @GET("rest/contacts/v1/all/lastmodified")
    suspend fun getContactsLastModificationTime(@Tag account: AccountId): Response<GlobalLastModifiedResponse>

    @GET("rest/messaging/v1/emails/{folderPath}/{messageId}/preview")
    suspend fun getEmailPreview(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String = "",
        @Path("messageId") messageId: String = ""
    ): Response<EmailPreviewResponse>

    /**
     * depth and sortBy are omitted from the query when null.
     */
    @GET("rest/messaging/v1/folders/{folderPath}/hierarchy")
    suspend fun getFolderHierarchy(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String,
        @Query("depth") depth: Int? = null,
        @Query("sortBy") sortBy: String? = null
    ): Response<FolderHierarchyResponse>

    /**
     * All paging and date-window parameters are optional and dropped when null; earlierThan and
     * laterThan are plain strings, so the caller formats them.
     */
    @GET("rest/messaging/v2/folders/{folderPath}/ids")
    suspend fun getFolderMessageIds(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String,
        @Query("count") count: Int? = null,
        @Query("earlierThan") earlierThan: String? = null,
        @Query("laterThan") laterThan: String? = null,
        @Query("startIndex") startIndex: Int? = null
    ): Response<FolderIdsResponse>

    @GET("rest/messaging/v1/emails/{folder_path}/{messageId}")
    suspend fun getMail(
        @Tag account: AccountId,
        @Path("folder_path") folderPath: String,
        @Path("messageId") messageId: String): Response<ResponseBody>

    /**
     * Selection of the folder's messages travels in a FetchFolderRequest body sent with POST, not
     * in query parameters.
     */
    @POST("rest/messaging/v1/folders/{folderPath}/fetch")
    suspend fun getMails(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String,
        @Body request: FetchFolderRequest): Response<FetchFolderResponse>

    @GET("rest/preferences/v1/preferences")
    suspend fun getPreferences(@Tag account: AccountId): Response<PreferencesResponse>

    /**
     * Each id becomes a repeated id query parameter; with the default empty list, no id parameter
     * is sent at all.
     */
    @GET("rest/messaging/v1/folders/{folderPath}/previews")
    suspend fun getPreviewsForMails(
            @Tag account: AccountId,
            @Path("folderPath") folderPath: String = "",
            @Query("id") ids: List<String> = listOf()): Response<MessageListContentPreviewsResponse>

    @GET("rest/emailconfig/v1/products")
    suspend fun getProductAndUserGroupInfo(
            @Tag account: AccountId): Response<ProductAndUserGroupInfoResponse>

    @GET("rest/messaging/v2/storage")
    suspend fun getStorageInfo(@Tag account: AccountId): Response<StorageInfoResponse>

    @GET("rest/messaging/v1/emails/inbox/unread/count")
    suspend fun getUnreadMailCount(@Tag account: AccountId): Response<UnreadMailCountResponse>

    /**
     * The flag changes are posted in a SetMessageFlagsRequest body on the v1.1 path and answered
     * with a MultiBooleanResponse.
     */
    @POST("rest/messaging/v1.1/emails/{folderPath}/flags")
    suspend fun markMessagesAsRead(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String = "",
        @Body setMessageFlagsRequest: SetMessageFlagsRequest): Response<MultiBooleanResponse>

    /**
     * The move is described by the MoveMessagesRequest body, while folderPath is escaped into the
     * URL path.
     */
    @POST("rest/messaging/v1.1/emails/{folderPath}/move")
    suspend fun moveMails(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String = "",
        @Body moveMessagesRequest: MoveMessagesRequest
    ): Response<MultiBooleanResponse>

    @POST("rest/messaging/v1/emails/undo")
    suspend fun recallEmail(
        @Tag account: AccountId,
        @Body undoInfo: UndoSendInformation
    ): Response<UndoSendResponse>

    @HTTP(method = "DELETE", path = "rest/preferences/v1/preferences/email.advertising.type")
    suspend fun removeAdFormatType(@Tag account: AccountId): Response<BooleanResponse>

    /**
     * existingFolderPath is escaped into the path, while the new name travels in the
     * RenameFolderRequest body.
     */
    @POST("rest/messaging/v1.1/folders/{folderPath}/rename")
    suspend fun renameFolder(
        @Tag account: AccountId,
        @Path("folderPath") existingFolderPath: String,
        @Body renameFolderRequest: RenameFolderRequest
    ): Response<FolderResponse>

    @POST("rest/messaging/v1/emails/{folderPath}/{messageId}/reply")
    suspend fun replyEmail(
        @Tag account: AccountId,
        @Header("X-Send-Delay") sendDelay: Int?,
        @Path("folderPath") folderPath: String,
        @Path("messageId") messageId: String,
        @Body completeMessage: CompleteMessage
    ): Response<MessageResponse>

    /**
     * highestModSeq and timestamp are both required, so a resync needs both values; the Long
     * timestamp is sent as its decimal text.
     */
    @GET("rest/messaging/v1/folders/{folderPath}/resync")
    suspend fun resyncFolder(
            @Tag account: AccountId,
            @Path("folderPath") folderPath: String,
                             @Query("highestModSeq") highestModSeq: Int,
                             @Query("timestamp") timestamp: Long): Response<ResyncFolderResponse>

    /**
     * A PUT on the emails collection with no message id stores a new draft, whereas
     * updateDraftMail POSTs to a path that carries the id.
     */
    @PUT("rest/messaging/v1/emails")
    suspend fun saveEmailAsDraft(
        @Tag account: AccountId,
        @Body completeMessage: CompleteMessage
    ): Response<MessageResponse>

    /**
     * applyTo repeats once per list element; contains is marked encoded, so Retrofit inserts it
     * verbatim and the caller must percent-encode it, e.g. a space as %20.
     */
    @GET("rest/messaging/v2/folders/{folderPath}/search")
    suspend fun searchMessages(
        @Tag account: AccountId,
        @Path("folderPath") folderPath: String,
        @Query("applyTo") applyTo: List<String>,
        @Query("contains", encoded = true) contains: String,
        @Query("startIndex") startIndex: Int,
        @Query("count") count: Int
    ): Response<MatchingMessagesResponse>

    /**
     * Same delay header rule as forwardEmail and replyEmail: a null sendDelay leaves X-Send-Delay
     * out.
     */
    @POST("rest/messaging/v1/emails")
    suspend fun sendEmail(
        @Tag account: AccountId,
        @Header("X-Send-Delay") sendDelay: Int?,
        @Body completeMessage: CompleteMessage): Response<MessageResponse>

    /**
     * preferenceKey is escaped into a single path segment, so a key containing a slash stays
     * inside that segment.
     */
    @POST("rest/preferences/v1/preferences/{preferenceKey}")
    suspend fun setPreference(@Tag account: AccountId, @Path("preferenceKey") preferenceKey: String, @Body preference: Preference): Response<PreferenceResponse>

    /**
     * Returns a NotificationSubscriptionId, the same type that unsubscribeForNotifications sends
     * as its DELETE body.
     */
    @POST(PUSH_NOTIFICATIONS_ENDPOINT)
    suspend fun subscribeForNotifications(@Tag account: AccountId, @Body pushNotificationsRequest: PushNotificationsRequest): Response<NotificationSubscriptionId>

    @HTTP(method = "DELETE", path = PUSH_NOTIFICATIONS_ENDPOINT, hasBody = true)
    suspend fun unsubscribeForNotifications(@Tag account: AccountId, @Body notificationSubscriptionId: NotificationSubscriptionId): Response<NotificationSubscriptionId>

    /**
     * Updating uses POST on the v2 path with the contact id, while creation uses PUT on v1 with no
     * id.
     */
    @POST("rest/contacts/v2/{contactId}")
    suspend fun updateContact(
        @Tag account: AccountId,
        @Path("contactId") contactId: String,
        @Body contact: SpicaContact
): Response<ContactResponse>

    /**
     * messageId goes directly under emails without a folder segment, unlike getMail and
     * replyEmail.
     */
    @POST("rest/messaging/v1/emails/{messageId}")
    suspend fun updateDraftMail(
        @Tag account: AccountId,
        @Path("messageId") messageId: String,
        @Body completeMessage: CompleteMessage
    ): Response<MessageResponse>

    /**
     * Each address becomes a repeated address query parameter, so several addresses can be checked
     * in one call.
     */
    @GET("rest/messaging/v1/validation/emig")
    suspend fun validateMailAddress(
        @Tag account: AccountId,
        @Query("address") mailAddress: List<String>): Response<EmailDomainValidationResponse>

}
