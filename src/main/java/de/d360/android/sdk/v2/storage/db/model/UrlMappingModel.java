package de.d360.android.sdk.v2.storage.db.model;

/**
 * Maps a remote url to the id of the file that holds its downloaded copy.
 */
public class UrlMappingModel extends AbstractModel {
    private String url;
    private long fileId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
