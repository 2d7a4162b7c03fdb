package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.UrlMappingDataSource;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.storage.db.model.UrlMappingModel;
import de.d360.android.sdk.v2.utils.D360String;
import com.zenleren.sdk.utils.D360Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an overlay image, a notification icon or picture) into the SDK's files folder
 * and records it in the file table, with the url mapped to it. A url downloaded before is served
 * from its stored copy while that file still exists.
 */
public class FileDownloader {

    private final String mUrl;
    private final String mDirectory;
    private int mConnectionTimeoutMillis = 30000;

    /**
     * @param url the file's url
     * @param directory the sub folder of the SDK's files folder to keep it in
     */
    public FileDownloader(String url, String directory) {
        mUrl = url;
        mDirectory = directory;
    }

    public void setConnectionTimeoutMillis(int timeoutMillis) {
        mConnectionTimeoutMillis = timeoutMillis;
    }

    /**
     * Downloads the file unless a stored copy exists.
     *
     * @return the saved file's record, or null when the download failed
     */
    public FileModel download() {
        if (mUrl == null || D360SdkCore.getApplicationContext() == null) {
            return null;
        }

        UrlMappingModel mapping = UrlMappingDataSource.getInstance().getByUrl(mUrl);
        if (mapping != null) {
            FileModel stored = (FileModel) FileDataSource.getInstance().getById(mapping.getFileId());
            if (stored != null && "saved".equals(stored.getStatus()) && stored.getPath() != null
                    && new File(stored.getPath()).exists()) {
                // Used again, so it must not be removed by the next storage clean-up.
                stored.setToRemove(false);
                FileDataSource.getInstance().update(stored);
                return stored;
            }
            UrlMappingDataSource.getInstance().delete(mapping);
        }

        File directory = new File(new File(D360SdkCore.getApplicationContext().getFilesDir(), "d360"), mDirectory);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            D360Logger.e("(FileDownloader#download()) Cannot create folder " + directory);
            return null;
        }
        File target = new File(directory, D360String.md5(mUrl));

        FileModel model = FileDataSource.getInstance().getByPath(target.getAbsolutePath());
        if (model == null) {
            model = FileDataSource.getInstance().create(target.getAbsolutePath());
        }
        if (model == null) {
            return null;
        }

        int size = fetch(target);
        if (size < 0) {
            target.delete();
            model.setStatus("deleted");
            model.setToRemove(true);
            FileDataSource.getInstance().update(model);
            return null;
        }

        model.setStatus("saved");
        model.setSize(size);
        model.setToRemove(false);
        FileDataSource.getInstance().update(model);
        UrlMappingDataSource.getInstance().create(mUrl, model.getId());
        D360Logger.i("(FileDownloader#download()) Saved " + mUrl + " to " + target + " (" + size + " bytes)");
        return model;
    }

    /**
     * Writes the url's body to the file.
     *
     * @return the number of bytes written, or -1 on failure or a status other than 200
     */
    private int fetch(File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(mConnectionTimeoutMillis);
            connection.setReadTimeout(mConnectionTimeoutMillis);
            if (connection.getResponseCode() != 200) {
                D360Logger.e("(FileDownloader#fetch()) Status " + connection.getResponseCode() + " for " + mUrl);
                return -1;
            }
            int size = 0;
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    size += count;
                }
            } finally {
                out.close();
                in.close();
            }
            return size;
        } catch (IOException e) {
            D360Logger.e("(FileDownloader#fetch()) Download of " + mUrl + " failed. Message: " + e.getMessage());
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
