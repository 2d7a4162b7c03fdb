/*
 * Contract for loading one interactive ad, with success or failure reported as a LoadResult and
 * not thrown.
 */
package de.meldalio.mail.advertisement.api

import app.loadstate.LoadResult
import mail.model2.Advertisement
import mail.model2.InteractiveMediaAdRequest

interface IAdvertisement {

    suspend fun getInteractiveMediaAd(isTablet: Boolean, adPosition: InteractiveMediaAdRequest): LoadResult<Advertisement>

}
