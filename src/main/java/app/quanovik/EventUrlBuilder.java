/*
 * Builds the import-event URL; an empty advertisingId drops the adid parameter, while gdpr=1 and
 * the consent string are always appended.
 */
package app.quanovik;

public final class EventUrlBuilder {

  public final String partnerId = "PARTNER_ID";
  public final String baseUrl = "https://xdn-ttp.de/lns";

  public final String buildImportEventUrl(String guid, String advertisingId, String consentString) {
    String url = baseUrl + "/import-event-" + partnerId + "?guid=" + guid + (advertisingId.length() > 0 ? "&adid=" + advertisingId : "")  + "&gdpr=1&gdpr_consent=" + consentString;
    return url;
  }
}
