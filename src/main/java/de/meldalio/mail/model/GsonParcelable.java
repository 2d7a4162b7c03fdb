package de.meldalio.mail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.login.util.LogWrapper;

/**
 * A wrapper class which makes objects parcelable by writing them as JSON with Gson,
 * together with their class name.
 * The actual object is stored in the internal obj variable.
 *
 */
public class GsonParcelable implements Parcelable {
    
    private static final String TAG = GsonParcelable.class.getSimpleName();
    
    /**
     * Each thread gets its own Gson instance, created on its first get().
     */
    private static final ThreadLocal<Gson> THREAD_LOCAL_GSON = new ThreadLocal<Gson>() {
        @Override
        protected Gson initialValue() {
            return new Gson();
        }
    };

    private Object obj;

    /**
     * Instances are created only by CREATOR.
     */
    private GsonParcelable(final Object serializableObject) {
        setObject(serializableObject);
    }

    public Object getObject() {
        return obj;
    }

    /**
     * Sets the internal obj variable
     *
     * @param obj
     */
    private void setObject(final Object obj) {
        this.obj = obj;
    }

    /**
     * Provides method to avoid casting a "GsonParcelable"
     * 
     * @param <T> expected type of the wrapped object
     * @return Casted object
     */
    public <T> T getObj() {
        T result = null;
        try {
            result = (T) obj;
        } catch (ClassCastException ex) {
            LogWrapper.e(TAG, "Exception is handled by returning null", ex);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The class name is written before the JSON, and createFromParcel reads them in that
        // order. A null obj throws NullPointerException here.
        dest.writeString(obj.getClass().getName());
        dest.writeString(THREAD_LOCAL_GSON.get().toJson(obj));
    }

    public static final Parcelable.Creator<GsonParcelable> CREATOR = new Parcelable.Creator<GsonParcelable>() {
        @Override
        public GsonParcelable createFromParcel(final Parcel in) {
            String dataClassType = in.readString();
            String json = in.readString();
            Object object = null;
            try {
                // The class is looked up by its full name, so it must be loadable under that name
                // when unparcelling.
                Class<?> dataObjectClass = Class.forName(dataClassType);
                object = THREAD_LOCAL_GSON.get().fromJson(json, dataObjectClass);
                return new GsonParcelable(object);
            } catch (ClassNotFoundException ex) {
                LogWrapper.e(TAG, "Could not find class!", ex);
            } catch (JsonSyntaxException ex) {
                LogWrapper.e(TAG, "Could not parse JSON to Object", ex);
            }
            // An unknown class or bad JSON gives a wrapper holding null instead of an exception,
            // so callers must check for null.
            return new GsonParcelable(null);
        }

        @Override
        public GsonParcelable[] newArray(final int size) {
            return new GsonParcelable[size];
        }
    };

}
