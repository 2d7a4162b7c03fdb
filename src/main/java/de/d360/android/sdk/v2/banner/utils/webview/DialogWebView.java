/*
 * Web view for banner content that either loads a URL directly or, in pre-shown mode, downloads
 * the HTML on a background AsyncTask, writes it to a fixed file under the app's files directory
 * and then loads that local file. Download and save failures set the banner's broken-by-error flag
 * and send NOT_DOWNLOADED, and the task's UI-thread step then finishes the hosting activity
 * instead of loading anything. The task also records the loading start time in the banner's
 * execution state. cleanUp deletes the cached file.
 */
package de.d360.android.sdk.v2.banner.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.core.D360SdkCore;
import com.zenleren.sdk.utils.D360Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements default behaviour of the Web view as a part of the Banner overlay
 */
public class DialogWebView extends WebView {

    /**
     * Stays null when the one-argument constructor is used, and the pre-shown path dereferences
     * it, so that path needs the two-argument constructor.
     */
    private Banner mBanner;
    public static final String SDK_SUB_DIR = "d360";
    public static final String BANNER_FILENAME = "banner.html";

    public DialogWebView(Context context) {
        super(context);
    }

    public DialogWebView(Context context, Banner inst) {
        super(context);
        this.mBanner = inst;
    }

    /**
     * Pre-shown banners are fetched and cached before they are displayed; the opened flag is set
     * at once for non-full-screen banners, without waiting for the download to finish.
     */
    public void loadBannerContents(String url, boolean isPreShown) {
        if (isPreShown) {
            new LoadUrlTask().execute(url);

            // set banner is "opened"
            if (!mBanner.isFullScreen()) {
                mBanner.setIsOpened(true);
            }
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * Builds <filesDir>/d360/banner.html, the single file every download overwrites; returns null
     * for a null context.
     */
    public static String getBannerFilePath(Context context) {
        String result = null;
        if (context != null) {
            result = context.getFilesDir() + "/" + SDK_SUB_DIR + "/" + BANNER_FILENAME;
        }
        return result;
    }

    /**
     * Returns true only when the cached file existed as a regular file and was deleted; returns
     * false for a null context or a missing file.
     */
    public static boolean cleanUp(Context context) {
        boolean result = false;
        if (context != null) {
            File f = new File(getBannerFilePath(context));
            if (f.exists() && f.isFile()) {
                result = f.delete();
            }
        }
        return result;
    }

    /**
     * Produces a map from saved file path to download start time on the background thread;
     * onPostExecute then consumes it on the UI thread.
     */
    private class LoadUrlTask extends AsyncTask<String, Void, HashMap<String, Long>> {

        @Override
        protected HashMap<String, Long> doInBackground(String... url) {
            HashMap<String, Long> result = new HashMap<String, Long>();
            if (url != null && url.length > 0) {
                for (String s : url) {
                    long start = System.currentTimeMillis();
                    // On failure, downloadHtml has already set the broken flag and returns null;
                    // saveBannerFile then fails on the null content as well.
                    byte[] content = downloadHtml(s);
                    String path = saveBannerFile(content);
                    // Failed downloads are still recorded, with their null path, so that
                    // onPostExecute sees the broken flag and closes the activity. Every URL writes
                    // the same file, so successful entries share one key and the last start time
                    // replaces earlier ones.
                    if (content != null || mBanner.isBrokenByError()) {
                        result.put(path, start);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap<String, Long> results) {
            super.onPostExecute(results);
            for (Map.Entry<String, Long> res : results.entrySet()) {
                String s = res.getKey();
                Long start = res.getValue();
                // Entries are skipped entirely without an execution context, so neither the start
                // time nor the load or close happens then.
                if (mBanner != null && mBanner.getExecutionContext() != null) {
                    mBanner.getExecutionState().setLoadingTimeMillisecondsStart(start);
                    // A failed download or save closes the hosting activity instead of loading the
                    // local file. This works only if the view's context is an Activity.
                    if (mBanner.isBrokenByError()) {
                        try {
                            Activity a = (Activity) getContext();
                            a.finish();
                        } catch (ClassCastException e) {
                            D360Logger.e("(DialogWebView.LoadUrlTask#onPostExecute) " +
                                            "Can't close context activity!"
                            );
                        }
                    } else {
                        loadUrl("file:///" + s);
                    }
                }
            }
        }

        /**
         * Returns the absolute path whenever the banner file was written and exists afterwards, or
         * null without an application context or when writing fails.
         */
        private String saveBannerFile(byte[] content) {
            String result = null;
            // Uses the SDK's application context rather than the view's; without it, nothing is
            // written, null is returned and the broken flag stays unset.
            Context context = D360SdkCore.getApplicationContext();
            if (context != null) {
                FileOutputStream fos = null;
                try {
                    File f = new File(getBannerFilePath(context));
                    // Creates the d360 directory on first use, because FileOutputStream cannot
                    // create missing parent directories.
                    f.getParentFile().mkdirs();
                    // A null content array makes this constructor throw, so the catch below marks
                    // the banner broken and returns null.
                    InputStream is = new ByteArrayInputStream(content);
                    fos = new FileOutputStream(f);
                    byte[] buf = new byte[4 * 1024]; // 4k buffer
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    D360Logger.e("(DialogWebView.LoadUrlTask#saveBannerFile()) " +
                                    "Unable to save file to the local app storage"
                    );
                    mBanner.setBrokenByError(true);
                    return null;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Re-checks the file on disk, so a path is returned only when the write left a
                // regular file behind.
                File f = new File(getBannerFilePath(context));
                if (f.exists() && f.isFile()) {
                    result = f.getAbsolutePath();
                }
            }
            return result;
        }

        /**
         * Fetches the URL's body as bytes, or returns null after sending NOT_DOWNLOADED and
         * setting the broken flag. A malformed URL sends one event with reason invalidUrl and
         * skips the connection.
         */
        private byte[] downloadHtml(String text) {
            byte[] result = null;
            URL url = null;
            try {
                url = new URL(text);
            } catch (MalformedURLException e) {
                mBanner.notifyEvent(
                        Banner.Event.NOT_DOWNLOADED,
                        getParams(new HashMap<String, String>() {{
                            put("reason", "invalidUrl");
                        }})
                );
                mBanner.setBrokenByError(true);
                D360Logger.e("(DialogWebView.LoadUrlTask#downloadHtml()) "
                        + "Incorrect URL provided: " + text + ". Message: " + e.getMessage());
            }

            boolean isOk = false;
            if (url != null) {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {

                    URLConnection connection = url.openConnection();
                    // The cast fails for a non-HTTP scheme such as file:, and that case is logged
                    // and treated as a failed download.
                    urlConnection = (HttpURLConnection) connection;
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    result = getContent(in);
                    isOk = result != null;

                } catch (IOException e) {
                    D360Logger.e("(DialogWebView.LoadUrlTask#downloadHtml()) "
                            + "IOException caught. Message: " + e.getMessage());
                } catch (ClassCastException e) {
                    D360Logger.e("(DialogWebView.LoadUrlTask#downloadHtml()) "
                            + "Incorrect class casting. Message: " + e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                // Covers IO errors, failed casts and a null body from getContent alike with a
                // single generic NOT_DOWNLOADED event.
                if (!isOk) {
                    mBanner.notifyEvent(
                            Banner.Event.NOT_DOWNLOADED,
                            getParams(new HashMap<String, String>() {{
                                put("reason", "unknonw");
                            }})
                    );
                    mBanner.setBrokenByError(true);
                }

            }
            return result;
        }

        /**
         * Copies a string map into a JSONObject for event parameters; a key that cannot be added
         * is logged and skipped.
         */
        private JSONObject getParams(HashMap<String, String> params) {
            JSONObject result = new JSONObject();
            for (Map.Entry<String, String> set : params.entrySet()) {
                try {
                    result.put(set.getKey(), set.getValue());
                } catch (JSONException e) {
                    D360Logger.e("(DialogWebView#getParams()) Invalid JSON. Message: " + e.getMessage());
                }
            }
            return result;
        }

        /**
         * Reads the stream fully in 4 KB chunks; any IOException drops the bytes read so far and
         * returns null, which downloadHtml reports as a failed download.
         */
        private byte[] getContent(InputStream inputStream) {
            byte[] result = null;
            int bufferSize = 4 * 1024;
            byte[] incomingData = new byte[bufferSize];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int len = 0;
            try {
                while ((len = inputStream.read(incomingData)) > 0) {
                    bout.write(incomingData, 0, len);
                }
                result = bout.toByteArray();
            } catch (IOException e) {
                D360Logger.e("(DialogWebView.LoadUrlTask#getContent()) IOException. "
                                + "Message: " + e.getMessage()
                );
            }
            return result;
        }

    }

}
