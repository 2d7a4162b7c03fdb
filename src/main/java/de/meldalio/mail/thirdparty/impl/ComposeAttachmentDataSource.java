/*
 * Supplies a compose attachment's bytes from its content URI. With no scale factor the stream is
 * read as is; otherwise the image is decoded, resized to the given percentage and re-encoded as
 * JPEG in memory. The name, content type and scale factor are copied from the
 * ComposeAttachmentItem when the source is built.
 */
package de.meldalio.mail.thirdparty.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import de.meldalio.mail.thirdparty.AttachmentDataSource;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import mail.telekom.de.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ComposeAttachmentDataSource extends AttachmentDataSource {

    public final Uri contentUri;
    public final String contentType;
    /**
     * -1 means send unscaled; any other value is read as a percentage of the original width and
     * height.
     */
    public int scaleFactor = -1;
    public final String name;
    public final Context context;

    public ComposeAttachmentDataSource(ComposeAttachmentItem attachment, Context context) {
        this.contentUri = Uri.parse(attachment.getUri());
        this.name = attachment.getName();
        this.contentType = attachment.getContentType();
        // The application context is kept instead of the one passed in, so the source does not
        // hold an activity alive.
        this.context = context.getApplicationContext();
        this.scaleFactor = attachment.getScaleFactor();

    }

    @Override
    public String getContentID() {
        // Not required for compose

        return null;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public InputStream getInputStream() {
        try {
            if (scaleFactor == -1) {
                return context.getContentResolver().openInputStream(this.contentUri);
            }

            Bitmap bitmap = scaleBitmap(context.getContentResolver(), scaleFactor);
            // An image that can't be decoded goes out unscaled.
            if (bitmap == null) {
                return context.getContentResolver().openInputStream(this.contentUri);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The output is always JPEG at quality 100, whatever the original format, while
            // getContentType still reports the value from the attachment item.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            return new ByteArrayInputStream(stream.toByteArray());

        } catch (IOException e) {
            // Rethrown unchecked, since this override declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isInline() {
        // not required

        return false;
    }


    public Bitmap scaleBitmap(ContentResolver contentResolver, int scale) {

        Bitmap bitmap = null;
        Uri bitmapUri = Uri.parse(contentUri.toString());
        try {
            if(contentUri!= null){
                // "original" bitmap
                Bitmap bitmapOriginal;
                try (InputStream in = contentResolver.openInputStream(bitmapUri)) {
                    bitmapOriginal = BitmapFactory.decodeStream(in);
                }


                // original measurements
                int origWidth = bitmapOriginal.getWidth();
                int origHeight = bitmapOriginal.getHeight();

                // Example: a 4000 by 3000 image at scale 50 becomes 2000 by 1500; integer division
                // rounds down.
                int newWidth = (origWidth * scale) / 100;
                int newHeight = (origHeight * scale) / 100;

                Logger.debug("(compress)", "w/h = " + origWidth +" , " + origHeight+ " new w/h=" + newWidth +", " + newHeight);
                bitmap = Bitmap.createScaledBitmap(bitmapOriginal, newWidth, newHeight, false);
            }

        } catch (Exception e) {
            // Failures end here and the method returns null, which getInputStream treats as
            // unscaled. One example is an undecodable stream: decodeStream returns null, so
            // getWidth fails.
            e.printStackTrace();
        }
        return bitmap;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
