/*
 * Wraps each contact REST call in the inherited apiRequest helper, which gets the injected
 * dispatcher, and turns the raw response into a typed result. Every method follows the same flow.
 * An error result keeps its exception. A success result is unwrapped to one payload field. A null
 * payload becomes an error carrying "Data message is null". Any other result kind maps to a
 * general exception with no message. The list and timestamp calls differ: they treat an absent
 * inner field, rather than an absent body, as empty or zero.
 */
package de.meldalio.mail.spica.api

import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.spica.model.api.ContactGroup
import de.meldalio.mail.spica.model.api.ContactIdsList
import de.meldalio.mail.spica.model.api.SpicaContact
import de.meldalio.mail.spica.model.api.SpicaSyncContact
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Class containing rest api calls for managing contacts using Spica
 */
class SpicaContacts(
    dispatcher: CoroutineDispatcher,
    private val spicaRetrofitApi: ISpicaRetrofitApi,
) : SpicaBase(dispatcher) {

    /**
     * Sends the contact and returns the contact object from the response body, not the argument
     * that was passed in. A missing body and a body without a contact both give the same "Data
     * message is null" error.
     */
    suspend fun createContact(account: AccountId, contact: SpicaContact): Result<SpicaContact> {
        return when (val result = apiRequest { spicaRetrofitApi.createContact(account, contact) }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                val contactResponse = result.data
                val spicaContact = contactResponse?.spicaContact
                if (spicaContact != null)
                    Result.Success(spicaContact)
                else
                    Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }

    suspend fun deleteContacts(
        account: AccountId,
        contactIds: List<String>,
    ): Result<List<String>> {
        // Wraps the ids in a ContactIdsList request body. It returns the id of each entry in the
        // response's responses list, in that order. The code does not compare these ids with the
        // input list.
        return when (val result =
            apiRequest { spicaRetrofitApi.deleteContacts(account, ContactIdsList(contactIds)) }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                val contactIdsResponse = result.data
                // An empty responses list gives a success with an empty list. A null body or a
                // null responses list gives an error instead.
                val deletedContactIds =
                    contactIdsResponse?.responses?.map { response -> response.id }
                if (deletedContactIds != null)
                    Result.Success(deletedContactIds)
                else
                    Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }

    suspend fun getContactDetails(
        account: AccountId,
        contactId: String,
    ): Result<SpicaContact> {
        // Fetches one contact by id. Unwrapping and null handling are the same as in
        // createContact.
        return when (val result = apiRequest { spicaRetrofitApi.getContactDetails(account, contactId) }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                val contactResponse = result.data
                val spicaContact = contactResponse?.spicaContact
                if (spicaContact != null)
                    Result.Success(spicaContact)
                else
                    Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }

    suspend fun getContactGroups(account: AccountId): Result<List<ContactGroup>> {
        return when (val result = apiRequest { spicaRetrofitApi.getContactGroups(account) }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                // Only a null body is an error. A body whose contactGroups is null gives a success
                // with an empty list, so callers cannot tell an empty group list from an absent
                // field.
                if (result.data != null) {
                    val contactsGroupList = result.data?.contactGroups?.toList() ?: listOf()
                    Result.Success(contactsGroupList)
                } else Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }

    suspend fun getContacts(account: AccountId): Result<List<SpicaSyncContact>> {
        return when (val result = apiRequest {
            // Passes the criteria names CONTACT_ID and VERSION as messageInfoCriteria. A body
            // whose spicaContacts is null gives a success with an empty list, while a null body is
            // an error.
            spicaRetrofitApi.getContacts(
                account = account,
                messageInfoCriteria = arrayOf("CONTACT_ID", "VERSION")
            )
        }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                if (result.data != null) {
                    val contactsList: List<SpicaSyncContact> =
                        result.data?.spicaContacts?.toList() ?: listOf()
                    Result.Success(contactsList)
                } else Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }

    suspend fun getContactsLastModificationTime(account: AccountId): Result<Long> {
        return when (val result =
            apiRequest { spicaRetrofitApi.getContactsLastModificationTime(account) }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                if (result.data != null) {
                    // A body without globalLastModified yields 0L rather than an error. For
                    // example, a body whose field is null gives Success(0).
                    Result.Success(result.data?.globalLastModified ?: 0L)
                } else Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }

    suspend fun updateContact(
        account: AccountId,
        contactId: String,
        contact: SpicaContact,
    ): Result<SpicaContact> {
        // Sends the contact for the given contactId. Unwrapping and null handling are the same as
        // in createContact.
        return when (val result = apiRequest { spicaRetrofitApi.updateContact(account, contactId, contact) }) {
            is Result.Error -> Result.Error(result.exception)
            is Result.Success -> {
                val contactResponse = result.data
                val spicaContact = contactResponse?.spicaContact
                if (spicaContact != null)
                    Result.Success(spicaContact)
                else
                    Result.Error(TelekomGeneralException(message = "Data message is null"))
            }
            else -> Result.Error(TelekomGeneralException())
        }
    }
}
