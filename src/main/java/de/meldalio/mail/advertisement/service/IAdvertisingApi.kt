package de.meldalio.mail.advertisement.service

import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

import de.meldalio.mail.advertisement.model.InteractiveMediaAd

import retrofit2.Response

/**
 * Defines specific business logic API for the advertising module.
 */
interface IAdvertisingApi {

    /**
     * Fetches a set of interactive media ad from the server.
     * @param url link to the interactive media ad.
     */
    @f_2
    suspend fun getInteractiveMediaAd(@y_2 url: String): Response<InteractiveMediaAd>
}
