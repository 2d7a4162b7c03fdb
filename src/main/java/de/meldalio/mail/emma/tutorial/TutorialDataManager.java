/*
 * Loads the tutorial screens from a bundled JSON asset into a list of TutorialData, built once and
 * shared through Companion, a SingletonHolder whose creator builds the manager from a Context. The
 * constructor reads the whole asset as UTF-8, parses it with Gson into a JsonObject, then maps
 * each element of its "screens" array to a TutorialData in array order. An IOException while
 * reading escapes unchecked through sneakyThrow. The Companion also reads and writes a
 * tutorial-seen flag in private shared preferences.
 */
package de.meldalio.mail.emma.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TutorialDataManager {
    
    public static final String TUTORIAL_JSON_FILE_NAME = "tutorial_data_set.json";
    public static final String TUTORIAL_PREFERENCES = "tutorial_preferences";
    public static final String TUTORIAL_SEEN_KEY = "tutorial_seen_key";
    /**
     * The first getInstance(context) builds the manager; later calls reuse it no matter which
     * Context they pass.
     */
    public static final Companion Companion = new Companion(null);
    
    public List<TutorialData> tutorialDataList;
    
    public final List<TutorialData> getTutorialDataList() {
        return this.tutorialDataList;
    }
    
    public final void setTutorialDataList(List<TutorialData> tutorialDataList) {
        this.tutorialDataList = tutorialDataList;
    }
    
    
    /**
     * A null parse result reaches deserializeDataFromJSON, which turns it into an
     * IllegalStateException.
     */
    private final JsonObject loadJSON(Context context) {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            // read the whole asset file into the writer
            try (InputStream json = context.getResources().getAssets().open(TutorialDataManager.TUTORIAL_JSON_FILE_NAME)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(json, "UTF-8"));
                int read;
                // read returns -1 at end of stream and otherwise up to 1024 chars, and exactly
                // that many are copied each pass.
                while ((read = reader.read(buffer)) >= 0) {
                    writer.write(buffer, 0, read);
                }
            }
            String jsonString = writer.toString();
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
            return jsonObject;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    private final List<TutorialData> deserializeDataFromJSON(JsonObject jsonData) {
        List<TutorialData> tempDataList;
        if (jsonData != null) {
            // The array must be present: without the key this yields null, and the loop below then
            // throws a NullPointerException.
            JsonArray jsonScreens = jsonData.getAsJsonArray(TutorialDataManager.TutorialKey.SCREENS.getKey());
            tempDataList = new ArrayList<>();
            Gson gson = new Gson();
            
            // Array order becomes the pager's page order.
            for (JsonElement element : jsonScreens) {
                TutorialData tutorialData = gson.fromJson(element, TutorialData.class);
                tempDataList.add(tutorialData);
            }
        } else {
            tempDataList = null;
        }
        
        if (tempDataList != null) {
            return tempDataList;
        } else {
            // Null JSON ends here in an IllegalStateException, so the constructor never leaves the
            // list null.
            throw new IllegalStateException();
        }
    }
    
    public TutorialDataManager(Context context) {
        this.tutorialDataList = CollectionsKt.emptyList();
        JsonObject jsonData = this.loadJSON(context);
        this.tutorialDataList = this.deserializeDataFromJSON(jsonData);
    }
    
    /**
     * The marker is ignored; TutorialDataManagerCreator uses this constructor.
     */
    public TutorialDataManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure and T is inferred as RuntimeException at the call
        // site, so no throws clause is needed; the method never returns, and its return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
    
    public static final class Companion extends SingletonHolder<TutorialDataManager, Context> {
        public final boolean isTutorialSeen(Context context) {
            // Returns false until setTutorialSeen has stored the flag.
            SharedPreferences prefs = context.getSharedPreferences(TutorialDataManager.TUTORIAL_PREFERENCES, Context.MODE_PRIVATE);
            return prefs.getBoolean(TutorialDataManager.TUTORIAL_SEEN_KEY, false);
        }
        
        public final void setTutorialSeen(Context context) {
            // apply writes to disk asynchronously but updates the in-memory value at once, so an
            // immediate isTutorialSeen already sees true.
            context.getSharedPreferences(TutorialDataManager.TUTORIAL_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(TutorialDataManager.TUTORIAL_SEEN_KEY, true).apply();
        }
        
        public Companion() {
            // Hands the holder the creator that builds the manager on first use.
            super(TutorialDataManagerCreator.INSTANCE);
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    //keys in the tutorial JSON data
    public enum TutorialKey {
        /**
         * Key of the top-level array that lists the tutorial screens.
         */
        SCREENS("screens");
        
        public final String key;
        
        TutorialKey(String key) {
            this.key = key;
        }
        
        public final String getKey() {
            return key;
        }
    }
}
