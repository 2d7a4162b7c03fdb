/*
 * Gson model of identity-token claims under namespaced keys, from which it derives an e-mail
 * address, an alias list and an ad tier. The address depends on accountMode: mode 1 uses the main
 * or domain-based address, and other modes use the external one. additionalEmails is typed Object
 * because the claim is handled both as a single string and as a list.
 */
package mail.telekom.de.model.authentication;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IdToken
{
  @SerializedName ("urn:telekom.com:q015")
  public int typeCode = 0;
  @SerializedName ("urn:telekom.com:q016")
  public int statusCode = 0;
  @SerializedName ("urn:telekom.com:s136")
  public int extraFlags = 0;
  @SerializedName ("urn:telekom.com:f136")
  public int accountMode = 0;
  @SerializedName ("urn:telekom.com:f734")
  public int accountId;
  @SerializedName ("urn:telekom.com:f568")
  public int tenantId;
  @SerializedName ("urn:telekom.com:emal")
  public Object primaryEmail;
  /**
   * Starts empty, and getEmailAddress treats empty the same as a missing claim.
   */
  @SerializedName ("urn:telekom.com:extmail")
  public String externalEmail = "";
  @SerializedName ("urn:telekom.com:additionalEmail")
  public Object additionalEmails;
  @SerializedName ("urn:telekom.com:tlmb")
  public String alternateLocalPart;
  @SerializedName ("urn:telekom.com:alia")
  public String localPart;
  @SerializedName ("urn:telekom.com:domt")
  public String domain;
  @SerializedName ("urn:telekom.com.feature:/feature/email/advertising_s")
  public boolean smallAdsEnabled;
  @SerializedName ("urn:telekom.com.feature:/feature/email/advertising_m")
  public boolean someAdsEnabled;
  @SerializedName ("urn:telekom.com.feature:/feature/email/advertising_l")
  public boolean largeAdsEnabled;
  @SerializedName ("urn:telekom.com:mainEmail")
  public String mainEmail;

  /**
   * With an Object field, Gson turns a JSON array into an ArrayList, so the first branch handles
   * arrays and the second a single address; any other shape, or a missing claim, gives null. Both
   * branches return a new list, separate from the field.
   */
  public ArrayList<String> getAdditionalEmails ()
  {
    if (additionalEmails != null)
    {
      if (additionalEmails instanceof ArrayList)
      {
        ArrayList<String> _aliases = new ArrayList<> ();
        for (String email : (ArrayList<String>) additionalEmails)
        {
          _aliases.add (email);
        }

        return _aliases;
      }
      else if (additionalEmails instanceof String)
      {
        String _email = (String) additionalEmails;
        ArrayList<String> _aliases = new ArrayList<> ();
        _aliases.add (_email);

        return _aliases;
      }
    }

    return null;
  }

  /**
   * The flags are checked in the order small, some, large, so the first one set wins: small and
   * large both true gives ADS_SMALL_AMOUNT.
   */
  public EmmaAccount.AdsAccountType getAdsAccountType ()
  {
    if (smallAdsEnabled)
    {
      return EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT;
    }
    else if (someAdsEnabled)
    {
      return EmmaAccount.AdsAccountType.ADS_SOME_AMOUNT;
    }
    else if (largeAdsEnabled)
    {
      return EmmaAccount.AdsAccountType.ADS_LARGE_AMOUNT;
    }

    // default value (if no feature flags set)
    return EmmaAccount.AdsAccountType.ADS_DEFAULT;
  }

  public int getAccountMode ()
  {
    return accountMode;
  }

  public int getTypeCode ()
  {
    return typeCode;
  }

  public int getTenantId ()
  {
    return tenantId;
  }

  public int getAccountId ()
  {
    return accountId;
  }

  public int getStatusCode ()
  {
    return statusCode;
  }

  /**
   * Mode 1 prefers mainEmail, then localPart@domain, then alternateLocalPart@domain; localPart
   * "max" with domain "t-online.de" gives "max@t-online.de". Other modes return externalEmail, or
   * "" when it is empty.
   */
  public String getEmailAddress ()
  {
    if (accountMode == 1)
    {
      if (mainEmail != null)
      {
        return mainEmail;
      }

      return !TextUtils.isEmpty (localPart) ? localPart + "@" + domain : alternateLocalPart + "@" + domain;
    }
    else if (!TextUtils.isEmpty (externalEmail))
    {
      return externalEmail;
    }

    return "";
  }
}
