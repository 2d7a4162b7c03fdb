/*
 * Copies files chosen while writing a mail into a subfolder of the app cache directory and hands
 * them out as FileProvider content URIs. It also names image and video output files in that folder
 * and deletes files from it by URI. getTempStoreDir creates the folder on demand and returns null
 * on failure. Each caller turns that null into an exception or a null result. File names are built
 * from getTimeStamp, which is precise to the second.
 */
package de.meldalio.mail.emma.content;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.util.FileUtils;

import mail.telekom.de.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Temporaerer Speicher für Dateien, die waehrend des Mail-Schreibens als Attachment hinzugefügt werden sollen.
 * Die Dateien werden dazu in das Cache-Verzeichnis der Applikation kopiert.
 */
public class AttachmentUploadStore {
    public static final String TEMP_DIR = "emmaAndroidCameraTempSendingFiles";
    public static final String FILEPROVIDER_AUTHORITY = "de.meldalio.mail.fileprovider";

    public static final int TYP_IMAGE = 0;
    public static final int TYP_VIDEO = 1;


    /**
     * Kopiert das durch sourceUri bezeichnete File in den Cache-Dir der Applikation.
     *
     * @param sourceUri
     * @param context
     * @return Neue Uri des Files
     * @throws IOException
     */
    public static Uri addTempFile(Uri sourceUri, Context context) throws IOException {
        File emmaTmpStoreDir = getTempStoreDir();

        // A null directory means the cache subfolder could not be created, so no copy is
        // attempted.
        if (emmaTmpStoreDir == null) {
            throw new IOException("Unable to create tempDir for attachment storage");
        }

        File outputFile = null;
        try {
            // createTempFile inserts a random part between the timestamp prefix and the ".tmp"
            // suffix, so copies made in the same second still get distinct files. The 15-character
            // prefix also meets its three-character minimum.
            outputFile = File.createTempFile(getTimeStamp(), ".tmp", emmaTmpStoreDir);
            InputStream inputStream = context.getApplicationContext().getContentResolver().openInputStream(sourceUri);
            FileUtils.copyInputStreamToFile(inputStream, outputFile);
            // The authority must belong to a FileProvider whose paths include this cache
            // subfolder. Otherwise getUriForFile throws IllegalArgumentException.
            Uri targetUri = FileProvider.getUriForFile(context, FILEPROVIDER_AUTHORITY, outputFile);
            return targetUri;
        } catch (IOException e) {
            // On an IOException the partly written file is removed before the exception is
            // rethrown, so no incomplete copy stays in the folder.
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
            }
            throw e;
        }
    }


    /**
     * Löscht ein File aus dem AttachmentUploadStore,  sofern es darin vorkommt.
     *
     * @param fileUri : URI des Temp-Files
     */
    public static void deleteIfTempFileFile(String fileUri) {
        // The URI only has to contain the folder name somewhere. Only its last path segment is
        // then used, looked up inside the temp folder. The result of delete is ignored, so a
        // missing file changes nothing.
        if (fileUri != null && fileUri.contains(TEMP_DIR)) {
            File parentDir = new File(EmmaApplication.appContext.getCacheDir(), TEMP_DIR);
            Uri parsed = Uri.parse(fileUri);
            String name = parsed.getLastPathSegment();
            File fileToDelete = new File(parentDir, name);
            fileToDelete.delete();
        }
    }

    /**
     * Returns null when the folder is unavailable or the type is neither TYP_IMAGE nor TYP_VIDEO.
     * Only a path is built here; no file is created.
     */
    public static File getOutputMediaFile(int mediaTyp) {
        File mediaStorageDir = getTempStoreDir();
        if (mediaStorageDir == null) {
            return null;
        }

        // Create a media file name
        String timeStamp = getTimeStamp();
        File mediaFile = null;
        if (mediaTyp == TYP_IMAGE) {
            // Two images requested in the same second get the same timestamp and therefore the
            // same path.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (mediaTyp == TYP_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    public static Uri getOutputMediaFileUri(int mediaTyp) {
        File output = getOutputMediaFile(mediaTyp);

        // A null here comes from either a missing folder or an unknown media type.
        if(output == null){
            throw new UnsupportedOperationException("Storage file could not be obtained. Is external storage available?");
        }

        Uri uri = FileProvider.getUriForFile(EmmaApplication.appContext, FILEPROVIDER_AUTHORITY ,
                output);

        return uri;
    }

    public static File getTempStoreDir() {
        File appTmpDir = new File(EmmaApplication.appContext.getCacheDir(), TEMP_DIR);

        // The exists check comes first because mkdirs also returns false for an existing
        // directory. Only a real creation failure reaches the null return.
        if (!appTmpDir.exists()) {
            if (!appTmpDir.mkdirs()) {
                Logger.debug(TEMP_DIR, "failed to create directory");
                return null;
            }
        }
        return appTmpDir;
    }

    public static String getTimeStamp() {
        Date date = new Date();
        // The pattern gives eight date digits, an underscore and six time digits, in the device's
        // default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return df.format(date);
    }
}
