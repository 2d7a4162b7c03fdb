package com.zenleren.sdk.tracking.d360.notification.parser;

import com.zenleren.sdk.tracking.d360.notification.model.Data;

import org.json.JSONObject;

/**
 * Keeps the push payload as the notification's data, which a tap on the notification hands back
 * to the app.
 */
public class DataParser {

	public Data parse(JSONObject payload) {
		return new Data().setData(payload);
	}
}
