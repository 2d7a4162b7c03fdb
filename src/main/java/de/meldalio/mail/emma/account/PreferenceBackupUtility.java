/*
 * Copies each account's SharedPreferences file into a sibling file with the _tmp suffix and later
 * copies it back. getName derives both file names from the lowercased account name,
 * backupPreferences writes the copy, isBackupAvailable checks that the copy has entries, and
 * usePreferenceBackup merges it back into the main file. Neither direction clears the target
 * first, so keys already in the target that the source lacks are kept.
 */
package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import de.meldalio.mail.util.Hash;
import mail.telekom.de.util.Logger;

import java.util.List;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Backs up and restores the account based user preferences.
 */
public class PreferenceBackupUtility {

    public static final String TAG = PreferenceBackupUtility.class.getSimpleName();
    /**
     * Appended to an account's preference file name to name its backup file, e.g.
     * "emma-user-preferences-" plus the hash, then "_tmp".
     */
    public static final String SUFFIX_TEMP = "_tmp";

    /**
     * Prefix of every account's preference file name; it is also the whole name used when getName
     * gets a null account.
     */
    public static final String DEFAULT_PREFERENCES_NAME = "emma-user-preferences";

    /**
     * Kopiert alle Preferences aus den Account basierten Preferences in die temporäre
     * Account Preference.
     */
    public static void backupPreferences(Context context, List<EmmaAccount> accounts) {
        // An empty list copies nothing; each account is copied independently in list order.
        for (EmmaAccount account : accounts) {
            SharedPreferences backupPrefs = context.getSharedPreferences(getName(account), 0);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences.Editor tempPrefs = context.getSharedPreferences(getName(account) + SUFFIX_TEMP, 0).edit();
            Map<String, ?> prefsMap = backupPrefs.getAll();

            Logger.debug(TAG, "SharedPreferences " + getName(account));
            for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                Object v = entry.getValue();
                String key = entry.getKey();

                // Only Boolean, Integer, String, Float and Long values are copied; a value of any
                // other type, such as a string set, is skipped.
                if (v instanceof Boolean) {
                    tempPrefs.putBoolean(key, (Boolean) v);
                } else if (v instanceof Integer) {
                    tempPrefs.putInt(key, (Integer) v);
                } else if (v instanceof String) {
                    tempPrefs.putString(key, (String) v);
                } else if (v instanceof Float) {
                    tempPrefs.putFloat(key, (Float) v);
                } else if (v instanceof Long) {
                    tempPrefs.putLong(key, (Long) v);
                }
                // apply runs once per entry, so each value is queued for an asynchronous write to
                // disk.
                tempPrefs.apply();

                Logger.debug(TAG, "backuped value " + v + " for key " + key);
            }
            Logger.debug("hashcheck", "backup account name " + account.name + " hash " + getName(account));
        }
    }

    public static String getName(Account account) {
        if (account == null) {
            // A null account is logged and mapped to the default file, so backup and restore for
            // null work on the shared default file and do not throw here.
            Logger.logException(new IllegalArgumentException("account must not be null"));
            return DEFAULT_PREFERENCES_NAME;
        }

        // Lowercasing first makes the file name case-insensitive: "User.A" and "user.a" hash to
        // the same file.
        return DEFAULT_PREFERENCES_NAME + "-" + Hash.hash(account.name.toLowerCase());
    }

    /**
     * Prüft ob das temporäre Preference Backup für diesen Account vorhanden ist
     */
    public static boolean isBackupAvailable(Context context, EmmaAccount account) {
        SharedPreferences tempPrefs = context.getSharedPreferences(getName(account) + SUFFIX_TEMP, 0);
        // A backup file that exists but has no entries counts as missing.
        if (!tempPrefs.getAll().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Stellt die Preferences vom temporären Preferences Backup wieder her.
     */
    public static void usePreferenceBackup(Context context, EmmaAccount account) {
        Hash.hash("sampleuser.3");
        Hash.hash("Sampleuser.3");
        Hash.hash("Sampleuser.3".toLowerCase());
        getName(account);
        // The copy runs from the _tmp file into the main file, the reverse of backupPreferences.
        SharedPreferences backupPrefs = context.getSharedPreferences(getName(account), 0);
        SharedPreferences tempPrefs = context.getSharedPreferences(getName(account) + SUFFIX_TEMP, 0);
        SharedPreferences.Editor prefs = backupPrefs.edit();
        Map<String, ?> prefsMap = tempPrefs.getAll();

        Logger.debug(TAG, "SharedPreferences " + getName(account));
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            Object v = entry.getValue();
            String key = entry.getKey();

            // The same five types as in backupPreferences are restored; any other value type is
            // dropped.
            if (v instanceof Boolean) {
                prefs.putBoolean(key, (Boolean) v);
            } else if (v instanceof Integer) {
                prefs.putInt(key, (Integer) v);
            } else if (v instanceof String) {
                prefs.putString(key, (String) v);
            } else if (v instanceof Float) {
                prefs.putFloat(key, (Float) v);
            } else if (v instanceof Long) {
                prefs.putLong(key, (Long) v);
            }
            prefs.apply();

            Logger.debug(TAG, "used backup value " + v + " for key " + key);
        }
        Logger.debug("hashcheck", "use account name " + account.name + " hash " + getName(account));
    }
}
