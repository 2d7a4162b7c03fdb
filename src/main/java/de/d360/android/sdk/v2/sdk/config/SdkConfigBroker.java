/*
 * Persists named SDK configuration sections in separate private SharedPreferences files and reads
 * them back as JSON. Each section maps to a file name and to a structure. A singular section
 * stores one payload, its transport source and id, and created and updated timestamps as separate
 * preference keys. A plural section stores one JSON object under the section name, whose members
 * are records keyed by caller-chosen strings. Each persistConfiguration overload first reads the
 * current record to keep its creation time, builds a new record, and writes it only when the
 * section's structure matches that overload. Preference files are opened lazily and cached per
 * section in this instance.
 */
package de.d360.android.sdk.v2.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigBroker {

    /**
     * Used only to open the section preference files.
     */
    private Context mContext;
    /**
     * Cache of opened preference files, filled on first access by getConfigFile.
     */
    private HashMap<ConfigSection, SharedPreferences> mPreferencesFile = new HashMap<ConfigSection, SharedPreferences>();
    /**
     * Only sections listed here get a file; for any other section getConfigFile returns null.
     */
    private HashMap<ConfigSection, String> mSectionFilenames = new HashMap<ConfigSection, String>() {{
        this.put(ConfigSection.INDIRECT_OPEN, ConfigSectionFileName.INDIRECT_OPEN);
        this.put(ConfigSection.BUSINESS_SESSION, ConfigSectionFileName.BUSINESS_SESSION);
        this.put(ConfigSection.EVENTS_PACK, ConfigSectionFileName.EVENTS_PACK);
        this.put(ConfigSection.BANNER_CONFIG, ConfigSectionFileName.BANNER_CONFIG);
    }};
    /**
     * A section missing here resolves to UNKNOWN, which both persist overloads reject and for
     * which getConfigSection returns null.
     */
    private HashMap<ConfigSection, ConfigStructureType> mSectionStructureTypes = new HashMap<ConfigSection, ConfigStructureType>() {{
        put(ConfigSection.BANNER_CONFIG, ConfigStructureType.PLURAL);
        put(ConfigSection.BUSINESS_SESSION, ConfigStructureType.SINGULAR);
        put(ConfigSection.EVENTS_PACK, ConfigStructureType.SINGULAR);
        put(ConfigSection.INDIRECT_OPEN, ConfigStructureType.SINGULAR);
    }};

    public SdkConfigBroker(Context context) {
        mContext = context;
    }

    /**
     * Singular overload: getConfigSection(section) supplies the earlier record, so its createdAt
     * is carried over. The structure check decides the outcome, so a plural or unknown section is
     * only logged.
     */
    public void persistConfiguration(ConfigSection section,
                                     String transportMachanism, String transportId,
                                     JSONObject payload) {
        JSONObject newSingularConfig = createNewSingularConfig(getConfigSection(section),
                transportMachanism, transportId, payload);
        if (newSingularConfig.length() > 0 && getStructureType(section) == ConfigStructureType.SINGULAR) {
            extractAndSaveSingularConfig(section, newSingularConfig);
        } else {
            D360Logger.e("(SdkConfigBroker#persistConfiguration()) This method is not " +
                    "considered to saving plural structures");
        }
    }

    /**
     * Plural overload: only the entry stored under key is read back, so each key keeps its own
     * createdAt, and the new record replaces that one entry inside the section object.
     */
    public void persistConfiguration(ConfigSection section,
                                     String transportMachanism, String transportId,
                                     String key, JSONObject payload) {
        JSONObject newSingularConfig = createNewSingularConfig(getConfigSection(section, key),
                transportMachanism, transportId, payload);
        if (newSingularConfig.length() > 0 && getStructureType(section) == ConfigStructureType.PLURAL) {
            savePluralConfig(section, newSingularConfig, key);
        } else {
            D360Logger.e("(SdkConfigBroker#persistConfiguration()) This method is not " +
                    "considered to saving singular structures");
        }
    }

    /**
     * Returns the singular record or the whole plural object; UNKNOWN matches neither case and
     * yields null.
     */
    public JSONObject getConfigSection(ConfigSection section) {
        SharedPreferences sp = getConfigFile(section);

        JSONObject formattedJSOn = null;

        ConfigStructureType structureType = getStructureType(section);
        switch (structureType) {
            case SINGULAR:
                formattedJSOn = populateSingularConfigValuesToJsonObject(sp);
                break;
            case PLURAL:
                formattedJSOn = populatePluralConfigValuesToJsonObject(sp, section);
                break;
        }

        return formattedJSOn;
    }

    /**
     * Returns one keyed record of a plural section, or null when the file, the section object or
     * the key is missing, or when the entry is not an object.
     */
    public JSONObject getConfigSection(ConfigSection section, String key) {
        return populateSingleObjectFromPluralConfigToJsonObject(getConfigFile(section), section, key);
    }

    /**
     * Opens the file on first use and reuses it afterwards; returns null for a section with no
     * file name.
     */
    private SharedPreferences getConfigFile(ConfigSection section) {
        SharedPreferences sp = null;

        if (mSectionFilenames.containsKey(section)) {
            if (mPreferencesFile.containsKey(section)) {
                sp = mPreferencesFile.get(section);
            } else {
                sp = mContext.getSharedPreferences(mSectionFilenames.get(section),
                        Context.MODE_PRIVATE);
                mPreferencesFile.put(section, sp);
            }
        }

        return sp;
    }

    /**
     * Loads configuration saved in given {@link SharedPreferences} of a {@link ConfigSection}
     * and returns JSON object with:
     * <ul>
     * <li>
     * {@link ConfigFileField#CREATED_AT_TIMESTAMP_SECONDS}
     * </li>
     * <li>
     * {@link ConfigFileField#UPDATED_AT_TIMESTAMP_SECONDS}
     * </li>
     * <li>
     * {@link ConfigFileField#LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE}
     * </li>
     * <li>
     * {@link ConfigFileField#LAST_UPDATE_TRANSPORT_MECHANISM_ID}
     * </li>
     * <li>
     * {@link ConfigFileField#PAYLOAD}
     * </li>
     * </ul>
     * <p>
     * {@link ConfigFileField#PAYLOAD} object will be formatted as JSON object.
     */
    private JSONObject populateSingularConfigValuesToJsonObject(SharedPreferences sp) {
        JSONObject formattedJSONObject = null;
        if (sp != null) {
            String unformattedJSONObject = sp.getString(ConfigFileField.PAYLOAD, null);
            String lastUpdateTransportMechanismSource = sp.getString(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE,
                    null);
            String lastUpdateTransportMechanismId = sp.getString(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID,
                    null);
            long createdAt = sp.getLong(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS, 0);
            long updatedAt = sp.getLong(ConfigFileField.UPDATED_AT_TIMESTAMP_SECONDS, 0);

            // Without a stored payload the whole section reads as null, even if other keys exist;
            // missing timestamps default to 0.
            if (unformattedJSONObject != null) {
                formattedJSONObject = new JSONObject();
                try {
                    // If the stored payload text is not valid JSON, the method returns the empty
                    // object created above rather than null.
                    formattedJSONObject.put(ConfigFileField.PAYLOAD,
                            new JSONObject(unformattedJSONObject));
                    formattedJSONObject.put(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE,
                            lastUpdateTransportMechanismSource);
                    formattedJSONObject.put(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID,
                            lastUpdateTransportMechanismId);
                    formattedJSONObject.put(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS, createdAt);
                    formattedJSONObject.put(ConfigFileField.UPDATED_AT_TIMESTAMP_SECONDS, updatedAt);
                } catch (JSONException exception) {
                    D360Logger.e("(SdkConfigBroker#populateSingularConfigValuesToJsonObject()) " +
                            "Unable to create proper JSON object from " +
                            "data persisted in file");
                }
            }
        }

        return formattedJSONObject;
    }

    private JSONObject populatePluralConfigValuesToJsonObject(SharedPreferences sp, ConfigSection section) {
        // The plural object is stored under the section's name from toString, for example
        // "bannerConfig"; a missing or unparsable value gives null.
        if (sp != null && sp.contains(section.toString())) {
            String jsonStringPayload = sp.getString(section.toString(), null);
            JSONObject jsonObjectPayload;
            if (jsonStringPayload != null) {
                try {
                    jsonObjectPayload = new JSONObject(jsonStringPayload);
                    return jsonObjectPayload;
                } catch (JSONException e) {
                    D360Logger.e("(SdkConfigBroker#populatePluralConfigValuesToJsonObject()) " +
                            "Can't parse JSON object stored " +
                            "in SharedPreferences!"
                    );
                }
            }
        }

        return null;
    }

    private JSONObject populateSingleObjectFromPluralConfigToJsonObject(SharedPreferences sharedPreferences, ConfigSection section, String key) {
        JSONObject pluralConfigJsonObject = populatePluralConfigValuesToJsonObject(sharedPreferences, section);
        JSONObject resultJsonPayload = null;

        // getJSONObject throws when the entry is not an object, which leaves the result null.
        if (pluralConfigJsonObject != null && pluralConfigJsonObject.has(key)) {
            try {
                resultJsonPayload = pluralConfigJsonObject.getJSONObject(key);
            } catch (JSONException e) {
                D360Logger.e("(SdkConfigBroker#populateSingleObjectFromPluralConfigToJsonObject()) " +
                                "Can't get JSON object for key: " + key + ". " +
                                "Message: " + e.getMessage()
                );
            }
        }

        return resultJsonPayload;
    }

    /**
     * Returns JSON object with:
     * <ul>
     * <li>
     * {@link ConfigFileField#UPDATED_AT_TIMESTAMP_SECONDS} given by {@link D360Time#currentTimestampSeconds()}
     * </li>
     * <li>
     * {@link ConfigFileField#PAYLOAD} given by <code>payload</code>
     * </li>
     * </ul>
     * If previous configuration saved into file by given {{@link ConfigSection}} value
     * also contains {@link ConfigFileField#CREATED_AT_TIMESTAMP_SECONDS} field, value is
     * saved with new JSON object properties.
     * <p>
     * If not, field is set to be equal to {@link ConfigFileField#UPDATED_AT_TIMESTAMP_SECONDS} value.
     */
    private JSONObject createNewSingularConfig(JSONObject lastConfiguration,
                                               String lastUpdateTransportMechanismSource,
                                               String lastUpdateTransportMechanismId,
                                               JSONObject payload) {
        long updatedAt = D360Time.currentTimestampSeconds();
        JSONObject newConfiguration = new JSONObject();
        try {
            newConfiguration.put(ConfigFileField.PAYLOAD, payload);
            newConfiguration.put(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE,
                    lastUpdateTransportMechanismSource);
            newConfiguration.put(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID,
                    lastUpdateTransportMechanismId);
            newConfiguration.put(ConfigFileField.UPDATED_AT_TIMESTAMP_SECONDS, updatedAt);
        } catch (JSONException exception) {
            D360Logger.e("(SdkConfigBroker#createNewSingularConfig()) " +
                    "Incorrectly constructed JSON structure for persisting");
        }

        // For the plural overload lastConfiguration is the keyed entry, so the creation time
        // carried over belongs to that key alone.
        try {
            if (lastConfiguration != null &&
                    lastConfiguration.has(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS)) {
                newConfiguration.put(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS,
                        lastConfiguration.getLong(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS));
            }
        } catch (JSONException e) {
            D360Logger.i("(SdkConfigBroker#createNewSingularConfig()) " +
                    "Incorrect JSON object discovered when " +
                    "trying to get last config");
        }

        // Example: a first save at t=500 stores createdAt 500 and updatedAt 500; a later save at
        // t=900 keeps createdAt 500 and sets updatedAt 900.
        if (!newConfiguration.has(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS)) {
            try {
                newConfiguration.put(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS, updatedAt);
            } catch (JSONException exception) {
                D360Logger.e("(SdkConfigBroker#createNewSingularConfig()) " +
                        "Can't save CREATED_AT value");
            }
        }

        return newConfiguration;
    }

    /**
     * Writes each record field under its own preference key, and only when a payload object could
     * be read.
     */
    private void extractAndSaveSingularConfig(ConfigSection section, JSONObject jsonData) {
        SharedPreferences sp = getConfigFile(section);

        String lastUpdateTransportMechanismSource = null;
        String lastUpdateTransportMechanismId = null;

        JSONObject payload = null;
        long updatedAt = 0;
        long createdAt = 0;

        // Fields are read in this order; if one fails, the fields after it stay null or 0, while a
        // payload read before the failure still causes the record to be written.
        try {
            payload = (jsonData.has(ConfigFileField.PAYLOAD)) ?
                    jsonData.getJSONObject(ConfigFileField.PAYLOAD) :
                    null;
            lastUpdateTransportMechanismSource = (jsonData.has(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE)) ?
                    jsonData.getString(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE) :
                    null;
            lastUpdateTransportMechanismId = (jsonData.has(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID)) ?
                    jsonData.getString(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID) :
                    null;
            createdAt = (jsonData.has(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS)) ?
                    jsonData.getLong(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS) :
                    0;
            updatedAt = (jsonData.has(ConfigFileField.UPDATED_AT_TIMESTAMP_SECONDS)) ?
                    jsonData.getLong(ConfigFileField.UPDATED_AT_TIMESTAMP_SECONDS) :
                    0;
        } catch (JSONException e) {
            D360Logger.e("(SdkConfigBroker#extractAndSaveSingularConfig()) Can't create proper " +
                    "values from given JSON object");
        }

        if (sp != null && payload != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ConfigFileField.PAYLOAD, payload.toString());
            editor.putString(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE,
                    lastUpdateTransportMechanismSource);
            editor.putString(ConfigFileField.LAST_UPDATE_TRANSPORT_MECHANISM_ID,
                    lastUpdateTransportMechanismId);
            editor.putLong(ConfigFileField.CREATED_AT_TIMESTAMP_SECONDS, createdAt);
            editor.putLong(ConfigFileField.UPDATED_AT_TIMESTAMP_SECONDS, updatedAt);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getConfigSection already sees the new record.
            editor.apply();
        }
    }

    /**
     * Performs a read-modify-write of the whole section object; records under other keys are
     * preserved.
     */
    private void savePluralConfig(ConfigSection section, JSONObject payload, String key) {
        SharedPreferences sp = getConfigFile(section);
        String jsonStringPayload = sp.getString(section.toString(), null);
        JSONObject jsonObjectPayload = null;

        // If the existing text cannot be parsed, jsonObjectPayload stays null and the stored value
        // is left untouched.
        if (jsonStringPayload != null) {
            try {
                jsonObjectPayload = new JSONObject(jsonStringPayload);
            } catch (JSONException exception) {
                D360Logger.e("(SdkConfigBroker#savePluralConfig()) Can't create JSON Object " +
                        "with config value payload. Message: " + exception.getMessage());
            }
        } else {
            jsonObjectPayload = new JSONObject();
        }

        boolean canSaveChanges = false;

        if (jsonObjectPayload != null) {
            try {
                // put replaces any record already stored under the same key.
                jsonObjectPayload.put(key, payload);
                canSaveChanges = true;
            } catch (JSONException e) {
                D360Logger.e("(SdkConfigBroker#savePluralConfig()) Can't put key-value pair " +
                        "to JSO Object. " +
                        "Key: " + key + ", value: " + payload + ". " +
                        "Message: " + e.getMessage());
            }
        }

        if (canSaveChanges) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(section.toString(), jsonObjectPayload.toString());
            editor.apply();
        }
    }

    /**
     * Sections not registered in mSectionStructureTypes are reported as UNKNOWN.
     */
    private ConfigStructureType getStructureType(ConfigSection section) {
        ConfigStructureType convertedStructureType = ConfigStructureType.UNKNOWN;

        if (mSectionStructureTypes.containsKey(section)) {
            convertedStructureType = mSectionStructureTypes.get(section);
        }

        return convertedStructureType;
    }

    private enum ConfigStructureType {
        UNKNOWN, SINGULAR, PLURAL
    }

    /**
     * Preference file names per section, each built on PREFIX; a changed name makes
     * getSharedPreferences open a different file.
     */
    public interface ConfigSectionFileName {

        public static final String PREFIX = "_360dialog_";
        public static final String INDIRECT_OPEN = PREFIX + "indirectOpen";
        public static final String BUSINESS_SESSION = PREFIX + "businessSession";
        public static final String EVENTS_PACK = PREFIX + "eventsPack";
        public static final String BANNER_CONFIG = PREFIX + "bannerConfig";

    }

    /**
     * Sections of configuration for keep separation of SDK configuration
     */
    public enum ConfigSection {
        INDIRECT_OPEN("indirectOpen"),
        BUSINESS_SESSION("businessSession"),
        EVENTS_PACK("eventsPack"),
        BANNER_CONFIG("bannerConfig"),;

        private final String mName;

        private ConfigSection(String name) {
            mName = name;
        }

        /**
         * Exact, case-sensitive comparison with the short name; null never matches.
         */
        public boolean equalsName(String otherName) {
            return (otherName != null && mName.equals(otherName));
        }

        /**
         * The short name is also the preference key of plural sections, so changing it hides
         * plural data that is already stored.
         */
        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Keys used both as preference keys in singular files and as member names of the JSON records.
     */
    public interface ConfigFileField {
        public static final String PAYLOAD = "payload";

        public static final String CREATED_AT_TIMESTAMP_SECONDS = "createdAt:timestamp:seconds";
        public static final String UPDATED_AT_TIMESTAMP_SECONDS = "updatedAt:timestamp:seconds";

        public static final String LAST_UPDATE_TRANSPORT_MECHANISM_SOURCE = "lastUpdate:transportMechanism:src";
        public static final String LAST_UPDATE_TRANSPORT_MECHANISM_ID = "lastUpdate:transportMechanism:id";
    }

    /**
     * Named transport source strings; the persist methods store whatever source string they are
     * given.
     */
    public interface LastUpdateTransportMechanism {
        public static final String PUSH = "push";
        public static final String ANNOUNCER = "announcer";
        public static final String UNKNOWN = "unknown";
    }
}
