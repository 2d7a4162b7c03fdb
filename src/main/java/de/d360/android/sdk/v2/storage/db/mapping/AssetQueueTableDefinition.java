/*
 * Describes the SQLite "assets" table as string constants: one constant per column name, plus a
 * CREATE TABLE statement built from them. Because the statement joins the constants, renaming a
 * column here changes the schema text and the name other code refers to at the same time.
 */
package de.d360.android.sdk.v2.storage.db.mapping;

public class AssetQueueTableDefinition extends AbstractDefinition {

	public static final String TABLE_NAME = "assets";

	public static final String COLUMN_FILE_ID = "fileId";
	public static final String COLUMN_CLOSE_ACTION = "closeAction";
	public static final String COLUMN_CLOSE_VALUE = "closeValue";
	public static final String COLUMN_CLICK_ACTION = "clickAction";
	public static final String COLUMN_CLICK_VALUE = "clickValue";
	public static final String COLUMN_DISPLAY_AT = "displayAt";
	public static final String COLUMN_CREATED_AT = "createdAt";
	public static final String COLUMN_CAMPAIGN_OPEN_CALLBACK = "campaignOpenCallback";
	public static final String COLUMN_CAMPAIGN_CLICK_CALLBACK = "campaignClickCallback";
	public static final String COLUMN_CAMPAIGN_CLOSE_CALLBACK = "campaignCloseCallback";
	public static final String COLUMN_CAMPAIGN_CONTEXT = "campaignContext";
	public static final String COLUMN_ACTION_CONTEXT = "actionContext";
	public static final String COLUMN_INDIRECT_TIMEOUT = "indirectTimeout";
	public static final String COLUMN_OVERLAY_ID = "overlayId";
	public static final String COLUMN_CAMPAIGN_ID = "campaignId";
	public static final String COLUMN_CAMPAIGN_STEP_ID = "campaignStepId";
	public static final String COLUMN_FULL_CAMPAIGN_STEP_ID = "fullCampaignStepId";
	public static final String COLUMN_SENDER_ID = "senderId";
	public static final String COLUMN_NOTIFICATION_ID = "notificationId";
	public static final String COLUMN_ANNOUNCER_ID = "announcerNotificationId";
	public static final String COLUMN_FULLSCREEN = "fullscreen";
	public static final String COLUMN_BACKGROUND_COLOR = "backgroundColor";
	public static final String COLUMN_SCALE_MODE = "scaleMode";
	public static final String COLUMN_BANNER_SOURCE = "bannerSource";
	public static final String COLUMN_BANNER_EXTERNAL_CAMPAIGN_URL = "bannerExternalCampaignUrl";


	/**
	 * id is an autoincrement integer primary key. Only displayAt and createdAt are declared NOT
	 * NULL, so an insert that leaves out either one fails. fileId, indirectTimeout, createdAt and
	 * backgroundColor are integers, and every other column is text, including fullscreen. The
	 * columns are listed in a different order from the constants above, so any code that reads
	 * this table by column index must follow this statement, not the constant order. Some pieces
	 * end with a comma and no space, which SQLite still accepts.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+ "id integer primary key autoincrement, "
			+ COLUMN_FILE_ID + " integer, "
			+ COLUMN_CLOSE_ACTION + " text, "
			+ COLUMN_CLOSE_VALUE + " text, "
			+ COLUMN_CLICK_ACTION + " text, "
			+ COLUMN_CLICK_VALUE + " text, "
			+ COLUMN_DISPLAY_AT + " text not null, "
			+ COLUMN_INDIRECT_TIMEOUT + " integer, "
			+ COLUMN_CREATED_AT + " integer not null, "
			+ COLUMN_OVERLAY_ID + " text, "
			+ COLUMN_CAMPAIGN_ID + " text, "
			+ COLUMN_CAMPAIGN_STEP_ID + " text, "
			+ COLUMN_SENDER_ID + " text, "
			+ COLUMN_NOTIFICATION_ID + " text,"
			+ COLUMN_ANNOUNCER_ID + " text,"
			+ COLUMN_FULL_CAMPAIGN_STEP_ID + " text,"
			+ COLUMN_FULLSCREEN + " text,"
			+ COLUMN_BACKGROUND_COLOR + " integer,"
			+ COLUMN_SCALE_MODE + " text,"
			+ COLUMN_BANNER_SOURCE + " text,"
			+ COLUMN_BANNER_EXTERNAL_CAMPAIGN_URL + " text,"
			+ COLUMN_CAMPAIGN_OPEN_CALLBACK + " text, "
			+ COLUMN_CAMPAIGN_CLICK_CALLBACK + " text, "
			+ COLUMN_CAMPAIGN_CLOSE_CALLBACK + " text, "
			+ COLUMN_CAMPAIGN_CONTEXT + " text, "
			+ COLUMN_ACTION_CONTEXT + " text); ";
}
