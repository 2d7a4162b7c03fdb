package de.d360.android.sdk.v2.storage.db.model;

/**
 * A downloaded file kept in the SDK's storage: its path, size and status ("added", "saved",
 * "deleted"), with the flag that marks it for removal.
 */
public class FileModel extends AbstractModel {
    private String status;
    private String path;
    private int size;
    private long createdAt;
    private long updatedAt;
    private boolean toRemove;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public boolean isToRemove() {
        return toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }

    /**
     * Sets the flag from its column value: any value but 0 marks the file for removal.
     */
    public void setToRemove(int toRemove) {
        this.toRemove = toRemove != 0;
    }
}
