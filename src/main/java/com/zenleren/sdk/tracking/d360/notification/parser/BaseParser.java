/*
 * Shared helpers for the notification parsers: they pull the "notification" object out of a push
 * payload, fetch an image over HTTP off the main thread, and decode a cached image file at a
 * reduced size. Subclasses call downloadPicture first, take the cached file path from its
 * Response, and pass it with a target size to resampleDownloadedBitmap. That method reads the
 * image bounds, then decodes with a power-of-two sample size from calculateInSampleSize.
 */
package com.zenleren.sdk.tracking.d360.notification.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.zenleren.sdk.tracking.d360.http.D360SSLSocketFactory;
import com.zenleren.sdk.tracking.d360.http.HttpExecutor;
import com.zenleren.sdk.tracking.d360.http.Request;
import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.utils.D360Logger;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {

	public static final String TAG = "BaseParser";

	/**
	 * Returns null rather than throwing when the key is missing or is not an object, so callers
	 * must check for null and raise their own exception.
	 */
	public JSONObject getNotificationDefinition(JSONObject payload) {
		JSONObject notificationDefinition = null;

		try {
			notificationDefinition = payload.getJSONObject("notification");
		}
		catch (JSONException e) {
			D360Logger.e("Unable to extract notification from given payload");
		}

		return notificationDefinition;
	}

	/**
	 * Returns null for a null path, a size below 1 or a missing file. Otherwise it returns the
	 * decoded bitmap, which can still be larger than the requested size because sampling only
	 * halves.
	 */
	public Bitmap resampleDownloadedBitmap(String imagePath, int width, int height) {
		Bitmap resampledBitmap = null;

		if (imagePath == null || width < 1 || height < 1) {
			return resampledBitmap;
		}

		// This is the original downloaded image
		File cachedImage = new File(imagePath);

		if (!cachedImage.exists()) {
			return null;
		}

		// Checking image dimensions
		final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// This first decode fills only outWidth and outHeight without allocating pixels, which is
		// all calculateInSampleSize needs.
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cachedImage.getPath(), bitmapOptions);

		// Only scale if we need to
		if (width > 0 && height > 0) {
			bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, width, height);
			// Must be reset before the second decode, or no bitmap would be returned.
			bitmapOptions.inJustDecodeBounds = false;
			resampledBitmap = BitmapFactory.decodeFile(cachedImage.getPath(), bitmapOptions);
		}

		return resampledBitmap;
	}

	public Response downloadPicture(Context context, String pictureUrl) {
		// Network access is refused on the main thread; callers get null and treat it like a
		// failed download.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			D360Logger.e("[" + TAG + "#downloadPicture()] Attempt to start downloading in a main thread. " +
				"Escaping the method!");
			return null;
		}

		Response response = null;
		Request request = new Request();
		request.setMethod("GET").setUrl(pictureUrl);

		try {
			HttpExecutor executor = new HttpExecutor(context, new D360SSLSocketFactory());
			response = executor.execute(request, true);
		}
		catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
			D360Logger.e("[" + TAG + "#downloadPicture()] Unable to download the picture. Message: " + e.getMessage());
			e.printStackTrace();
		}

		return response;
	}

	// This is a helper method used when resizing a downloaded bitmap
	private int calculateInSampleSize(final BitmapFactory.Options options,
																		final int reqWidth, final int reqHeight) {
		if (options == null || reqHeight < 1 || reqWidth < 1) {
			return 0;
		}

		final int originalHeight = options.outHeight;
		final int originalWidth = options.outWidth;
		int inSampleSize = 1;

		// Example: a 4000x3000 image with a 1000x500 target gives halves of 2000x1500. Since
		// 2000/1 > 1000 and 1500/1 > 500, the size doubles to 2. Then 2000/2 = 1000 is not above
		// 1000, so 2 is returned and the image decodes at 2000x1500.
		if (originalHeight > reqHeight || originalWidth > reqWidth) {
			final int halfHeight = originalHeight / 2;
			final int halfWidth = originalWidth / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
				&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

}
