/*
 * Loads bitmaps for content URIs through the context's ContentResolver and rotates them by the
 * orientation that ImageUtils.getOrientation reads from the content's stream. loadBitmap checks
 * the image header before decoding the full image, while the two MediaStore variants request a
 * MINI_KIND thumbnail by the numeric id in the URI's last path segment. Each loader returns null
 * instead of throwing when the content cannot be read.
 */
package de.meldalio.mail.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class ThumbnailUtils
{
	public ContentResolver resolver;
	
	public ThumbnailUtils(Context context)
	{
		resolver = context.getContentResolver();
		
	}	
	
	/**
	 * Returns the input unchanged for null or zero degrees. When createBitmap produces a new
	 * bitmap, the source is recycled, so callers must use only the returned bitmap.
	 */
	private Bitmap getBitmapCorrectOrientation(int rotationDegrees, Bitmap bitmap)
	{
		if (bitmap == null || rotationDegrees == 0)
			return bitmap;
		
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationDegrees);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (bitmap2 != bitmap)
		{
			bitmap.recycle();
		}
		return bitmap2;	
	}
	
	/**
	 * inJustDecodeBounds is true, so a decode with these options fills only outWidth and
	 * outHeight; callers that need pixels must reset it.
	 */
	private BitmapFactory.Options getBitmapOptions()
	{
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		options.inDensity=120;
		return options;
	}
	
	/**
	 * Returns 0 (no rotation) for a null URI or when the stream cannot be opened or read.
	 */
	private int getOrientation(Uri uri) {
		if (uri==null)
			return 0;
		
		try(InputStream inputStream=resolver.openInputStream(uri))
		{
			return ImageUtils.getOrientation(inputStream, -1L);
		}
		catch (IOException | SecurityException ex)
		{
		}
		
		return 0;	
	}
	
	private Bitmap loadBitmap(Uri uri)
	{
		if (uri==null)
			return null;
	
		int orientation = getOrientation(uri);
		
		try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r"))
		{
			if (descriptor==null)
				return null;
			
	
			if (true)
			{
				BitmapFactory.Options options = getBitmapOptions();
				BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
				// BitmapFactory reports -1 for both sizes when it cannot parse the header, so
				// unreadable content returns null before the full decode.
				if ((options.outWidth == -1) || (options.outHeight == -1))
					return null;
			}
			
			{
				BitmapFactory.Options options = getBitmapOptions();
				options.inJustDecodeBounds = false;
				return getBitmapCorrectOrientation(orientation, BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options));
			}	
		}
		catch (IOException | SecurityException ex)
		{
			
		}
		
		return null;
	}
	
	@SuppressWarnings("deprecation")
	private Bitmap loadBitmapMediaStoreImage(Uri uri)
	{
		int orientation = getOrientation(uri);
	
		BitmapFactory.Options options = getBitmapOptions();
		try
		{
			// The URI must end in a numeric id, for example a last segment of "42" gives id 42;
			// any other segment gives null.
			long mediaId = Long.parseLong(uri.getLastPathSegment());
			return getBitmapCorrectOrientation(orientation, MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId, MediaStore.Images.Thumbnails.MINI_KIND, options));
		}
		catch (NumberFormatException ex)
		{
		}

		return null;

	}
	
	
	private Bitmap loadBitmapMediaStoreVideo(Uri uri)
	{
		BitmapFactory.Options options = getBitmapOptions();
		try
		{
			long mediaId = Long.parseLong(uri.getLastPathSegment());
			// Unlike image thumbnails, video thumbnails are returned without any orientation
			// correction.
			return MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId, MediaStore.Video.Thumbnails.MINI_KIND, options);
		}
		catch ( NumberFormatException |SecurityException ex)
		{
		}

		return null;

	}
		
	
}
