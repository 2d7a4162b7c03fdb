/*
 * Fills the current account's inbox with ad entries at the first position and, for some account
 * types, the second. For each position it fetches an interactive media ad from the server and
 * falls back to a news item when the ad is missing, invalid or fails. run restores the account if
 * needed, starts an ads session, reads the inbox newest first and the account's existing ad rows,
 * and fetches only the positions that have no row yet. Each fetch blocks on a Volley future from
 * the instance's own queue; accepted items are stamped with account, position and a date just
 * below the related inbox message, then inserted into the Ads table. Any failure clears isSuccess,
 * which makes run stop the session.
 */
package de.meldalio.mail.emma.services.other;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import de.meldalio.mail.ads.InteractiveMediaAdsManager;
import de.meldalio.mail.emma.services.BaseProcessor;

import mail.telekom.de.util.Logger;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.advertising.Tracker;
import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.advertising.ads.InteractiveMediaAd;
import mail.telekom.de.model.advertising.news.NewsItem;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.spica.service.api.advertising.ads.GetInteractiveMediaAdRequest;
import mail.telekom.de.spica.service.api.advertising.ads.TrackingRequest;
import mail.telekom.de.spica.service.api.advertising.news.GetNewsItemRequest;

public class GetInteractiveMediaAdsProcessor extends BaseProcessor {

    public static final String TAG = GetInteractiveMediaAdsProcessor.class.getSimpleName();

    /**
     * Created and started in the constructor and stopped at the end of run, including the early
     * exit when no account can be restored.
     */
    public final RequestQueue requestQueue;

    /**
     * Starts true and is only ever set to false, by a failed or invalid ad or news response; run
     * reads it once after all fetches to decide whether to stop the ads session.
     */
    public boolean isSuccess = true;

    @Inject
    public InteractiveMediaAdsManager interactiveMediaAdsManager;

    /**
     * Inbox folder to query, taken from the "args:FOLDER_ID" extra; it defaults to 1 when the
     * extra is absent and is passed to the query as a string, for example "1".
     */
    public final long folderId;

    /**
     * Returns a new instance of GetInteractiveMediaAdsProcessor.
     *
     * @return New instance of GetInteractiveMediaAdsProcessor.
     */
    public static GetInteractiveMediaAdsProcessor newInstance(Context context, Intent intent) {
        return new GetInteractiveMediaAdsProcessor(context, intent);
    }

    public GetInteractiveMediaAdsProcessor(Context context, Intent intent) {
        super(context, intent);

        requestQueue = Volley.newRequestQueue(context);
        requestQueue.start();

        folderId = intent.getLongExtra("args:FOLDER_ID", 1L);
    }

    private InteractiveMediaAd fireGetInteractiveMediaAdRequest(AdPosition adPosition) throws InterruptedException, ExecutionException {
        // The future is both success and error listener, so get blocks until Volley answers and a
        // failed request throws ExecutionException to the caller.
        RequestFuture<InteractiveMediaAd> future = RequestFuture.<InteractiveMediaAd>newFuture();
        GetInteractiveMediaAdRequest request = new GetInteractiveMediaAdRequest(future, future, context, adPosition);
        requestQueue.add(request);
        InteractiveMediaAd response = future.get();
        return response;
    }

    private NewsItem fireNewsItemRequest(AdPosition adPosition) throws InterruptedException, ExecutionException {
        RequestFuture<NewsItem> future = RequestFuture.<NewsItem>newFuture();
        GetNewsItemRequest request = new GetNewsItemRequest(future, future, adPosition);
        requestQueue.add(request);
        NewsItem response = future.get();
        return response;
    }

    /**
     * Draws 0 to 899999999 and adds 100000000, so the id always has nine digits: 0 gives
     * "100000000" and 899999999 gives "999999999".
     */
    private String generateRandomGroupId() {
        Random r = new Random();
        int randomInt = r.nextInt(900000000) + 100000000;
        Logger.debug(GetInteractiveMediaAdRequest.class.getSimpleName(), "Random group id: " + randomInt);
        return String.valueOf(randomInt);
    }

    /**
     * Generate a timestamp for entry to Ad table based on related message in inbox folder
     * @param inboxMessages messages of the inbox folder
     * @param adPosition position of the ad
     * @return timestamp for the ad entry
     */
    private long generateTimestamp(Cursor inboxMessages, AdPosition adPosition) {
        long msgTimeStamp;

        switch (adPosition) {
            case FIRST:
                // Clamps the row to the last inbox message, so a short inbox still lands on an
                // existing row instead of moving past the end.
                int diff = inboxMessages.getCount() - 1;
                int item = Math.min(diff, adPosition.getValue());

                inboxMessages.moveToPosition(item);
                // For example, a message with date_received 5000 gives the entry the date 4999,
                // one unit below the message it belongs to.
                msgTimeStamp = inboxMessages.getLong(inboxMessages.getColumnIndex("date_received"));
                msgTimeStamp--; // add ad in front of msg
                break;
            case SECOND:
                // No clamping here; run only asks for SECOND when the inbox has more than
                // SECOND.getValue() + 1 rows, so this row exists.
                inboxMessages.moveToPosition(adPosition.getValue());
                msgTimeStamp = inboxMessages.getLong(inboxMessages.getColumnIndex("date_received"));
                msgTimeStamp--; // add ad in front of msg
                break;
            default:
                msgTimeStamp = System.currentTimeMillis();
        }
        return msgTimeStamp;
    }

    private AdvertisingIdClient.Info getAdvertisingInfo() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException
                | GooglePlayServicesRepairableException e) {
            Logger.error(TAG, "Error retrieving AdvertisingIdInfo", e);
        }
        return adInfo;
    }

    /**
     * Get all ads which belong to the current user's account
     *
     * @return result cursor
     */
    private Cursor getAllAds() {
        // Rows are matched on the account's MD5 hash and sorted by the "answered" column, which
        // run reads back as the ad position.
        String selection = "account = ?";
        String[] selectionArgs = {emmaAccount.getMd5Hash()};
        Contract.Ads adsUris = null;

        Cursor cursor = contentResolver.query(
                adsUris.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                "answered");

        return cursor;
    }

    /**
     * Get all messages of the inbox folder
     *
     * @return result cursor
     */
    private Cursor getAllInboxMessages() {
        String[] projection = {
                "_id",
                "date_received",
                "folder_path",
                "account"
        };

        // Restricts the query to the chosen folder and account; date_received DESC puts the newest
        // message at row 0, and the ad positions index from there.
        String selection = "folder_path = ? AND account = ?";
        String[] selectionArgs = {
                String.valueOf(folderId),
                emmaAccount.getMd5Hash()
        };

        return contentResolver.query(
                Contract.Messages.Inbox.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                "date_received DESC"
        );
    }

    private void handleAdResponse(InteractiveMediaAd ad, Cursor inboxMessages, AdPosition adPosition) {
        if (ad != null) {
            // Stamping happens before the validity check in handleSuccessResponse, so
            // generateTimestamp moves the cursor even for an ad that is then rejected.
            handleSuccessResponse(setAccountAndTimestamp(ad, inboxMessages, adPosition), inboxMessages, adPosition);
        } else {
            handleErrorResponse();
            requestNewsItem(inboxMessages, adPosition);
        }
    }

    private void handleErrorResponse() {
        isSuccess = false;
    }

    private void handleNewsItemResponse(NewsItem newsItem, Cursor cursor, AdPosition adPosition) {
        if (newsItem != null) {
            handleSuccessResponse(setAccountAndTimestamp(newsItem, cursor, adPosition));
        } else {
            handleErrorResponse();
        }
    }

    private void handleSuccessResponse(InteractiveMediaAd result, Cursor inboxMessages, AdPosition adPosition) {
        if (result.isValid()) {
            // Only valid ads are stored; their trackers are then called one after another, each
            // blocking until it completes.
            context.getContentResolver().insert(((Contract.Ads) null).CONTENT_URI, result.toContentValues());

            for (Tracker tracker : result.getTrackers()) {
                sendTrackingRequest(tracker);
            }
        } else {
            isSuccess = false;
            // An invalid ad counts as a failure, but the position can still be filled by a news
            // item if one is fetched.
            requestNewsItem(inboxMessages, adPosition);
        }
    }

    private void handleSuccessResponse(NewsItem newsItem) {
        if (newsItem.isValid()) {
            context.getContentResolver().insert(((Contract.Ads) null).CONTENT_URI, newsItem.toContentValues());
        } else {
            isSuccess = false;
        }
    }

    /**
     * Ad first, news item second: a null ad and a thrown request both clear isSuccess and fall
     * back to requestNewsItem, so each call leads to at most one news request.
     */
    private void fetchAdOrNews(Cursor inboxMessages, AdPosition adPosition) {
        try {
            InteractiveMediaAd ad = fireGetInteractiveMediaAdRequest(adPosition);
            if (ad != null) {
                handleAdResponse(ad, inboxMessages, adPosition);
            } else {
                isSuccess = false;
                requestNewsItem(inboxMessages, adPosition);
            }
        } catch (InterruptedException | ExecutionException e) {
            Logger.error(TAG, e.getLocalizedMessage(), e);
            handleErrorResponse();
            requestNewsItem(inboxMessages, adPosition);
        }

    }

    private void requestNewsItem(Cursor cursor, AdPosition adPosition) {
        try {
            NewsItem newsItem = fireNewsItemRequest(adPosition);
            handleNewsItemResponse(newsItem, cursor, adPosition);
        } catch (InterruptedException | ExecutionException e) {
            // No flag change is needed here, since every caller has already set isSuccess to false
            // before falling back to a news item.
            Logger.error(TAG, e.getLocalizedMessage(), e);
        }
    }


    private void sendTrackingRequest(Tracker tracker) {
        RequestFuture<String> future = RequestFuture.<String>newFuture();
        TrackingRequest trackingrequest = new TrackingRequest(tracker.getUrl(), future, future);
        requestQueue.add(trackingrequest);
        try {
            future.get();
            Logger.debug(TAG, "Tracking request successful. Tracker: " + tracker.toString() + ".");
        } catch (InterruptedException | ExecutionException e) {
            // Tracking failures are only logged at debug level and never affect isSuccess or the
            // stored ad.
            Logger.debug(TAG, "Tracking request failed. Tracker: " + tracker.toString() + " failed. (url:" + tracker.getUrl() + ")", e);
        }
    }

    /**
     * Sets the account, the position and the timestamp derived from the inbox cursor; the NewsItem
     * overload below does the same.
     */
    private InteractiveMediaAd setAccountAndTimestamp(InteractiveMediaAd ad, Cursor cursor, AdPosition adPosition) {
        ad.setAccount(emmaAccount);
        ad.setDate(generateTimestamp(cursor, adPosition));
        ad.setPosition(adPosition);
        return ad;
    }

    private NewsItem setAccountAndTimestamp(NewsItem newsItem, Cursor cursor, AdPosition adPosition) {
        newsItem.setAccount(emmaAccount);
        newsItem.setDate(generateTimestamp(cursor, adPosition));
        newsItem.setPosition(adPosition);
        return newsItem;
    }


    /**
     * Checks which ad positions already have an entry in the database. If the first position has none,
     * fetches an ad (or a news item as fallback) for it, and, depending on the account's ads type,
     * also for the second position.
     */
    @Override
    public void run() {
        // When no account was supplied, it is restored from the intent; if that still fails, the
        // queue is stopped and run returns without touching the database.
        if (emmaAccount == null) {
            if (intent != null) {
                restoreAccount(intent);
                // If account failed to restore, exit
                if (emmaAccount == null) {
                    requestQueue.stop();
                    return;
                }
            }
        }

        interactiveMediaAdsManager.startSession(emmaAccount);
        Cursor inboxMessages = getAllInboxMessages();
        Cursor ads = getAllAds();

        boolean hasRecord1 = false;
        boolean hasRecord2 = false;

        // Collecting Ads for user
        if (ads.moveToFirst()) {
            do {
                // Each existing row marks its position as taken; values that match neither FIRST
                // nor SECOND are ignored.
                int adPosition = ads.getInt(ads.getColumnIndex("answered"));
                if (AdPosition.FIRST.getValue() == adPosition) {
                    hasRecord1 = true;
                } else if (AdPosition.SECOND.getValue() == adPosition) {
                    hasRecord2 = true;
                }
            } while (ads.moveToNext());
        }

        // fetching ad if no record present for first message
        if (inboxMessages.moveToFirst() && !hasRecord1) {
            // moveToFirst fails on an empty inbox, so nothing is fetched unless there is at least
            // one message to anchor the ad date.
            fetchAdOrNews(inboxMessages, AdPosition.FIRST);
            // SECOND is only tried in a run that also fetches FIRST, only for the two listed ads
            // account types, and only if no SECOND row exists yet.
            if ((emmaAccount.getUserPreferences(context).getAdsAccountType() == EmmaAccount.AdsAccountType.ADS_LARGE_AMOUNT
                    || emmaAccount.getUserPreferences(context).getAdsAccountType() == EmmaAccount.AdsAccountType.ADS_DEFAULT)
                    && (inboxMessages.getCount() > (AdPosition.SECOND.getValue() + 1)) && !hasRecord2) {
                fetchAdOrNews(inboxMessages, AdPosition.SECOND);
            }

            // The session started above is stopped if any fetch or response failed; otherwise it
            // is left running.
            if (!isSuccess) {
                interactiveMediaAdsManager.stopSession(emmaAccount);
            }
        }

        // Both cursors are closed and the queue is stopped on this path too, so the instance
        // cannot be reused after run.
        if (inboxMessages != null && !inboxMessages.isClosed()) {
            inboxMessages.close();
        }
        if (ads != null && !ads.isClosed()) {
            ads.close();
        }
        requestQueue.stop();

    }
}
