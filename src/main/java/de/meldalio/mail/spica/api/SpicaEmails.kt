/*
 * Wraps the mail endpoints of a Retrofit service in suspend calls that return LoadResult, so
 * callers get either mapped entities or an error instead of raw responses. Each public method
 * builds a request, runs it through apiRequest from SpicaBase, and maps the success data to
 * MailEntity or event types. Failures are passed on, except in sendMail, where they are translated
 * into specific quota, spam or blocked exceptions. getMail streams the detail body through
 * parseResponseBodyAndReduceSizeOfTextPartInJson before Gson sees it, cutting an oversized
 * textPart value while keeping the JSON parseable. Some methods switch to the dispatcher with
 * withContext; others run in the caller's context.
 */
package de.meldalio.mail.spica.api

import logging.Logger
import com.google.gson.Gson
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.BadRequestException
import de.meldalio.mail.common.exceptions.QuotaSentTooManyMessagesException
import de.meldalio.mail.common.exceptions.QuotaStoredTooManyMessagesException
import de.meldalio.mail.common.exceptions.SendMailSpamMessageDetectedException
import de.meldalio.mail.common.exceptions.SendMailUserBlockedException
import de.meldalio.mail.common.exceptions.ServerSideException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.spica.mapper.APIMailEntityMapper
import de.meldalio.mail.spica.mapper.APISendMailMapper
import de.meldalio.mail.spica.model.api.FetchFolderRequest
import de.meldalio.mail.spica.model.api.FolderPath
import de.meldalio.mail.spica.model.api.MailDetailResponse
import de.meldalio.mail.spica.model.api.MessageText
import de.meldalio.mail.spica.model.api.MoveMessagesRequest
import de.meldalio.mail.spica.model.api.SetMessageFlagsRequest
import de.meldalio.mail.spica.model.api.UndoSendInformation
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import app.loadstate.LoadResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.MailMovedEvent
import mail.model2.MailSentEvent
import mail.model2.MailType
import mail.model2.SendMailRequest
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The dispatcher is handed to SpicaBase and used here through withContext. spicaRetrofitApi is
 * internal, so code in the same module can reach the service directly. Gson is used only to decode
 * the mail detail JSON in getMail.
 */
class SpicaEmails(
    dispatcher: CoroutineDispatcher,
    internal val spicaRetrofitApi: ISpicaRetrofitApi,
    private val gson: Gson,
) : SpicaBase(dispatcher) {

    /**
     * Fetches previews for all given mails in one request, sending their messageId as stored,
     * without toApiMessageId. Returns one entity per input mail, in input order. A mail with no
     * matching preview, or a response with no data, is mapped with a null preview. Results that
     * are neither Success nor Error become a TelekomGeneralException.
     */
    private suspend fun getMessagesWithPreview(
        mails: List<MailEntity>,
        account: AccountId,
        folderPath: String,
    ): LoadResult<List<MailEntity>> {
        val entityMapper = APIMailEntityMapper()
        return when (val result = apiRequest {
            spicaRetrofitApi.getPreviewsForMails(account, folderPath, mails.map { it.messageId })
        }) {
            is LoadResult.Success -> {
                // Each mail takes the first preview whose messageId equals its own. The search is
                // linear per mail, so n mails against n previews cost up to n² comparisons.
                val mapped = mails.map { mail ->
                    entityMapper.toEntity(
                        mail,
                        result.data?.contentPreviews?.firstOrNull { contentPreview ->
                            contentPreview.messageId == mail.messageId
                        }?.contentPreview,
                    )
                }
                LoadResult.Success(mapped)
            }
            is LoadResult.Error -> LoadResult.Error(result.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * Reads the textPart value up to its closing quote; characters beyond the size limit are dropped.
     */
    private fun InputStreamReader.handleTextPart(textPartSizeWasTooLarge: () -> Unit): String {
        // The limit counts decoded characters (UTF-16 code units) as they come from the reader,
        // not bytes, so the kept size in bytes depends on the encoding of the text.
        val maxSizeForTextPart = 1_000_000
        // Matches the colon and opening quote that follow the key, allowing whitespace around the
        // colon. It is tested against what has already been collected, so the value is recognised
        // one read after its opening quote was appended.
        val textPartJsonKeyPattern = """\s*:\s*"""".toRegex()
        val textBuilder = StringBuilder()
        // isTextPartFound turns true once the opening quote is in textBuilder, and
        // isTextPartWriteNeeded turns false after the cut. isEndOfStreamReached marks the value's
        // unescaped closing quote, not the end of the stream.
        var isTextPartFound = false
        // Starts as a space so the first character read is never treated as escaped.
        var lastCharacter = ' '
        var isTextPartWriteNeeded = true
        var numberOfTextPartCharacters = 0
        var isEndOfStreamReached = false

        do {
            // read returns -1 at the end of the stream; the loop condition stops on any read that
            // is not above zero.
            val readCharacter = this.read()
            val currentCharacter = readCharacter.toChar()
            // On the iteration where the separator pattern first matches, the character just read
            // is the first character of the value, so it is counted and written in that same pass.
            if (!isTextPartFound && textPartJsonKeyPattern.containsMatchIn(textBuilder.toString())) {
                isTextPartFound = true
            } else if (isTextPartFound && lastCharacter != '\\' && currentCharacter == '"') {
                isEndOfStreamReached = true
            } else if (isTextPartWriteNeeded && numberOfTextPartCharacters > maxSizeForTextPart) {
                // Closing the string keeps the output parseable as JSON. An escape that the cut
                // splits (a lone backslash, or \u with fewer than four digits) is dropped first, so
                // the quote ends the string. The rest of the value is still read but not written,
                // until its unescaped closing quote ends the loop, so the outer reader resumes
                // right after the value.
                val escapeStart = textBuilder.lastIndexOf("\\")
                if (escapeStart >= 0 && (escapeStart downTo 0).takeWhile { textBuilder[it] == '\\' }.size % 2 == 1 &&
                    textBuilder.substring(escapeStart + 1).matches("(u[0-9a-fA-F]{0,3})?".toRegex())
                ) {
                    textBuilder.setLength(escapeStart)
                }
                // Appended after any partial escape was removed, so the kept value ends with one
                // unescaped quote.
                textBuilder.append('"')
                // Runs at most once per value, because isTextPartWriteNeeded blocks this branch
                // afterwards. The callback therefore fires once for each truncated value.
                textPartSizeWasTooLarge()
                isTextPartWriteNeeded = false
            }
            // Tracked even after the cut, so an escaped quote (preceded by a backslash) still does
            // not end the value, while a quote after an escaped backslash does.
            lastCharacter = if (lastCharacter == '\\' && currentCharacter == '\\') ' ' else currentCharacter
            // The counter includes the first value character, so the cut branch runs while reading
            // character 1,000,002. Characters 1 to 1,000,001 are kept, less any dropped partial
            // escape, and everything after them is skipped.
            if (isTextPartFound) numberOfTextPartCharacters++
            if (isTextPartWriteNeeded) {
                // Without a cut, the value's closing quote is appended here on the final
                // iteration, so the result runs from the colon through the closing quote.
                textBuilder.append(currentCharacter)
            }
        } while (!isEndOfStreamReached && readCharacter > 0)

        // The result starts with the separator, never with the key, because the caller has already
        // written the key including its closing quote.
        return textBuilder.toString()
    }

    /**
     * Picks the exception type from substrings of errorIdentifier, checked top to bottom, so the
     * first match wins. An identifier containing two of the keys gets the earlier type. A null or
     * empty identifier gives a TelekomGeneralException with no identifier, and every branch
     * replaces a null message with the same fixed text.
     */
    private fun mapToSendMailError(
        errorCode: Int,
        errorIdentifier: String?,
        message: String?,
    ): LoadResult.Error<Nothing> =
        when {
            errorIdentifier.isNullOrEmpty() -> {
                LoadResult.Error(
                    TelekomGeneralException(
                        errorCode,
                        null,
                        errorMessage = message ?: "Data message is null",
                    ),
                )
            }
            errorIdentifier.contains("trouble.backend.emailcore.sentTooManyMessages") -> {
                LoadResult.Error(
                    QuotaSentTooManyMessagesException(
                        errorCode,
                        errorIdentifier,
                        message ?: "Data message is null",
                    ),
                )
            }
            errorIdentifier.contains("trouble.backend.emailcore.tooManyStoredMessages") -> {
                LoadResult.Error(
                    QuotaStoredTooManyMessagesException(
                        errorCode,
                        errorIdentifier,
                        message ?: "Data message is null",
                    ),
                )
            }
            errorIdentifier.contains("trouble.backend.emailcore.spamMessageDetected") -> {
                LoadResult.Error(
                    SendMailSpamMessageDetectedException(
                        errorCode,
                        errorIdentifier,
                        message ?: "Data message is null",
                    ),
                )
            }
            // Any identifier containing trouble.authorization maps to
            // SendMailUserBlockedException, but only after the three emailcore cases have not
            // matched.
            errorIdentifier.contains("trouble.authorization") -> {
                LoadResult.Error(
                    SendMailUserBlockedException(
                        errorCode,
                        errorIdentifier,
                        message ?: "Data message is null",
                    ),
                )
            }
            else -> {
                LoadResult.Error(
                    TelekomGeneralException(
                        errorCode,
                        errorIdentifier,
                        message ?: "Data message is null",
                    ),
                )
            }
        }

    /**
     * Only ServerSideException and BadRequestException are remapped through mapToSendMailError,
     * using their code, identifier and message. Any other exception is rewrapped unchanged in a
     * new Error. sendMail uses this for its error branch.
     */
    internal fun parseSendMailErrors(folderError: LoadResult.Error<*>): LoadResult.Error<Nothing> {
        val error = folderError.exception
        return when (error) {
            is ServerSideException ->
                this.mapToSendMailError(error.errorCode, error.errorIdentifier, error.message)
            is BadRequestException ->
                this.mapToSendMailError(error.errorCode, error.errorIdentifier, error.message)
            else ->
                LoadResult.Error(folderError.exception)
        }
    }

    /**
     * Get attachment data as a stream.
     */
    suspend fun getAttachmentByteData(
        account: AccountId,
        folderPath: String,
        messageId: String,
        attachmentIndex: Int,
    ): LoadResult<InputStream?> = withContext(dispatcher) {
        // The message id is converted to its API form, and the index is sent as the attachment id.
        // A response without data gives Success(null). This method does not close the stream, so
        // reading and closing it is left to the caller.
        when (val result = apiRequest {
            spicaRetrofitApi.getAttachmentByteData(
                acceptByteOnly = true,
                account = account,
                folderPath = folderPath,
                messageId = APIMailEntityMapper().toApiMessageId(messageId),
                attachmentId = attachmentIndex,
            )
        }) {
            is LoadResult.Success -> LoadResult.Success(result.data?.byteStream())
            is LoadResult.Error -> LoadResult.Error(result.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * Reload messages with preview.
     */
    suspend fun getEmailsWithPreviews(
        account: AccountId,
        folderPath: String,
        mails: List<MailEntity>,
    ): LoadResult<List<MailEntity>> = getMessagesWithPreview(mails, account, folderPath)

    /**
     * Loads one message, passes its body through the textPart size limit, decodes the result with
     * Gson into MailDetailResponse, and maps header, attachments and text into a MailEntity. Any
     * exception while reading, decoding or mapping is returned as an Error by the catch. This
     * includes a missing body, where the parser returns null, Gson yields null and reading message
     * throws.
     */
    suspend fun getMail(
        account: AccountId,
        folderPath: String,
        messageId: String,
    ): LoadResult<MailEntity> = withContext(dispatcher) {
        when (val result = apiRequest {
            spicaRetrofitApi.getMail(
                account,
                folderPath,
                APIMailEntityMapper().toApiMessageId(messageId),
            )
        }) {
            is LoadResult.Success -> {
                try {
                    // The parser closes the body stream, and the warning is logged once for each
                    // textPart value it truncates.
                    val melsBodyJson = this@SpicaEmails.parseResponseBodyAndReduceSizeOfTextPartInJson(
                        streamBody = result.data?.byteStream(),
                        textPartSizeWasTooLarge = {
                            Logger.instance.withTag("InitialLoad")
                                .warn("Found mail message with textPart too large to handle. Reduced textPart to 1MB.")
                        },
                    )
                    val mailDetail = this@SpicaEmails.gson.fromJson(melsBodyJson, MailDetailResponse::class.java).message.let {
                        APIMailEntityMapper().toEntityWithAttachments(
                            apiModel = it.messageDetailHeader,
                            account = account,
                            messageAttachment = it.attachments,
                            messageText = it.messageText ?: MessageText(null, false, null, ""),
                        )
                    }
                    LoadResult.Success(mailDetail)
                } catch (e: Exception) {
                    LoadResult.Error(e)
                }
            }
            is LoadResult.Error -> LoadResult.Error(result.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    /**
     * Fetches headers for the given ids as passed, without toApiMessageId and without previews, in
     * the caller's context. A response without headers gives an empty Success, not an Error.
     */
    suspend fun getMails(
        account: AccountId,
        folderPath: String,
        messageIds: List<String>,
    ): LoadResult<List<MailEntity>> = when (val result = apiRequest {
        spicaRetrofitApi.getMails(
            account,
            folderPath,
            FetchFolderRequest(
                messageIds = messageIds,
            ),
        )
    }) {
        is LoadResult.Success -> {
            LoadResult.Success(
                result.data?.messageHeaders?.map { header ->
                    APIMailEntityMapper().toEntity(header, account, null)
                } ?: emptyList(),
            )
        }
        is LoadResult.Error -> LoadResult.Error(result.exception)
        else -> LoadResult.Error(TelekomGeneralException())
    }

    /**
     * An empty id list returns an Error with no exception and sends no request. Otherwise the ids
     * are converted for the request, and the response is read by parseMultiBooleanResult from
     * SpicaBase. Its list is mapped, together with the original unconverted ids and both folder
     * paths, into move events; a null mapping becomes an empty list.
     */
    suspend fun moveMails(
        account: AccountId,
        sourceFolderPath: String,
        messageIds: List<String>,
        targetFolderPath: String,
    ): LoadResult<List<MailMovedEvent>> =
        if (messageIds.isEmpty()) {
            LoadResult.Error()
        } else {
            when (
                val result = apiRequest {
                    val entityMapper = APIMailEntityMapper()
                    spicaRetrofitApi.moveMails(
                        account,
                        sourceFolderPath,
                        MoveMessagesRequest(
                            messageIds = messageIds.map { entityMapper.toApiMessageId(it) },
                            targetFolder = FolderPath(targetFolderPath),
                        ),
                    )
                }
            ) {
                is LoadResult.Success -> {
                    // A request that succeeded can still end in an Error here, when
                    // parseMultiBooleanResult rejects the response; its exception is passed on.
                    when (val booleanList = parseMultiBooleanResult(result.data)) {
                        is LoadResult.Success -> {
                            LoadResult.Success(
                                APIMailEntityMapper().toMailIsMovedEventEntities(
                                    messageIds,
                                    booleanList.data,
                                    targetFolderPath,
                                    sourceFolderPath,
                                )
                                    ?: emptyList(),
                            )
                        }
                        is LoadResult.Error -> LoadResult.Error(booleanList.exception)
                        else -> LoadResult.Error(TelekomGeneralException())
                    }
                }
                is LoadResult.Error -> LoadResult.Error(result.exception)
                else -> LoadResult.Error(TelekomGeneralException())
            }
        }

    /**
     * This function goes through a response body as an input stream and analyzes the JSON for its textPart value.
     * If the textPart value is more than 1 MB that part is not written into the returned output.
     */
    fun parseResponseBodyAndReduceSizeOfTextPartInJson(
        streamBody: InputStream?,
        textPartSizeWasTooLarge: () -> Unit = {},
    ): String? =
        if (streamBody == null) {
            null
        } else {
            // use closes streamBody when reading ends or fails, so the caller cannot read the
            // stream again afterwards.
            val input = streamBody.use { body ->
                StringBuilder().apply {
                    val reader = InputStreamReader(body, Charsets.UTF_8)
                    // A sliding window over the last ten characters read, the length of "textPart"
                    // with both quotes. After each read it is compared as a whole list. For
                    // example, after reading {"textPart" the window holds exactly the quoted key.
                    val matchBuilder = mutableListOf<Char>()
                    val patternMatch = "\"textPart\"".toList()
                    do {
                        val readCharacter = reader.read()
                        val currentCharacter = readCharacter.toChar()
                        matchBuilder.add(currentCharacter)
                        // Dropping the oldest entry keeps the window at ten characters, so it
                        // matches only when the last ten reads spell the quoted key.
                        if (matchBuilder.size > 10) {
                            matchBuilder.removeAt(0)
                        }

                        if (matchBuilder == patternMatch) {
                            // Writes the key's closing quote, then lets handleTextPart consume the
                            // separator and the value from the same reader. The outer loop resumes
                            // at the character after the value, and characters read inside
                            // handleTextPart never enter the window.
                            append(currentCharacter.toString() + reader.handleTextPart(textPartSizeWasTooLarge))
                        } else if (readCharacter > -1) {
                            append(currentCharacter)
                        }
                    } while (readCharacter > 0)
                }.toString()
            }
            input
        }

    /**
     * Sends an undo token (sendMail places one into MailSentEvent) back to the service. Success
     * requires a messageId in the response; without one, a TelekomGeneralException with a fixed
     * message is returned.
     */
    suspend fun recallMail(
        account: AccountId,
        undoToken: String,
    ): LoadResult<String> =
        when (
            val result = apiRequest {
                spicaRetrofitApi.recallEmail(
                    account,
                    UndoSendInformation(undoToken),
                )
            }
        ) {
            is LoadResult.Success -> {
                val messageId = result.data?.messageId
                if (messageId == null) {
                    LoadResult.Error(TelekomGeneralException(errorMessage = "Data message is null"))
                } else {
                    LoadResult.Success(messageId)
                }
            }
            is LoadResult.Error -> LoadResult.Error(result.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }

    /**
     * Saves a mail as a new draft or updates the existing remote draft. Returns the saved draft.
     *
     * @param isNewLocalDraftMail true to create a new remote draft, false to update the draft with the request's message id.
     * @param account Current email account
     */
    suspend fun saveOrUpdateDraftEmail(
        account: AccountId,
        saveMailAsDraftRequest: SendMailRequest,
        isNewLocalDraftMail: Boolean,
    ): LoadResult<MailEntity> =
        withContext(dispatcher) {
            // The request is mapped once, before branching, so create and update send the same
            // body.
            val apiMail = APISendMailMapper().toAPIModel(saveMailAsDraftRequest)
            when (
                val result = apiRequest {
                    // Create and update use different endpoints. Update addresses the remote draft
                    // by the request's messageId as stored, without toApiMessageId.
                    if (isNewLocalDraftMail) {
                        Logger.instance.info("Local draft ${saveMailAsDraftRequest.messageId}, is new and will be created.")
                        spicaRetrofitApi.saveEmailAsDraft(account, apiMail)
                    } else {
                        Logger.instance.info("Local draft ${saveMailAsDraftRequest.messageId} exists, sending update to spica. ${apiMail.attachments.size} attachments")
                        spicaRetrofitApi.updateDraftMail(account, saveMailAsDraftRequest.messageId, apiMail)
                    }
                }
            ) {
                is LoadResult.Success -> {
                    // A success without message data counts as a failure. run returns early from
                    // withContext with an Error, so the Success below only ever wraps a mapped
                    // draft.
                    val message = result.data?.message?.let { message ->
                        Logger.instance.info("Successfully saved ${saveMailAsDraftRequest.messageId} to SPICA")
                        APIMailEntityMapper().toEntityWithAttachments(
                            message.messageDetailHeader,
                            account,
                            message.attachments,
                            message.messageText,
                        )
                    } ?: run {
                        Logger.instance.info("Failed to saved ${saveMailAsDraftRequest.messageId} to SPICA")
                        return@withContext LoadResult.Error(TelekomGeneralException(errorMessage = "Data message is null"))
                    }
                    LoadResult.Success(message)
                }
                is LoadResult.Error -> {
                    Logger.instance.error(result.exception, "Failed to saved ${saveMailAsDraftRequest.messageId} to SPICA")
                    LoadResult.Error(result.exception)
                }
                else -> LoadResult.Error(TelekomGeneralException())
            }
        }

    suspend fun sendMail(
        account: AccountId,
        allowRecall: Boolean,
        sendEmailRequest: SendMailRequest,
    ): LoadResult<MailSentEvent> =
        withContext(dispatcher) {
            val apiSendMailRequest = APISendMailMapper().toAPIModel(sendEmailRequest)
            // send delay that keeps the mail recallable
            val delay = if (allowRecall) 13_000 else null
            // Errors go through parseSendMailErrors, so quota, spam and blocked cases reach the
            // caller as their own exception types.
            when (
                val result = apiRequest {
                    // The mail type picks the endpoint, and all three receive the same delay.
                    // REPLY and FORWARD also need the referenced folder path and message id from
                    // the metadata, passed as stored. If either is missing, an
                    // IllegalStateException is thrown inside the apiRequest block before the
                    // service is called.
                    when (sendEmailRequest.metadata.mailType) {
                        MailType.NORMAL -> {
                            Logger.instance.debug(
                                "sendMail: Normal request on email ${sendEmailRequest.messageId}",
                            )
                            spicaRetrofitApi.sendEmail(
                                account,
                                delay,
                                apiSendMailRequest,
                            )
                        }
                        MailType.REPLY -> {
                            Logger.instance.debug(
                                "sendMail: Reply request on email ${sendEmailRequest.messageId}",
                            )
                            val sendEmailRequestFolderPath = sendEmailRequest.metadata.referenceFolderPath
                                ?: throw IllegalStateException("Reference folder path is unknown")
                            val sendEmailRequestMessageId = sendEmailRequest.metadata.referenceMessageId
                                ?: throw IllegalStateException("Reference message id is unknown")
                            spicaRetrofitApi.replyEmail(
                                account,
                                delay,
                                sendEmailRequestFolderPath,
                                sendEmailRequestMessageId,
                                apiSendMailRequest,
                            )
                        }
                        MailType.FORWARD -> {
                            Logger.instance.debug(
                                "sendMail: Forward request on email ${sendEmailRequest.messageId}",
                            )
                            val sendEmailRequestFolderPath = sendEmailRequest.metadata.referenceFolderPath
                                ?: throw IllegalStateException("Reference folder path is unknown")
                            val sendEmailRequestMessageId = sendEmailRequest.metadata.referenceMessageId
                                ?: throw IllegalStateException("Reference message id is unknown")
                            spicaRetrofitApi.forwardEmail(
                                account,
                                delay,
                                sendEmailRequestFolderPath,
                                sendEmailRequestMessageId,
                                apiSendMailRequest,
                            )
                        }
                    }
                }
            ) {
                is LoadResult.Success -> {
                    // A missing message id becomes an empty string, while undoToken stays null
                    // when the response carries none.
                    val messageId = result.data?.message?.messageDetailHeader?.messageId ?: ""
                    val undoToken = result.data?.message?.undoToken
                    LoadResult.Success(MailSentEvent(messageId, undoToken))
                }
                is LoadResult.Error -> parseSendMailErrors(result)
                else -> LoadResult.Error(TelekomGeneralException())
            }
        }

    /**
     * Sets or clears the SEEN flag on the given messages in one request, with ids converted to API
     * form. The results from parseMultiBooleanResult are mapped with the original ids and isRead
     * into read entities, and a null mapping gives an empty list. Unlike moveMails, an empty id
     * list is still sent. Runs in the caller's context.
     */
    suspend fun setReadFlag(
        account: AccountId,
        folderPath: String,
        messageIds: List<String>,
        isRead: Boolean,
    ): LoadResult<List<MailIsReadEntity>> =
        when (
            val result = apiRequest {
                val entityMapper = APIMailEntityMapper()
                spicaRetrofitApi.markMessagesAsRead(
                    account,
                    folderPath,
                    SetMessageFlagsRequest(
                        flags = listOf(if (isRead) "SEEN" else "UNSEEN"),
                        messageIds = messageIds.map { entityMapper.toApiMessageId(it) },
                    ),
                )
            }
        ) {
            is LoadResult.Success -> {
                when (val booleanList = parseMultiBooleanResult(result.data)) {
                    is LoadResult.Success -> {
                        LoadResult.Success(
                            APIMailEntityMapper().toMailIsReadEntities(
                                messageIds,
                                booleanList.data,
                                isRead,
                            )
                                ?: emptyList(),
                        )
                    }
                    is LoadResult.Error -> LoadResult.Error(booleanList.exception)
                    else -> LoadResult.Error(TelekomGeneralException())
                }
            }
            is LoadResult.Error -> LoadResult.Error(result.exception)
            else -> LoadResult.Error(TelekomGeneralException())
        }
}
