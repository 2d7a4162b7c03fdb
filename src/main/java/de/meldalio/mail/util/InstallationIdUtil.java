/*
 * Supplies one identifier per app installation. On first use a random UUID is written to a file in
 * the app's private files directory, then read back and cached in a static field for the rest of
 * the process. Later launches find the file and reuse its content, so the value stays the same
 * until the file is deleted.
 */
package de.meldalio.mail.util;

import android.content.Context;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public final class InstallationIdUtil {
    private static final String FILE_NAME = "InstallationId";
    /**
     * Process-wide cache; stays null until the first successful read.
     */
    private static String installationId = null;

    /**
     * Synchronized so concurrent first calls cannot both generate and write an ID. A missing or
     * zero-length file is rewritten before reading, so the value returned is always what the file
     * holds. A read or write IOException becomes a RuntimeException.
     */
    public static synchronized String getUniqueInstallationId(Context context) {
        if (installationId == null) {
            File innermostInstallationIdFile = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!innermostInstallationIdFile.exists() || innermostInstallationIdFile.length() == 0) {
                    writeInstallationIdToFile(innermostInstallationIdFile, generateInstallationId());
                }
                installationId = readInstallationIdFromFile(innermostInstallationIdFile);
            } catch (IOException e) {
                throw new RuntimeException("Could not read installation ID file", e);
            }
        }
        return installationId;
    }

    private static String generateInstallationId() {
        return UUID.randomUUID().toString().trim();
    }

    /**
     * Returns the first line, trimmed; the written ID has no line break, so the whole file content
     * is that line.
     */
    private static String readInstallationIdFromFile(File innermostInstallationIdFile) throws IOException {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        FileInputStream innermostFileStream = null;
        try {
            innermostFileStream = new FileInputStream(innermostInstallationIdFile);
            inputStreamReader = new InputStreamReader(innermostFileStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            return bufferedReader.readLine().trim();
        } finally {
            // Each close goes through closeStream, so a failure on one does not skip the others.
            closeStream(innermostFileStream);
            closeStream(inputStreamReader);
            closeStream(bufferedReader);
        }
    }

    private static void closeStream(Closeable inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ApteligentManager.logHandledException(ex);
                LogWrapper.e(InstallationIdUtil.class.getSimpleName(), "Exception is ignored", ex);
            }
        }
    }

    private static void writeInstallationIdToFile(File innermostInstallationIdFile, String installationId) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(innermostInstallationIdFile);
            outputStream.write(installationId.getBytes());
        } finally {
            closeStream(outputStream);
        }
    }

    private InstallationIdUtil() {
    }
}
