package de.d360.android.sdk.v2.storage.db.model;

/**
 * A banner stored for its placement: the provider it comes from (source), its JSON payload and
 * whether it shows full screen.
 */
public class BannerModel extends AbstractModel {
    private String source;
    private String placement;
    private boolean isFullscreen;
    private String payload;
    private long createdAt;
    private long updatedAt;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Sets the flag from its column value: any value but 0 means full screen.
     */
    public void setIsFullscreen(int isFullscreen) {
        this.isFullscreen = isFullscreen != 0;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
