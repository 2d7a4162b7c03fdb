package consent;

import app.either.Either;

import campaign.Legislation;

import xe.v_2;

public interface MessageFactory {
	Either createMessage(v_2 url, Legislation type, String text, boolean flag);

	/**
	 * Takes url and type separately from the ones held in campaign.
	 */
	Either createMessageFromModel(CampaignModel campaign, v_2 url, Legislation type);
}
