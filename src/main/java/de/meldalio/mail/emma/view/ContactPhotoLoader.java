/*
 * Loads contact photos from the Android contacts provider for email addresses, either in the
 * background as a support-library loader or synchronously for one address. The background path
 * runs getBitmaps, which finds email data rows matching any of the addresses, collects their photo
 * IDs and passes them to queryContactImages to fetch and decode the photo blobs in one more query.
 * The synchronous path, getBitmapSynchronous, uses the email lookup URI for a single address and
 * decodes each photo it finds through queryContactImageSynchronous. Query failures are logged or
 * swallowed, so callers get an empty list or null rather than an exception.
 */
package de.meldalio.mail.emma.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactPhotoLoader extends AsyncTaskLoader<List<Bitmap>> {

    public final Context context;
    /**
     * Private copy of the caller's array and never null; an empty array means there are no
     * addresses.
     */
    public final String[] emailAddresses;
    /**
     * Only stored and returned by getContainerLayoutId; loading never reads it.
     */
    public final int containerLayoutId;

    public static Bitmap loadBitmapSynchronous(Context context, String emailAddress) {
        return getBitmapSynchronous(context, emailAddress);
    }

    /**
     * Fetches the Photo.PHOTO blob of the data row whose _ID equals imageDataRow and decodes it.
     * An ID of 0 returns null at once without querying the provider, and a missing row or a null
     * blob also gives null.
     */
    public static Bitmap queryContactImageSynchronous(Context context, int imageDataRow) {
        if (imageDataRow == 0) {
            return null;
        }

        byte[] imageBytes = null;
        try (Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.Data._ID + "=?",
                new String[]{Integer.toString(imageDataRow)}, null)) {
            if (c != null && c.moveToFirst()) {
                imageBytes = c.getBlob(0);
            }
        }
        if (imageBytes != null) {
            // BitmapFactory returns null for bytes it cannot decode, so callers must handle null
            // even when a blob was found.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } else {
            return null;
        }
    }

    public ContactPhotoLoader(Context context, String[] emailAddresses, int containerLayoutId) {
        super(context);

        this.context = context;

        // The array is copied so that later changes by the caller do not alter what
        // loadInBackground queries.
        if (emailAddresses == null)
            this.emailAddresses = new String[0];
        else
            this.emailAddresses = Arrays.copyOf(emailAddresses, emailAddresses.length);

        this.containerLayoutId = containerLayoutId;
    }

    @Override
    public void onStartLoading() {
        // Every start forces a fresh load; no earlier result is delivered from a cache here.
        forceLoad();
    }

    @Override
    public List<Bitmap> loadInBackground() {
        List<Bitmap> bitmapDrawables = getBitmaps(emailAddresses);

        return bitmapDrawables;
    }

    public int getContainerLayoutId() {
        return containerLayoutId;
    }

    /**
     * Blocks the calling thread for the lookup query plus one photo query for each matching row.
     */
    public static Bitmap getBitmapSynchronous(Context context, String emailAddress) {
        Bitmap b = null;

        Logger.debug("bitmaps", "Loading bitmap for " + emailAddress);

        ContentResolver cr = context.getContentResolver();

        Cursor cur = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(emailAddress));

            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Contactables.PHOTO_ID};
            // Without the READ_CONTACTS permission the query throws SecurityException; it is
            // logged, cur stays null and the method returns null.
            cur = cr.query(uri, projection, null, null, null);
        } catch (SecurityException e) {
            Logger.e(ContactPhotoLoader.class.getSimpleName(), "SecurityException when loading the contact photo. Probably READ_CONTACTS permission is not granted?", e);
        }

        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    int photoId = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_ID));

                    // Each row overwrites b, so the result comes from the last matching row, even
                    // when that row's photo ID is 0 and yields null.
                    b = queryContactImageSynchronous(context, photoId);
                }
            } catch (Exception e) {
                // a failed lookup returns the photo found so far
            } finally {
                cur.close();
            }
        }

        return b;
    }

    /**
     * Builds one IN selection with a placeholder for each address and passes the addresses as
     * selection arguments, so they are bound rather than spliced into the SQL; for example, three
     * addresses give data1 IN (?,?,?).
     */
    private List<Bitmap> getBitmaps(String[] emailAddresses) {
        List<Bitmap> bitmapDrawables = new ArrayList<Bitmap>();

        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Contactables.PHOTO_ID, ContactsContract.CommonDataKinds.Email.DATA1};

        String[] qMarks = new String[emailAddresses.length];

        Arrays.fill(qMarks, "?");

        Cursor cur = null;
        try {

            String query = ContactsContract.CommonDataKinds.Email.DATA1 + " IN (" + TextUtils.join(",", qMarks) + ")";

            Logger.debug("bitmaps", "Query = " + query);

            for (int i = 0, l = emailAddresses.length; i < l; i++) {
                Logger.debug("bitmaps", "   ->" + emailAddresses[i]);
            }

            cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Email.DATA1 + " IN (" + TextUtils.join(",", qMarks) + ")", emailAddresses, null);

            List<String> photoIds = new ArrayList<>();

            if (cur != null) {
                // Caps how many photo IDs are collected. a is tested before it is decremented, so
                // the checks see 15 down to 0 without breaking, and the 17th row breaks after its
                // ID has been added, giving at most 17 IDs.
                int a = 15;
                while (cur.moveToNext()) {
                    int photoId = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_ID));

                    photoIds.add(String.valueOf(photoId));

                    if (a-- < 0) {
                        break;
                    }
                }

                // The returned list follows the provider's order of photo rows, not the order of
                // emailAddresses. Duplicate photo IDs match only one row in the IN clause, so the
                // list size can differ from the number of addresses.
                bitmapDrawables = queryContactImages(photoIds);
            } else {
                Logger.debug(ContactPhotoLoader.class.getSimpleName(), "The cursor is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return bitmapDrawables;
    }

    /**
     * Fetches every photo blob in one query on Data._ID; a row with a null blob adds a null entry,
     * so that row still takes a slot in the list.
     */
    private List<Bitmap> queryContactImages(List<String> photoIds) {
        List<Bitmap> contactImages = new ArrayList<Bitmap>();

        String[] qMarks = new String[photoIds.size()];

        Arrays.fill(qMarks, "?");

        try (Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.Data._ID + " IN (" + TextUtils.join(",", qMarks) + ")",
                photoIds.toArray(new String[photoIds.size()]), null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    byte[] imageBytes = c.getBlob(0);

                    if (imageBytes != null) {
                        contactImages.add(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    }
                    else {
                        contactImages.add(null);
                    }
                }
            }
        }

        return contactImages;
    }
}
