package de.meldalio.mail.spica.mapper

import de.meldalio.mail.spica.model.api.CampaignDialogInfoResponse
import model.CampaignCloseButton
import model.CampaignContent
import model.CampaignDialog
import model.CampaignFilter
import model.CampaignFrequency
import model.CampaignImage
import model.CampaignInfoButton

class APICampaignDialogMapper {

    /**
     * A null response or any missing field maps to an empty string or an empty list, so the result
     * is never null. Callers can't tell an absent field from an empty one.
     */
    fun toCampaignDialogEntity(response: CampaignDialogInfoResponse?): CampaignDialog {
        return CampaignDialog(
            infoId = response?.infoId?.toString() ?: "",
            content = CampaignContent(
                infoHeadline = response?.content?.infoHeadline ?: "",
                infoText = response?.content?.infoText ?: "",
                infoButton = CampaignInfoButton(
                    title = response?.content?.infoButton?.title ?: "",
                    destination = response?.content?.infoButton?.destination
                        ?: ""
                ),
                closeButton = CampaignCloseButton(
                    title = response?.content?.closeButton?.title ?: ""
                ),
                image = CampaignImage(
                    urlDark = response?.content?.image?.urlDark
                        ?: "",
                    urlLight = response?.content?.image?.urlLight
                        ?: "",
                    altDescription = response?.content?.image?.altDescription
                        ?: "",
                )
            ),
            frequency = CampaignFrequency(
                startDate = response?.frequency?.startDate ?: "",
                endDate = response?.frequency?.endDate ?: ""
            ),
            filter = CampaignFilter(response?.filter?.productType ?: emptyList())
        )
    }
}
