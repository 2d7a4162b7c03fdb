package com.zenleren.sdk.tracking.d360.overlay.html;

import android.net.Uri;

import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.utils.D360Logger;


/**
 * util class used to parse the incoming URL in case its a 360 specific scheme
 * then breaks it down for the action/command type
 */
public class SchemeParser {
    public static final String LOG_PREFIX = "SchemeParser";

    /**
     * @param uri uri to check
     * @return Action object
     */
    public static Action getAction(Uri uri) {
        Action action = null;
        // getQueryParameter already returns the URL-decoded value, which is parsed as JSON directly.
        String actionEncodedParam = uri.getQueryParameter("actionJSON");
        if (actionEncodedParam != null) {
            action = Action.fromString(actionEncodedParam);
        } else {
            D360Logger.e("[" + LOG_PREFIX  + "#getAction()] The query parameter 'actionJSON' wasn't found");
        }

        return action;
    }

    /**
     * @param uri Uri
     * @return command type enum
     */
    public static Scheme.CommandType getCommandType(Uri uri) {
        // A null URI, a missing host, or any host other than "action" or "close" yields UNKNOWN.
        Scheme.CommandType commandType = Scheme.CommandType.UNKNOWN;

        if (uri != null && uri.getHost() != null) {
            if (uri.getHost().contentEquals("action")) {
                commandType = Scheme.CommandType.ACTION;
            }
            else if (uri.getHost().contentEquals("close")) {
                commandType = Scheme.CommandType.CLOSE;
            }
        }

        return commandType;
    }

    /**
     * @param url URL to check
     * @return Scheme object
     */
    public static Scheme parseUrl(String url) {
        // Callers treat a null result as a non-360 Dialog URL.
        if (url == null) {
            D360Logger.e("[" + LOG_PREFIX  + "#parseUrl()] Error: Url is null.");
            return null;
        }

        Scheme scheme = new Scheme(url);
        Uri uri = Uri.parse(url);
        D360Logger.d("[" + LOG_PREFIX  + "#parseUrl()] url: " + uri);

        Scheme.CommandType commandType = SchemeParser.getCommandType(uri);
        scheme.setCommandType(commandType);

        // Only ACTION URLs carry an action. If parsing fails, the action stays null and the scheme
        // is still returned.
        if (commandType == Scheme.CommandType.ACTION) {
            Action action = SchemeParser.getAction(uri);
            if (action != null) {
                action.setOrigin("origin overlay");
                scheme.setAction(action);
            }
        }

        return scheme;
    }

}
