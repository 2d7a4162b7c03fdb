/*
 * Builds a BigPicture model from the payload's title, rich text and picture URL, downloading the
 * picture when a URL is present. The downloaded file is decoded near screen width by 9/16 of
 * screen height and placed centred on a 16:9 canvas. A centred square is then cut from that canvas
 * as the large icon preview. Missing fields leave their setters uncalled, and a failed download
 * leaves only the URL and the texts set.
 */
package com.zenleren.sdk.tracking.d360.notification.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.d360.notification.NotificationException;
import com.zenleren.sdk.tracking.d360.notification.model.BigPicture;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DisplayUtil;

import org.json.JSONObject;

public class BigPictureParser extends BaseParser {

	public static final String TAG = "BigPictureParser";

	public static final String BIG_PICTURE_URL = "big_picture";
	public static final String CONTENT_TITLE = "title";
	public static final String SUMMARY_TEXT = "rich_text";

	public BigPicture parse(JSONObject payload, Context context) throws NotificationException {
		JSONObject notificationDef = getNotificationDefinition(payload);

		if (notificationDef == null) {
			throw new NotificationException("Notification not found in given payload");
		}

		// optString with a null fallback returns null for absent keys, so only keys present in the
		// payload are copied into the model.
		String pictureUrl = notificationDef.optString(BIG_PICTURE_URL, null);
		String contentTitle = notificationDef.optString(CONTENT_TITLE, null);
		String summaryText = notificationDef.optString(SUMMARY_TEXT, null);
		BigPicture bigPicture = new BigPicture();

		if (contentTitle != null) {
			bigPicture.setContentTitle(contentTitle);
		}

		if (summaryText != null) {
			bigPicture.setSummaryText(summaryText);
		}

		if (pictureUrl != null && !pictureUrl.isEmpty()) {
			bigPicture.setPictureUrl(pictureUrl);
			Bitmap bigPictureBitmap = downloadBigPicture(bigPicture, context);
			if (bigPictureBitmap != null) {
				bigPicture.setBigPictureBitmap(bigPictureBitmap);
				D360Logger.d("[" + TAG + "#parse()] BigPicture downloaded!");
			}

			// This runs even when the download failed; a null bitmap simply gives no preview. The
			// preview is cut from the already 16:9-fitted bitmap, not from the raw file.
			Bitmap largeIconPreview = cropForLargeIconPreview(bigPictureBitmap);
			if (largeIconPreview != null) {
				bigPicture.setLargeIconPreview(largeIconPreview);
			}
		}
		else {
			D360Logger.d("[" + TAG + "#parse()] There is no valid big picture URL in the payload");
		}

		return bigPicture;
	}

	private Bitmap downloadBigPicture(BigPicture bigPicture, Context context) {
		Bitmap bigPictureBitmap = null;
		// Null here means the call was made on the main thread or the request threw.
		Response r = downloadPicture(context, bigPicture.getPictureUrl());

		if (r == null) {
			return null;
		}

		if (r.isSuccess()) {
			String cachedPicturePath = r.getCachedContentPath();
			DisplayUtil displayUtil = new DisplayUtil(context);
			final int width = displayUtil.getWidth();
			// The target height is 9/16 of the screen height, e.g. 1920 gives 1080. It is used
			// only to choose the decode sample size.
			final int height = (displayUtil.getHeight() * 9) / 16;

			if (cachedPicturePath != null) {
				bigPictureBitmap = resampleDownloadedBitmap(cachedPicturePath, width, height);
			}

			if (bigPictureBitmap != null) {
				bigPictureBitmap = cropAndFit(bigPictureBitmap);
			}
		}

		if (bigPictureBitmap != null) {
			bigPicture.setBigPictureBitmap(bigPictureBitmap);
			D360Logger.d("[" + TAG + "#downloadBigPicture()] BigPicture downloaded!");
		}
		else {
			D360Logger.e("[" + TAG + "#downloadBigPicture()] Unable to set BigPicture bitmap");
		}

		return bigPictureBitmap;
	}

	private Bitmap cropForLargeIconPreview(Bitmap bitmap) {
		Bitmap croppedBmp = null;

		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return croppedBmp;
		}

		// Calculate the square
		int x = 0;
		int y = 0;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The shorter side becomes the square's edge, centred on the longer side; a 1600x900
		// bitmap gives x = 800 - 450 = 350, y = 0 and a 900x900 square.
		if(width >= height) {
			x = width / 2 - height / 2;
			y = 0;
			width = height;
		}
		else {
			x = 0;
			y = height / 2 - width / 2;
			height = width;
		}

		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	private Bitmap cropAndFit(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		// A bitmap that is already exactly 16:9, e.g. 1600x900 where 1600*9 = 900*16 = 14400, is
		// returned unchanged.
		Bitmap croppedBitmap = bitmap;

		// Bring the bitmap to a 16/9 ratio by extending the shorter side
		if (bitmap.getWidth() * 9 > bitmap.getHeight() * 16) {
			// The image is wider than 16/9, so its height gets extended
			croppedBitmap = cropBitmap(bitmap, bitmap.getWidth(), bitmap.getWidth() * 9/16);
		}
		else if (bitmap.getWidth() * 9 < bitmap.getHeight() * 16) {
			// A bitmap narrower than 16:9 gets its width extended instead; a 900x900 bitmap
			// becomes a 1600x900 canvas.
			croppedBitmap = cropBitmap(bitmap, bitmap.getHeight()*16/9, bitmap.getHeight());
		}

		return croppedBitmap;
	}

	private Bitmap cropBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight) {
		// Without a config there is nothing to create the new bitmap with, so null is returned and
		// cropAndFit passes that null on.
		if (bitmap == null || bitmap.getConfig() == null) {
			return null;
		}

		// The new bitmap has the full desired size and the source's pixel config. The source is
		// drawn centred, so a 1600x600 source on a 1600x900 canvas lands at y = 150, and the bands
		// above and below stay as created.
		Bitmap croppedBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight,	bitmap.getConfig());
		Canvas canvas= new Canvas(croppedBitmap);
		canvas.drawBitmap(
			bitmap,
			(desiredWidth - bitmap.getWidth()) / 2,
			(desiredHeight - bitmap.getHeight()) / 2,
			null);

		return croppedBitmap;
	}

}
