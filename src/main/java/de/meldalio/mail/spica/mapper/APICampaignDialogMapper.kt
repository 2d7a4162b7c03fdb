/*
 * Turns a campaign dialog API response, which may itself be null, into a CampaignDialogEntity in a
 * single call. Every missing value becomes an empty string, and a missing product type filter
 * becomes an empty list. A null response therefore still yields a complete entity with empty
 * fields instead of failing. No state is kept, so the mapper can be reused freely.
 */
package de.meldalio.mail.spica.mapper

import de.meldalio.mail.spica.model.api.CampaignDialogInfoResponse
import mail.model2.CampaignCloseButton
import mail.model2.CampaignDialogEntity
import mail.model2.CampaignFilter
import mail.model2.CampaignFrequency
import mail.model2.Content
import mail.model2.ContentImage
import mail.model2.InfoButton

class APICampaignDialogMapper {

    /**
     * The info ID is turned into text with toString, so a missing ID and an empty one both end up
     * as "". Each nested object, such as the close button or image, is always built even when the
     * response has no such part.
     */
    fun toCampaignDialogEntity(response: CampaignDialogInfoResponse?): CampaignDialogEntity {
        // CampaignDialogEntity, Content and InfoButton are Java classes, so their arguments go by
        // position.
        return CampaignDialogEntity(
            response?.infoId?.toString() ?: "",
            Content(
                response?.content?.infoHeadline ?: "",
                response?.content?.infoText ?: "",
                InfoButton(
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
