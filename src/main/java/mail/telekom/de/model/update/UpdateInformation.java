package mail.telekom.de.model.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * What the update check tells about the version of the app in the Play Store: its version code
 * and the link to its store page.
 */
public class UpdateInformation {

    /** A version of the app in a store. */
    public static class StoreVersion {

        @SerializedName("versionCode")
        public int versionCode;

        @SerializedName("url")
        public String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }
    }

    @SerializedName("emmaPlaystoreVersion")
    public StoreVersion emmaPlaystoreVersion;

    /**
     * Reads the information from its JSON form; empty or unreadable JSON gives null.
     */
    public static UpdateInformation fromJson2(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UpdateInformation.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public StoreVersion getEmmaPlaystoreVersion() {
        return emmaPlaystoreVersion;
    }

    /**
     * Whether the store holds a newer version than the installed one.
     */
    public boolean isEmmaUpdateAvailable(Context context) {
        if (emmaPlaystoreVersion == null) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return emmaPlaystoreVersion.versionCode > packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
