/*
 * Fetches one interactive ad for a phone or tablet slot and turns it into an Advertisement wrapped
 * in a LoadResult. getInteractiveMediaAd builds a query URL and calls the IAdvertisingApi service
 * on the IO dispatcher. It then fires the reply's tracker URLs through the OkHttpClient and maps
 * the body. Server errors and thrown exceptions come back as Error results.
 */
package de.meldalio.mail.advertisement.api

import logging.Logger
import de.meldalio.mail.advertisement.model.InteractiveMediaAd
import de.meldalio.mail.advertisement.service.IAdvertisingApi
import de.meldalio.mail.common.exceptions.ServerSideException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import app.loadstate.LoadResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mail.model2.Advertisement
import mail.model2.InteractiveMediaAdRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Response
import java.util.Date

class AdvertisementImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val advertisementService: IAdvertisingApi,
    private val okHttpClient: OkHttpClient
) : IAdvertisement {

    // Calls every tracker URL of type "tracker" once; failures are only logged.
    private fun getTrackers(advertisingResult: Response<InteractiveMediaAd>)  {
        // One try wraps the whole loop, so a failing tracker call skips every tracker after it. A
        // Retrofit response without a success status has a null body, so no tracker fires then.
        try {
            advertisingResult.body()?.trackers?.forEach { tracker ->
                if (tracker?.type == "tracker" && !tracker.url.isNullOrBlank()) {
                    val url = "${tracker.url}"
                    // execute() blocks until the tracker server answers; close() frees the
                    // connection and the reply is thrown away.
                    okHttpClient.newCall(Request.Builder().url(url).build()).execute().close()
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    override suspend fun getInteractiveMediaAd(isTablet: Boolean, adPosition: InteractiveMediaAdRequest): LoadResult<Advertisement> {
        // Runs on ioDispatcher so that the service call and the blocking tracker requests stay off
        // the caller's thread.
        return withContext(ioDispatcher) {
            try {
                val device = if (isTablet) "YOUR_TABLET_AD_UNIT_ID" else "YOUR_PHONE_AD_UNIT_ID"
                // Any position other than FIRST maps to the second slot.
                val position = if (adPosition == InteractiveMediaAdRequest.FIRST) "posteingang_rubrik_inbox" else "posteingang_rubrik_inbox_pos2"
                val date = Date()
                // The ad proxy's url: the setting points runs at a server on this machine.
                val proxy = System.getProperty("meldalio.interactivead.url", "https://ads.mailapp.example/proxy")
                // Example: a phone and FIRST give proxy?iu=<phone
                // unit>/posteingang_rubrik_inbox&sz=225x40&c=<current
                // millis>&tile=1&url=mail.mailapp.example, and c comes from the same Date that is
                // stored in the result.
                val urlQueryParams = String.format("%s?iu=%s/%s&sz=225x40&c=%s&tile=1&url=mail.mailapp.example", proxy, device, position, date.time.toString())
                val response = advertisementService.getInteractiveMediaAd(urlQueryParams)
                getTrackers(response)
                // A success status with an empty body is still treated as a server failure.
                if (response.isSuccessful && response.body() != null) {
                    LoadResult.Success(
                        Advertisement(
                            response.body()?.text?.title,
                            response.body()?.text?.content,
                            response.body()?.text?.content2,
                            response.body()?.type,
                            response.body()?.clickUrl,
                            response.body()?.images?.logo?.url,
                            adPosition,
                            response.body()?.backgroundColor,
                            date
                        )
                    )
                } else {
                    LoadResult.Error(ServerSideException())
                }
            } catch (e: Exception) {
                // Network, parsing or URL errors end up here, and callers get an Error result in
                // place of the exception.
                LoadResult.Error(TelekomGeneralException())
            }
        }
    }
}
