/*
 * Holds one queued asset entry in memory: a file id, click and close actions with their values,
 * display and timeout values, campaign and notification identifiers, presentation settings,
 * callback strings and an optional JSON action context. Callers fill it through setters and read
 * it through getters; no storage or I/O happens here besides logging. The four click/close fields
 * turn the literal text "null" into a real null, the identifier setters ignore null, and the
 * string form of the action context is parsed into a JSONObject. toString() joins the values,
 * including the id from AbstractModel, for logs.
 */
package de.d360.android.sdk.v2.storage.db.model;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetQueueModel extends AbstractModel {

    private long fileId;

    private String closeAction;

    private String closeValue;

    private String clickAction;

    private String clickValue;

    private String displayAt;

    private long indirectTimeout = 0;

    /**
     * Stored as given: it is 0 until set, with no fallback to the current time.
     */
    private long createdAt;

    /**
     * These identifier fields start as empty strings and their setters ignore null, so their
     * getters never return null.
     */
    private String overlayId = "";

    private String campaignId = "";

    private String campaignStepId = "";

    private String senderId = "";

    private String notificationId = "";

    private String announcerNotificationId = "";

    private String fullCampaignStepId = "";

    /**
     * From here on the string fields also start empty, but their setters accept null, so their
     * getters can return null after such a call.
     */
    private String fullscreen = "";

    /**
     * -1 is the value when no color has been set; setBackgroundColor stores any int unchanged.
     */
    private int backgroundColor = -1;

    private String scaleMode = "";

    private String bannerSource = "";

    private String bannerExternalCampaignUrl = "";

    private String campaignOpenCallback = "";

    private String campaignClickCallback = "";

    private String campaignCloseCallback = "";

    private String campaignContext = "";

    /**
     * Null means no context; getActionContextAsString then returns null.
     */
    private JSONObject actionContext;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /**
     * Maps the literal string "null" to a real null and writes that back to the field before
     * returning it.
     */
    public String getCloseAction() {
        if (null != closeAction && closeAction.equals("null")) {
            closeAction = null;
        }
        return closeAction;
    }

    /**
     * The match is case-sensitive: "null" is stored as null, while "NULL" or "" are kept as they
     * are. For example, setCloseAction("null") makes getCloseAction() return null. The same rule
     * applies to closeValue, clickAction and clickValue.
     */
    public void setCloseAction(String closeAction) {
        if (null != closeAction && closeAction.equals("null")) {
            closeAction = null;
        }
        this.closeAction = closeAction;
    }

    public String getCloseValue() {
        if (null != closeValue && closeValue.equals("null")) {
            closeValue = null;
        }
        return closeValue;
    }

    public void setCloseValue(String closeValue) {
        if (null != closeValue && closeValue.equals("null")) {
            closeValue = null;
        }
        this.closeValue = closeValue;
    }

    public String getClickAction() {
        if (null != clickAction && clickAction.equals("null")) {
            clickAction = null;
        }
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        if (null != clickAction && clickAction.equals("null")) {
            clickAction = null;
        }
        this.clickAction = clickAction;
    }

    public String getClickValue() {
        if (null != clickValue && clickValue.equals("null")) {
            clickValue = null;
        }
        return clickValue;
    }

    public void setClickValue(String clickValue) {
        if (null != clickValue && clickValue.equals("null")) {
            clickValue = null;
        }
        this.clickValue = clickValue;
    }

    public String getDisplayAt() {
        return displayAt;
    }

    public void setDisplayAt(String displayAt) {
        this.displayAt = displayAt;
    }

    public long getIndirectTimeout() {
        return indirectTimeout;
    }

    public void setIndirectTimeout(long indirectTimeout) {
        this.indirectTimeout = indirectTimeout;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getOverlayId() {
        return overlayId;
    }

    /**
     * A null argument is ignored, so after setOverlayId("a") a later setOverlayId(null) leaves
     * "a". The same holds for the other identifier setters below.
     */
    public void setOverlayId(String overlayId) {
        if (overlayId != null) {
            this.overlayId = overlayId;
        }
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        if (senderId != null) {
            this.senderId = senderId;
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        if (campaignId != null) {
            this.campaignId = campaignId;
        }
    }

    public String getCampaignStepId() {
        return campaignStepId;
    }

    public void setCampaignStepId(String campaignStepId) {
        if (campaignStepId != null) {
            this.campaignStepId = campaignStepId;
        }
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        if (notificationId != null) {
            this.notificationId = notificationId;
        }
    }

    public String getAnnouncerNotificationId() {
        return announcerNotificationId;
    }

    public void setAnnouncerNotificationId(String announcerNotificationId) {
        if (announcerNotificationId != null) {
            this.announcerNotificationId = announcerNotificationId;
        }
    }

    public String getFullCampaignStepId() {
        return fullCampaignStepId;
    }

    public void setFullCampaignStepId(String fullCampaignStepId) {
        if (fullCampaignStepId != null) {
            this.fullCampaignStepId = fullCampaignStepId;
        }
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }
    
    public int getBackgroundColor() {
        return backgroundColor;
    }
    
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(String scaleMode) {
        this.scaleMode = scaleMode;
    }

    public String getBannerSource() {
        return bannerSource;
    }

    public void setBannerSource(String bannerSource) {
        this.bannerSource = bannerSource;
    }

    public String getBannerExternalCampaignUrl() {
        return bannerExternalCampaignUrl;
    }

    public void setBannerExternalCampaignUrl(String bannerExternalCampaignUrl) {
        this.bannerExternalCampaignUrl = bannerExternalCampaignUrl;
    }

    public String getCampaignOpenCallback() {
        return campaignOpenCallback;
    }

    public void setCampaignOpenCallback(String campaignOpenCallback) {
        this.campaignOpenCallback = campaignOpenCallback;
    }

    public String getCampaignClickCallback() {
        return campaignClickCallback;
    }

    public void setCampaignClickCallback(String campaignClickCallback) {
        this.campaignClickCallback = campaignClickCallback;
    }

    public String getCampaignCloseCallback() {
        return campaignCloseCallback;
    }

    public void setCampaignCloseCallback(String campaignCloseCallback) {
        this.campaignCloseCallback = campaignCloseCallback;
    }

    public String getCampaignContext() {
        return campaignContext;
    }

    public void setCampaignContext(String campaignContext) {
        this.campaignContext = campaignContext;
    }

    public JSONObject getActionContext() {
        return actionContext;
    }

    /**
     * Serializes the stored object on each call and returns null when no context is set.
     */
    public String getActionContextAsString() {
        if (null != actionContext) {
            return actionContext.toString();
        }
        return null;
    }

    /**
     * Keeps the given object itself, null included, so later changes the caller makes to it show
     * through this model.
     */
    public void setActionContext(JSONObject actionContext) {
        this.actionContext = actionContext;
    }

    /**
     * Parses the text into a JSONObject. A null argument leaves the current context unchanged,
     * while text that fails to parse clears it to null and logs an error.
     */
    public void setActionContext(String actionContext) {
        if (null != actionContext) {
            try {
                this.actionContext = new JSONObject(actionContext);
            } catch (JSONException e) {
                this.actionContext = null;
                D360Logger.e("(AssetQueueModel#setActionContext()) error on decoding JSON");
            }
        }
    }

    @Override
    public String toString() {
        // Reads through the getters, so the four action fields print null rather than "null" and
        // the action context prints as its JSON text. The external campaign URL is labelled
        // bannerUrl, and createdAt is not included.
        StringBuffer sb = new StringBuffer();
        sb.append("id: ").append(getId());
        sb.append(", fileId: ").append(getFileId());
        sb.append(", closeAction: ").append(getCloseAction());
        sb.append(", closeValue: ").append(getCloseValue());
        sb.append(", clickAction: ").append(getClickAction());
        sb.append(", clickValue: ").append(getClickValue());
        sb.append(", displayAt: ").append(getDisplayAt());
        sb.append(", indirectTimeout: ").append(getIndirectTimeout());
        sb.append(", overlayId: ").append(getOverlayId());
        sb.append(", senderId: ").append(getSenderId());
        sb.append(", campaignId: ").append(getCampaignId());
        sb.append(", campaignStepId: ").append(getCampaignStepId());
        sb.append(", notificationId: ").append(getNotificationId());
        sb.append(", announcerNotificationId: ").append(getAnnouncerNotificationId());
        sb.append(", fullCampaignStepId: ").append(getFullCampaignStepId());
        sb.append(", fullscreen: ").append(getFullscreen());
        sb.append(", backgroundColor: ").append(getBackgroundColor());
        sb.append(", scaleMode: ").append(getScaleMode());
        sb.append(", bannerSource: ").append(getBannerSource());
        sb.append(", bannerUrl: ").append(getBannerExternalCampaignUrl());
        sb.append(", campaignOpenCallback: ").append(getCampaignOpenCallback());
        sb.append(", campaignClickCallback: ").append(getCampaignClickCallback());
        sb.append(", campaignCloseCallback: ").append(getCampaignCloseCallback());
        sb.append(", campaignContext: ").append(getCampaignContext());
        sb.append(", actionContext: ").append(getActionContextAsString());
        return sb.toString();
    }

}
