package de.meldalio.mail.spica.api

import app.loadstate.LoadResult as Result

import de.meldalio.mail.spica.mapper.APICampaignDialogMapper
import de.meldalio.mail.spica.service.ICampaignDialogApi

import kotlinx.coroutines.CoroutineDispatcher

import mail.model2.CampaignDialogEntity

class CampaignDialog(
    dispatcher: CoroutineDispatcher,
    private val campaignDialogApi : ICampaignDialogApi,
    private val campaignDialogMapper : APICampaignDialogMapper
) : SpicaBase(dispatcher) {

    /**
     * Only a success with non-null data is mapped to CampaignDialogEntity. A success with null data
     * becomes an error "No data", and any other result passes its exception through unchanged.
     */
    suspend fun getCampaignDialogInfo() : Result<CampaignDialogEntity> {
        val result = apiRequest { campaignDialogApi.getCampaignDialogInfo() }

        return if (result is Result.Success) {
            val response = result.data
            if (response != null) {
                val campaignDialog = campaignDialogMapper.toCampaignDialogEntity(response)
                Result.Success(campaignDialog)
            } else {
                Result.Error(Exception("No data"))
            }
        } else {
            Result.Error((result as Result.Error<*>).exception)
        }
    }
}
