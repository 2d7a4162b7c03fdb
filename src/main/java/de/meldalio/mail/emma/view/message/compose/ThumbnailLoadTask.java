package de.meldalio.mail.emma.view.message.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import de.meldalio.mail.util.ImageUtils;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import mail.telekom.de.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asynchronously loads the contents of a thumbnail in a background thread.
 */
public final class ThumbnailLoadTask extends AsyncTask<ComposeAttachmentItem, Void, Bitmap> {

    public static final String TAG = ThumbnailLoadTask.class.getSimpleName();

    /**
     * Both sizes are used as divisors, so they must be positive; zero throws ArithmeticException
     * during the decode setup.
     */
    public interface LoadThumbnailCallback {
        int getThumbnailWidth();

        int getThumbnailHeight();

        /**
         * Runs on the main thread and receives null when every loading path fails.
         */
        void onLoadThumbnailFinished(Bitmap bitmap);
    }

    // The content resolver used to open the thumbnail using its URI
    public final ContentResolver resolver;

    // The listener that should be informed if finished, canceled, or failed
    public final LoadThumbnailCallback mListener;

    public final OnAttachmentThumbnailLoadErrorListener errorListener;

    // Defines the thumbnail size that should be used
    public static final int THUMB_IMG_KIND = MediaStore.Images.Thumbnails.MINI_KIND;
    public static final int THUMB_VID_KIND = MediaStore.Video.Thumbnails.MINI_KIND;

    /**
     * errorListener may be null, but listener is dereferenced during decoding, so it must not be.
     */
    public ThumbnailLoadTask(LoadThumbnailCallback listener, OnAttachmentThumbnailLoadErrorListener errorListener, Context context) {
        mListener = listener;
        resolver = context.getContentResolver();
        this.errorListener = errorListener;
    }

    /**
     * The background task started via AsyncTask().
     */
    @Override
    public Bitmap doInBackground(ComposeAttachmentItem... params) {

        // get the attachment item
        ComposeAttachmentItem item = params[0];

        // get the content URI from the model
        Uri uri = Uri.parse(item.getUri());

        Bitmap bitmap = null;
        // Only media store URIs try the prebuilt thumbnail; other authorities go straight to
        // decoding the content.
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            if (ImageUtils.isImageMimeType(item.getMimeType())) {
                bitmap = loadBitmapMediaStoreImage(uri);
            } else if (ImageUtils.isVideoMimeType(item.getMimeType())) {
                bitmap = loadBitmapMediaStoreVideo(uri);
            }
        }

        // Also reached for media store items that are neither image nor video, or whose lookup
        // returned null.
        if (bitmap == null) {
            // In case we could not load the thumbnail from media store, try to load a scaled bitmap from the uri
            item.prepareThumbnailLoad();
            bitmap = loadBitmap(uri);
        }

        // On failure the item keeps whatever thumbnail it had before.
        if (bitmap != null) {
            // Save a copy of the thumbnail for later
            params[0].setThumbnail(bitmap);
        }

        return bitmap;
    }

    /**
     * This method rotates the given bitmap to the given orientation in degree.
     *
     * @param orientation The orientation the bitmap has in degree (e.g. 90°, 180°, 0°)
     * @param bitmap      The bitmap that should be transformed
     * @return The corrected bitmap
     */
    private Bitmap getBitmapCorrectOrientation(int orientation, Bitmap bitmap) {

        if (bitmap != null) {
            if (orientation != 0) {

                // Rotate bitmap if neccessary
                Matrix matrix = new Matrix();
                // Angles of 90 or 270 swap the width and height of the result.
                matrix.postRotate(orientation);

                Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may hand back the same instance when nothing changes; recycling it
                // then would return a recycled bitmap.
                if (bmRotated != bitmap) {
                    bitmap.recycle();
                }

                return bmRotated;
            }
        }

        return bitmap;
    }

    /**
     * Creates the (initial) {@link android.graphics.BitmapFactory.Options} object and returns it.
     * Note: By default, inJustDecodeBounds is set to true, indicating that the image is not decoded but only the bounds
     * are loaded.
     * <p/>
     * By default, inDensity is set to {@link android.util.DisplayMetrics#DENSITY_LOW} (see also
     * {@link BitmapFactory.Options#inDensity}
     *
     * @return The options object
     */
    private BitmapFactory.Options getBitmapOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inDensity = DisplayMetrics.DENSITY_LOW;

        return options;
    }

    /**
     * Gets the degrees the bitmap has to be rotated.
     *
     * @param imageUri The uri to the bitmap
     * @return The amount of degrees
     */
    private int getOrientation(Uri imageUri) {

        if (imageUri == null) {
            return 0;
        }

        InputStream inStream = null;
        try {
            // A separate stream is opened for the orientation, so the content is read once here
            // and again for decoding.
            inStream = resolver.openInputStream(imageUri);
            return ImageUtils.getOrientation(inStream, (long) -1);
        } catch (FileNotFoundException e) {
            // ignore malformed uris
            return 0;
        } catch (SecurityException e) {
            Logger.warn(TAG, "failed to open Stream", e);
            return 0;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    // this is ok
                    Logger.warn(TAG, "Error can be ignored", e);
                }
            }
        }
    }

    /**
     * This method loads the bitmap from a given uri.
     *
     * @param imageUri The uri of the bitmap a bitmap should be loaded from.
     * @return The loaded bitmap
     */
    private Bitmap loadBitmap(Uri imageUri) {

        if (imageUri == null) {
            return null;
        }

        // Orientation is read before the descriptor is opened; a failure there just yields 0 and
        // no rotation.
        int orientation = getOrientation(imageUri);

        // We open a file descriptor to load the thumbnail
        AssetFileDescriptor assetFile = null;
        try {
            assetFile = resolver.openAssetFileDescriptor(imageUri, "r");
            // Cancellation is checked before each costly decode so a cancelled task stops early.
            if (isCancelled() || assetFile == null) {
                return null;
            }

            // Get initial options and extract original image properties
            BitmapFactory.Options options = getBitmapOptions();
            // With inJustDecodeBounds still true, this pass only fills in the source dimensions.
            BitmapFactory.decodeFileDescriptor(assetFile.getFileDescriptor(), null, options);

            // A value of -1 means the header could not be decoded; the method then falls through
            // to return null.
            if (!isCancelled() && !(options.outWidth == -1 || options.outHeight == -1)) {

                // This clears inJustDecodeBounds, so the second decode of the same descriptor
                // produces pixels.
                setSizeToBitmapOptions(options);

                // Now that the size is set in the options, we load the original bitmap now and
                // rotate it if necessary
                return getBitmapCorrectOrientation(orientation, BitmapFactory.decodeFileDescriptor(assetFile.getFileDescriptor(), null, options));
            }
        } catch (FileNotFoundException e) {
            // ignore malformed uris
            return null;
        } catch (SecurityException e) {
            Logger.warn(TAG, "failed to open Stream", e);
            return null;
        } finally {
            if (assetFile != null) {
                try {
                    assetFile.close();
                } catch (IOException e) {
                    // ignore, is ok
                    Logger.warn(TAG, "Error can be ignored", e);
                }
            }
        }
        // Reached when cancelled or when the image bounds could not be read.
        return null;
    }

    /**
     * This method loads a bitmap associated with an image uri already present in the Android Media store.
     *
     * @param imageUri The uri of the bitmap a bitmap should be loaded from.
     * @return The loaded thumbnail of the image
     */
    private Bitmap loadBitmapMediaStoreImage(Uri imageUri) {
        // Image thumbnails are rotated by the source orientation; video thumbnails never are.
        int orientation = getOrientation(imageUri);

        // Get initial options and set sample size
        BitmapFactory.Options options = getBitmapOptions();
        // Also clears inJustDecodeBounds, which getThumbnail needs in order to return pixels.
        setSizeToBitmapOptions(options);

        // The last path segment must be the numeric row id, e.g. ".../images/media/42" gives 42;
        // anything else returns null and triggers the fallback.
        try {
            // get the id of the thumbnail in the MediaStore using the uri
            long id = Long.parseLong(imageUri.getLastPathSegment());

            // Now that the size is set in the options, we load the thumbnail now and
            // rotate it if necessary
            return getBitmapCorrectOrientation(orientation, MediaStore.Images.Thumbnails.getThumbnail(resolver, id, THUMB_IMG_KIND, options));
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "Error, returning null in loadBitmapMediaStoreImage()", e);
            return null;
        } catch (SecurityException se) {
            Logger.warn(TAG, "SecurityException from attachment uri.", se);
            return null;
        }
    }

    /**
     * This method loads a bitmap associated with a video uri already present in the Android Media store.
     *
     * @param videoUri The uri of the video a thumb should be loaded from.
     * @return The loaded thumbnail of the video
     */
    private Bitmap loadBitmapMediaStoreVideo(Uri videoUri) {
        // Get initial options and set sample size
        BitmapFactory.Options options = getBitmapOptions();

        setSizeToBitmapOptions(options);

        // As in the image path, a SecurityException here is turned into null; here it is also
        // reported.
        try {
            // get the id of the thumbnail in the MediaStore using the uri
            long id = Long.parseLong(videoUri.getLastPathSegment());

            // Now that the size is set in the options, we load the thumbnail now
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, THUMB_VID_KIND, options);
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "Error, returning null in loadBitmapMediaStoreVideo()", e);
            return null;
        } catch (SecurityException se) {
            Logger.warn(TAG, "SecurityException from attachment uri.", se);
            // The listener is optional and is called from the worker thread, not the UI thread.
            if (errorListener != null) {
                errorListener.onAttachmentThumbnailError();
            }
            return null;
        }
    }

    /**
     * Set the size of the bitmap and the sample size of {@link android.graphics.BitmapFactory.Options}
     * Note that also inJustDecodeBounds is set to false.
     *
     * @param bitmapOptions The object containing the {@link android.graphics.BitmapFactory.Options}
     */
    private void setSizeToBitmapOptions(BitmapFactory.Options bitmapOptions) {

        // Must be false before the real decode, otherwise no bitmap is returned.
        bitmapOptions.inJustDecodeBounds = false;

        // Set Options to get scaled bitmaps for width and height
        int widthScale = bitmapOptions.outWidth / mListener.getThumbnailWidth();
        // Clamped to at least 1 so images smaller than the thumbnail are not upscaled.
        widthScale = Math.max(widthScale, 1);
        int heightScale = bitmapOptions.outHeight / mListener.getThumbnailHeight();
        heightScale = Math.max(heightScale, 1);

        // The smaller factor keeps both sides at or above the thumbnail size. Example: 4000x3000
        // into 200x200 gives 20 and 15, so 15; the decoder rounds down to 8, giving 500x375.
        int scale = Math.min(widthScale, heightScale);
        bitmapOptions.inSampleSize = scale;
    }

    /**
     * Update the bitmap in the view
     *
     * @param bitmap The bitmap that should be shown
     */
    @Override
    public void onPostExecute(Bitmap bitmap) {
        // The listener is null-checked here although decoding already required it.
        if (mListener != null) {
            mListener.onLoadThumbnailFinished(bitmap);
        }
    }
}
