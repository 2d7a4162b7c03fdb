/*
 * Records how far one banner has got and turns that record into event data. Callers set the
 * campaign ids, switch the state flags as the banner moves along, and record a start and a finish
 * time around the html load. decorateEventDataSection then copies the ids and flags into an
 * event's JSON data, and getLoadingTimeMilliseconds turns the two times into a duration. Nothing
 * here checks the order of the flags, so any combination can be set.
 */
package de.d360.android.sdk.v2.banner.campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What happened to one banner so far (loaded, opened, clicked, closed...) and the ids of the
 * campaign that brought it. Banner events carry it in their data section.
 */
public class ExecutionState {

    /**
     * Campaign ids; each stays null until set, and a null one is left out of the event data.
     */
    private String announcerNotificationId;
    private String senderId;
    private String notificationId;
    private String campaignId;
    private String bannerId;

    /**
     * State flags, all false until set.
     */
    private boolean bannerLoaded;
    private boolean bannerFailedToLoad;
    private boolean bannerOpened;
    private boolean bannerClicked;
    private boolean bannerClosed;
    private boolean bannerLeftApplication;

    /**
     * Timestamps in milliseconds; 0 means not recorded, which is why the getter requires a start
     * above 0.
     */
    private long loadingTimeMillisecondsStart;
    private long loadingTimeMillisecondsFinish;

    public void setAnnouncerNotificationId(String announcerNotificationId) {
        this.announcerNotificationId = announcerNotificationId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    public void setBannerFailedToLoad(boolean bannerFailedToLoad) {
        this.bannerFailedToLoad = bannerFailedToLoad;
    }

    public void setBannerOpened(boolean bannerOpened) {
        this.bannerOpened = bannerOpened;
    }

    public void setBannerClicked(boolean bannerClicked) {
        this.bannerClicked = bannerClicked;
    }

    public void setBannerClosed(boolean bannerClosed) {
        this.bannerClosed = bannerClosed;
    }

    public void setBannerLeftApplication(boolean bannerLeftApplication) {
        this.bannerLeftApplication = bannerLeftApplication;
    }

    public void setLoadingTimeMillisecondsStart(long start) {
        this.loadingTimeMillisecondsStart = start;
    }

    public void setLoadingTimeMillisecondsFinish(long finish) {
        this.loadingTimeMillisecondsFinish = finish;
    }

    /**
     * The html loading time, 0 until both the start and a later finish were recorded.
     */
    public long getLoadingTimeMilliseconds() {
        // Start 1000 and finish 1350 give 350. A finish of 900 before a start of 1000, or a start
        // still at 0, gives 0 instead of a negative or meaningless time.
        if (loadingTimeMillisecondsStart > 0 && loadingTimeMillisecondsFinish >= loadingTimeMillisecondsStart) {
            return loadingTimeMillisecondsFinish - loadingTimeMillisecondsStart;
        }
        return 0;
    }

    /**
     * Adds the known ids and the state flags to an event's data section and returns it.
     */
    public JSONObject decorateEventDataSection(JSONObject data) throws JSONException {
        // putOpt writes nothing for a null value, so a missing id is absent from the data rather
        // than present as null; the given object itself is changed and returned.
        data.putOpt("announcerNotificationId", announcerNotificationId);
        data.putOpt("senderId", senderId);
        data.putOpt("notificationId", notificationId);
        data.putOpt("campaignId", campaignId);
        data.putOpt("bannerId", bannerId);
        // The flags use put, so they are always written, false included.
        data.put("bannerLoaded", bannerLoaded);
        data.put("bannerFailedToLoad", bannerFailedToLoad);
        data.put("bannerOpened", bannerOpened);
        data.put("bannerClicked", bannerClicked);
        data.put("bannerClosed", bannerClosed);
        data.put("bannerLeftApplication", bannerLeftApplication);
        return data;
    }
}
