/*
 * Retrofit call that fetches the sync configuration as InitialLoadConfiguration.
 */
package de.meldalio.mail.spica.service

import retrofit2.http.GET

import retrofit2.Response

interface IConfigurationApi {
    @GET("cfg/r1/sync-cfg")
    suspend fun getInitialLoadConfiguration(): Response<InitialLoadConfiguration>
}
