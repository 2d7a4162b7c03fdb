/*
 * Builds messages from a URL, legislation, text and flag, or from a CampaignModel, returning
 * untyped Either results.
 */
package consent;

import app.either.Either;

import campaign.Legislation;

import okhttp3.HttpUrl;

public interface MessageFactory {
	Either createMessage(HttpUrl url, Legislation type, String text, boolean flag);

	Either createMessageFromModel(CampaignModel campaign, HttpUrl url, Legislation type);
}
