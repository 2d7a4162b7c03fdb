/*
 * Maps known server error keys and messages to localized strings from the app's resources, and
 * returns the input text unchanged when no rule matches.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.util.Log;

import de.meldalio.mail.R;

/**
 * translates some error messages to localized instances
 * right now it translates only some error
 */

public class LocalizedError {

    public static String localizeError(String error, Context context){
        int errid = -1;

        // Branches are tried in order and the first match wins. Most compare the whole string
        // exactly, but the standard-folder key is matched case-insensitively anywhere in the text,
        // and the quota rule is a case-sensitive substring test, so "Mail quota exceeded" maps to
        // the quota message.
        if (error.compareTo("trouble.request.emailcore.existingFolderName") == 0)
            errid = R.string.KEY_ERROR_FOLDER_EXISTS;
        else
        if ( error.compareTo("trouble.request.emailcore.invalidFolderName") == 0 ||
             error.toLowerCase().contains("trouble.request.emailcore.standardFolderName".toLowerCase()))
            errid = R.string.KEY_ERROR_FOLDER_ILLEGAL;
        else
        if ( error.compareTo("errOnIllegal") == 0)
            errid = R.string.KEY_ERROR_UNKNOWN;
        else
        if ( error.compareTo("errOnCreateFolder") == 0)
            errid = R.string.KEY_ERROR_CREATE_FOLDER;
        else
            if ( error.compareTo("No message available") == 0)
                errid = R.string.KEY_ERROR_UNKNOWN;
        else
            if ( error.indexOf("quota exceeded") >= 0)
                errid = R.string.KEY_ERROR_QUOTA;
        else
        {
            Log.d("spica", "not localized error "+error);
        }
        // -1 means no branch set an id.
        if ( errid != -1 )
        return context.getResources().getString(errid);
        else
            return error;
    }
}
