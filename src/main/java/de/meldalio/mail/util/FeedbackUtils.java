/*
 * Builds a feedback form URL filled with device and app details. createFilledTelekomFeedbackUrl
 * gathers manufacturer, model, OS release, app version from the preferences, API level, device
 * type and density. createTelekomFeedbackUrl then puts each value, percent-encoded by
 * encodeGetParameter, into its placeholder in a fixed template.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import de.meldalio.mail.util.DebugToast;
import app.mail.core.util.OrientationUtils;

import mail.telekom.de.model.preferences.EmmaPreferences;

public class FeedbackUtils
{
	public static String createFilledTelekomFeedbackUrl(Context context, EmmaPreferences emmaPreferences)
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String osversion = Build.VERSION.RELEASE;
		String appversion = DeviceUtils.appVersion(emmaPreferences);
		// Concatenation turns the int into a string, e.g. 28 becomes "28".
		String apilevel = "" + Build.VERSION.SDK_INT;
		String devicetype = OrientationUtils.getDeviceType(context);
		String density = OrientationUtils.getDensity(context);
		// Makes a toast from the built URL and shows it; the return statement builds the same URL
		// again from the same inputs.
		DebugToast.makeText(context,
				createTelekomFeedbackUrl(manufacturer, model, osversion, appversion, apilevel, devicetype, density)
		).show();
		return createTelekomFeedbackUrl(manufacturer, model, osversion, appversion, apilevel, devicetype, density);
	}

	public static String createTelekomFeedbackUrl(String manufacturer, String model, String osversion, String appversion, String apilevel, String devicetype, String density)
	{
		String baseFeedbackUrl = "https://forms.example/to/FORM_ID?manufacturer={{manufacturer}}&model={{model}}&osversion={{osversion}}&appversion={{appversion}}&apilevel={{apilevel}}&devicetype={{devicetype}}&density={{density}}";

		// String.replace swaps every occurrence, and each placeholder occurs once in the template,
		// so each value fills exactly one query parameter.
		baseFeedbackUrl = baseFeedbackUrl.replace("{{manufacturer}}", encodeGetParameter(manufacturer));
		baseFeedbackUrl = baseFeedbackUrl.replace("{{model}}", encodeGetParameter(model));
		baseFeedbackUrl = baseFeedbackUrl.replace("{{osversion}}", encodeGetParameter(osversion));
		baseFeedbackUrl = baseFeedbackUrl.replace("{{appversion}}", encodeGetParameter(appversion));
		baseFeedbackUrl = baseFeedbackUrl.replace("{{apilevel}}", encodeGetParameter(apilevel));
		baseFeedbackUrl = baseFeedbackUrl.replace("{{devicetype}}", encodeGetParameter(devicetype));
		baseFeedbackUrl = baseFeedbackUrl.replace("{{density}}", encodeGetParameter(density));

		return baseFeedbackUrl;
	}

	public static String encodeGetParameter(String parameterValue)
	{
		// Uri.encode percent-encodes reserved characters, so a model such as Galaxy S9 becomes
		// Galaxy%20S9, and an ampersand becomes %26 instead of starting a new parameter.
		return Uri.encode(parameterValue);
	}
}
