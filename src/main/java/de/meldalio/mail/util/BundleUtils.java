/*
 * Helpers that read values from a Bundle and fall back to a default when the bundle, the key or
 * the value is missing; a SparseIntArray is stored and read through ParcelableUtils.
 */
package de.meldalio.mail.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public final class BundleUtils {
  private BundleUtils() {
  }

  public static <T extends Parcelable> List<T> getParcelableArrayList(Bundle pBundle, String pKey) {
    List<T> data;
    // A null bundle, a missing key or a stored null all give a new empty list, so callers never
    // get null.
    if (pBundle == null || !pBundle.containsKey(pKey)) {
      data = new ArrayList<T>();
    } else {
      data = pBundle.getParcelableArrayList(pKey);
      if (data == null) {
        data = new ArrayList<T>(0);
      }
    }
    return data;
  }
  public static String getString(Bundle pArgs, String pKey, String pDefaultValue) {
    // The default is returned when the bundle is null, the key is absent or the stored value is
    // null.
    String result = pArgs != null && pArgs.containsKey(pKey) && pArgs.getString(pKey) != null ? pArgs.getString(pKey) : pDefaultValue;
    return result;
  }
  
  public static void putSparseIntArray(Bundle bundle, String key, SparseIntArray array) {
    bundle.putParcelable(key, ParcelableUtils.toParcelable(array));
  }
  
  public static SparseIntArray getSparseIntArray(Bundle bundle, String key) {
    SparseIntArray array = null;
    // Returns null, not an empty array, when the bundle or key is missing; otherwise a new array
    // is filled from the stored parcelable.
    if (bundle != null && bundle.containsKey(key)) {
      array = new SparseIntArray();
      ParcelableUtils.readSparseIntArray(bundle.getParcelable(key), array);
    }
    return array;
  }
}
