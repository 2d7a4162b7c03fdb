/*
 * Builds a LargeIcon model from the payload's large icon URL, downloading the image and decoding
 * it near the platform's notification large icon dimensions. Without a URL the model is returned
 * with nothing set.
 */
package com.zenleren.sdk.tracking.d360.notification.parser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.d360.notification.NotificationException;
import com.zenleren.sdk.tracking.d360.notification.model.LargeIcon;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONObject;

public class LargeIconParser extends BaseParser {

	public static final String TAG = "LargeIconParser";

	public static final String LARGE_ICON = "large_icon";

	public LargeIcon parse(JSONObject payload, Context context) throws NotificationException {
		JSONObject notificationDef = getNotificationDefinition(payload);

		if (notificationDef == null) {
			throw new NotificationException("Notification not found in given payload");
		}

		String largeIconUrl = notificationDef.optString(LARGE_ICON, null);
		LargeIcon largeIcon = new LargeIcon();

		if (largeIconUrl != null && !largeIconUrl.isEmpty()) {
			largeIcon.setLargeIconUrl(largeIconUrl);
			// The model is replaced by the download result, which is null when the download was
			// tried on the main thread or threw, so parse can return null.
			largeIcon = downloadLargeIcon(context, largeIcon);
		}
		else {
			D360Logger.d("[" + TAG + "#parse()] There is no valid large icon URL in the payload");
		}

		return largeIcon;
	}

	private LargeIcon downloadLargeIcon(Context context, LargeIcon largeIcon) {
		Bitmap bitmap = null;
		Response r = downloadPicture(context, largeIcon.getLargeIconUrl());

		if (r == null) {
			return null;
		}

		if (r.isSuccess()) {
			String cachedPicturePath = r.getCachedContentPath();
			Resources resources = context.getResources();
			// These stay 0 if the dimension lookup fails; resampleDownloadedBitmap then returns
			// null and the icon stays unset.
			int desiredWidth = 0;
			int desiredHeight = 0;
			try {
				// getDimension gives a pixel size for the current display, truncated to int here.
				desiredWidth = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
				desiredHeight = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
			}
			catch (Resources.NotFoundException e) {
				D360Logger.e("[" + TAG + "#downloadLargeIcon()] Unable to get requested notification large " +
					"icon sizes. Message: " + e.getMessage());
			}

			if (cachedPicturePath != null) {
				bitmap = resampleDownloadedBitmap(cachedPicturePath, desiredWidth, desiredHeight);
			}
		}

		if (bitmap != null) {
			largeIcon.setLargeIcon(bitmap);
		}

		return largeIcon;
	}

}
