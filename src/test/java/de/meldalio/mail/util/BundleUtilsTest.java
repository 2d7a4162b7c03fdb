/*
 * Checks two Bundle helpers under Robolectric: a SparseIntArray written with putSparseIntArray
 * comes back from getSparseIntArray with the same keys and values, and getString hands back the
 * caller's default for a missing key, a key stored as null, or a null Bundle.
 */
package de.meldalio.mail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.util.SparseIntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleUtilsTest {

  @Test
  public void sparseIntArrayRoundTripsThroughABundle() {
    SparseIntArray array = new SparseIntArray();
    array.put(3, 30);
    array.put(7, 70);
    Bundle bundle = new Bundle();
    // Writes keys 3 and 7, so a read size of 2 shows that no entry is lost or added on the way
    // through the Bundle.
    BundleUtils.putSparseIntArray(bundle, "counts", array);

    SparseIntArray read = BundleUtils.getSparseIntArray(bundle, "counts");

    assertEquals(2, read.size());
    assertEquals(30, read.get(3));
    assertEquals(70, read.get(7));
    // A key that was never written reads back as null, not as an empty array.
    assertNull(BundleUtils.getSparseIntArray(bundle, "missing"));
  }

  @Test
  public void stringFallsBackToTheDefaultForMissingOrNullValues() {
    Bundle bundle = new Bundle();
    // The key is present but holds null, and the assertion below expects the same default as for
    // an absent key.
    bundle.putString("empty", null);
    bundle.putString("name", "value");

    assertEquals("value", BundleUtils.getString(bundle, "name", "default"));
    assertEquals("default", BundleUtils.getString(bundle, "empty", "default"));
    assertEquals("default", BundleUtils.getString(bundle, "missing", "default"));
    // A null Bundle gives the default instead of throwing.
    assertEquals("default", BundleUtils.getString(null, "name", "default"));
  }
}
