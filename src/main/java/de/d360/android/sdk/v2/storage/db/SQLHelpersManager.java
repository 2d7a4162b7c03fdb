package de.d360.android.sdk.v2.storage.db;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.SQLHelper;

import java.util.HashMap;

/**
 * Holds the SQL helpers by name, so all data sources of one database share one helper and one
 * connection. "defaultSQLHelper" opens the SDK's default database.
 */
public class SQLHelpersManager {

    public static final String DEFAULT_HELPER = "defaultSQLHelper";

    private final HashMap<String, SQLHelper> helpers = new HashMap<String, SQLHelper>();

    private static class InstanceHolder {
        private static final SQLHelpersManager instance = new SQLHelpersManager();
    }

    public static SQLHelpersManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the helper registered under the name. The default helper is made on its first use
     * with the application context; any other name gives null until it is added.
     */
    public synchronized SQLHelper getHelper(String name) {
        SQLHelper helper = helpers.get(name);
        if (helper == null && DEFAULT_HELPER.equals(name) && D360SdkCore.getApplicationContext() != null) {
            helper = new SQLHelper(D360SdkCore.getApplicationContext());
            helpers.put(name, helper);
        }
        return helper;
    }
}
