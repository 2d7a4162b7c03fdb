package com.zenleren.sdk.tracking.d360.overlay.html;

import android.net.Uri;

import com.zenleren.sdk.tracking.d360.action.models.Action;

/**
 * scheme object used to parse the incoming URL for HTML overlays to see if it contains 360 Dialog's scheme
 * if the scheme is 360's, the command type tells whether it is an action, a close or an unknown command
 */
public class Scheme {
    public static final String HOST = "d360";
    public Action mAction;
    public CommandType mCommandType;
    public String mUrl;
    public boolean mIsDialog;

    public enum CommandType {
        ACTION,
        CLOSE,
        UNKNOWN
    }

    public Scheme(String url) {
        mUrl = url;
        setIsDialog(mUrl);
    }

    public Action getAction() {
        return mAction;
    }
    
    public CommandType getCommandType() {
        return mCommandType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isDialog() {
        return mIsDialog;
    }

    public Scheme setAction(Action action) {
        mAction = action;

        return this;
    }

    public Scheme setCommandType(CommandType commandType) {
        mCommandType = commandType;

        return this;
    }

	/**
     * @param url checks if the incoming URL Scheme is 360Dialog's and assigns it to isDialog
     */
    private void setIsDialog(String url) {
        // Defaults to false, so URLs without a scheme, such as relative paths, are never treated
        // as 360 Dialog's.
        mIsDialog = false;
        Uri uri = Uri.parse(url);

        if (uri == null || uri.getScheme() == null) {
            return;
        }

        // Exact, case-sensitive comparison.
        mIsDialog = Scheme.HOST.contentEquals(uri.getScheme());
    }
}
