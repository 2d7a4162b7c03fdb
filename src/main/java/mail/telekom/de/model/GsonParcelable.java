/*
 * Lets any object travel through a Parcel as two strings, its class name and its Gson JSON.
 * Reading loads the class by name and parses the JSON back into it. Each thread uses its own Gson
 * instance. If the class is unknown or the JSON won't parse, the error is logged and a wrapper
 * with a null obj is returned instead of throwing. obj must be non-null when written, because its
 * class name is taken from obj.getClass().
 */
package mail.telekom.de.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;

public class GsonParcelable implements Parcelable {

    public static final String TAG = GsonParcelable.class.getSimpleName();

    //================================================================================
    // Fields
    //================================================================================

    public static final ThreadLocal<Gson> THREAD_LOCAL_GSON = new ThreadLocal<Gson>() {
        // Called on a thread's first get(), so each thread lazily builds and then reuses one Gson.
        @Override
        public Gson initialValue() {
            return new Gson();
        }
    };

    public static final Parcelable.Creator<GsonParcelable> CREATOR = new Creator<GsonParcelable>() {

        @Override
        public GsonParcelable createFromParcel(Parcel source) {
            // Reads the class name first and then the JSON, matching the order writeToParcel
            // writes them.
            String className = source.readString();
            String json = source.readString();
            try {
                Class clazz = Class.forName(className);
                Object obj = THREAD_LOCAL_GSON.get().fromJson(json, clazz);
                return new GsonParcelable(obj);
            } catch (ClassNotFoundException e) {
                Logger.error(TAG, "Could not find class!", e);
            } catch (JsonSyntaxException e) {
                Logger.error(TAG, "Could not parse JSON to Object", e);
            }

            // Reached only after a logged failure; callers must check obj for null.
            return new GsonParcelable(null);
        }

        @Override
        public GsonParcelable[] newArray(int size) {
            return new GsonParcelable[size];
        }

    };
    public Object obj;

    private GsonParcelable(Object obj) {
        setObj(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(obj.getClass().getName());
        dest.writeString(THREAD_LOCAL_GSON.get().toJson(obj));
    }

    public final void setObj(Object obj) {
        this.obj = obj;
    }
}
