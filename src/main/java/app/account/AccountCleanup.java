/*
 * Bundles data gathered for cleaning up an account: two app version numbers, a list of account
 * settings, three tpns strings and a list of preference files to delete. Callers add files with
 * addPreferenceFile and then call removePreferenceFiles, which goes through the list and reports
 * each outcome through a message callback instead of throwing. toString prints every field except
 * the file list, one per line.
 */
package app.account;

import app.storage.FileRef;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountCleanup {

    public final int lastKnownAppVersion;
    public final int oldKnownAppVersion;
    public final List accountSettings;
    public String tpnsGuid;
    public String tpnsVersion;
    public String tpnsDeviceId;
    /**
     * The list passed to the constructor is stored as is, so files added through addPreferenceFile
     * also appear in the caller's list.
     */
    public ArrayList preferenceFilesForCleanup;

    public AccountCleanup(int lastKnownAppVersion, int oldKnownAppVersion, List accountSettings, String tpnsGuid,
            String tpnsVersion, String tpnsDeviceId, ArrayList preferenceFilesForCleanup) {
        Intrinsics.checkNotNullParameter(accountSettings, "accountSettings");
        Intrinsics.checkNotNullParameter(tpnsGuid, "tpnsGuid");
        Intrinsics.checkNotNullParameter(tpnsVersion, "tpnsVersion");
        Intrinsics.checkNotNullParameter(tpnsDeviceId, "tpnsDeviceId");
        Intrinsics.checkNotNullParameter(preferenceFilesForCleanup, "preferenceFilesForCleanup");
        this.lastKnownAppVersion = lastKnownAppVersion;
        this.oldKnownAppVersion = oldKnownAppVersion;
        this.accountSettings = accountSettings;
        this.tpnsGuid = tpnsGuid;
        this.tpnsVersion = tpnsVersion;
        this.tpnsDeviceId = tpnsDeviceId;
        this.preferenceFilesForCleanup = preferenceFilesForCleanup;
    }

    /**
     * Appends without a duplicate check, so a file added twice is processed twice by
     * removePreferenceFiles.
     */
    public final void addPreferenceFile(FileRef preferenceFile) {
        Intrinsics.checkNotNullParameter(preferenceFile, "file");
        this.preferenceFilesForCleanup.add(preferenceFile);
    }

    /**
     * Files are handled in list order, and each gets exactly one message. A missing entry or one
     * that is not a file is reported and skipped without calling delete. A false return from
     * delete and any thrown exception are also reported. The list is not cleared afterwards, so
     * calling this again goes through the same files.
     */
    public final void removePreferenceFiles(Function1 showMessage) {
        Intrinsics.checkNotNullParameter(showMessage, "showMessage");
        FileRef file;
        for (Object e : (Iterable) this.preferenceFilesForCleanup) {
            file = (FileRef) e;
            if (!file.exists()) {
                showMessage.invoke("File " + file.getName() + " could not be removed, because it does not exist.");
                continue;
            }
            if (!file.isFile()) {
                showMessage.invoke("File " + file.getName() + " could not be removed, because it is not a file.");
                continue;
            }
            try {
                if (file.delete()) {
                    showMessage.invoke("File '" + file.getPath() + "' was removed.");
                    continue;
                }
                showMessage.invoke("File '" + file.getPath() + "' was not removed due to an unknown issue.");
            }
            catch (Exception it) {
                // Catching here means one failing file does not stop the loop, and the remaining
                // files are still tried.
                showMessage.invoke("File '" + file.getPath() + "' was not removed due to error: " + it + ".");
            }
        }
    }

    public final List getAccountSettings() {
        return this.accountSettings;
    }

    public final String getTpnsGuid() {
        return this.tpnsGuid;
    }

    @Override
    public String toString() {
        // accountSettings is printed with the list's own toString, so each element's toString
        // appears inside the brackets.
        return "lastKnownAppVersion: " + this.lastKnownAppVersion + "\noldKnownAppVersion: " + this.oldKnownAppVersion + "\naccountSettings: "
                + this.accountSettings + "\ntpnsGuid: " + this.tpnsGuid + "\ntpnsVersion: " + this.tpnsVersion + "\ntpnsDeviceId: " + this.tpnsDeviceId;
    }
}
