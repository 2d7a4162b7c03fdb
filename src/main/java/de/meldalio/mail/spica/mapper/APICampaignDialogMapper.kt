package de.meldalio.mail.spica.mapper

import de.meldalio.mail.spica.model.api.CampaignDialogInfoResponse
import mail.model2.CampaignCloseButton
import mail.model2.CampaignDialog2
import mail.model2.CampaignFilter
import mail.model2.CampaignFrequency
import mail.model2.Content2
import mail.model2.ContentImage
import mail.model2.InfoButton2

class APICampaignDialogMapper {

    /**
     * A null response or any missing field maps to an empty string or an empty list, so the result
     * is never null. Callers can't tell an absent field from an empty one.
     */
    fun toCampaignDialogEntity(response: CampaignDialogInfoResponse?): CampaignDialog2 {
        // CampaignDialog2, Content2 and InfoButton2 are Java classes, so their arguments go by
        // position.
        return CampaignDialog2(
            response?.infoId?.toString() ?: "",
            Content2(
                response?.content?.infoHeadline ?: "",
                response?.content?.infoText ?: "",
                InfoButton2(
                    response?.content?.infoButton?.title ?: "",
                    response?.content?.infoButton?.destination
                        ?: ""
                ),
                CampaignCloseButton(
                    title = response?.content?.closeButton?.title ?: ""
                ),
                ContentImage(
                    urlDark = response?.content?.image?.urlDark
                        ?: "",
                    urlLight = response?.content?.image?.urlLight
                        ?: "",
                    altDescription = response?.content?.image?.altDescription
                        ?: "",
                )
            ),
            CampaignFrequency(
                startDate = response?.frequency?.startDate ?: "",
                endDate = response?.frequency?.endDate ?: ""
            ),
            CampaignFilter(response?.filter?.productType ?: emptyList())
        )
    }
}
