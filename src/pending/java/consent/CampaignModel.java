/*
 * Immutable record of one campaign: its message JSON, its message metadata JSON, the legislation
 * type, the message URL and a message sub-category. All five are required, and equality, hashing
 * and the string form cover all five fields.
 */
package consent;

import kotlin.jvm.internal.Intrinsics;

import campaign.Legislation;

import message.MessageSubCategory;

import org.json.JSONObject;

import okhttp3.HttpUrl;

public final class CampaignModel {
	public final JSONObject message;
	public final JSONObject messageMetaData;

	public final Legislation type;
	public final HttpUrl url;

	public final MessageSubCategory messageSubCategory;

	/**
	 * Every argument passes through checkNotNullParameter, so a null throws before any field is
	 * set.
	 */
	public CampaignModel(JSONObject message, JSONObject messageMetaData, Legislation type, HttpUrl url, MessageSubCategory messageSubCategory) {
		Intrinsics.checkNotNullParameter(message, "message");
		Intrinsics.checkNotNullParameter(messageMetaData, "messageMetaData");
		Intrinsics.checkNotNullParameter(type, "type");
		Intrinsics.checkNotNullParameter(url, "url");
		Intrinsics.checkNotNullParameter(messageSubCategory, "messageSubCategory");
		this.message = message;
		this.messageMetaData = messageMetaData;
		this.type = type;
		this.url = url;
		this.messageSubCategory = messageSubCategory;
	}

	public final JSONObject getMessage() {
		return this.message;
	}

	public final MessageSubCategory getMessageSubCategory() {
		return this.messageSubCategory;
	}

	public final Legislation getType() {
		return this.type;
	}

	public final HttpUrl getUrl() {
		return this.url;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CampaignModel)) {
			return false;
		}
		CampaignModel otherModel = (CampaignModel)other;
		// org.json's JSONObject does not override equals, so the two JSON fields match only when
		// the same instances are shared; equal content in separate objects compares unequal.
		if (!Intrinsics.areEqual(this.message, otherModel.message)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.messageMetaData, otherModel.messageMetaData)) {
			return false;
		}
		// type and messageSubCategory are compared by reference.
		if (this.type != otherModel.type) {
			return false;
		}
		if (!Intrinsics.areEqual(this.url, otherModel.url)) {
			return false;
		}
		return this.messageSubCategory == otherModel.messageSubCategory;
	}

	@Override
	public int hashCode() {
		// Hashing follows equals: the JSON fields contribute identity hashes, and the
		// 31-multiplier fold wraps on overflow.
		int result = this.message.hashCode();
		result = 31 * result + this.messageMetaData.hashCode();
		result = 31 * result + this.type.hashCode();
		result = 31 * result + this.url.hashCode();
		result = 31 * result + this.messageSubCategory.hashCode();
		return result;
	}

	@Override
	public String toString() {
		// Both JSON objects print their full serialized text.
		return "CampaignModel(message=" + this.message + ", messageMetaData=" + this.messageMetaData + ", type=" + this.type + ", url=" + this.url + ", messageSubCategory=" + this.messageSubCategory + ")";
	}
}
