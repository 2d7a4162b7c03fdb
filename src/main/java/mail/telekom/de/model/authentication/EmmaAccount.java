/*
 * Abstract Android account that adds per-account preferences, hashing and ad settings to the
 * platform Account. Subclasses supply the e-mail address, settings, display name and the
 * UserPreferences lookup. Most checks fetch preferences on each call, while the e-mail-recall and
 * ad-dialog checks cache them in userPreferences. Hashes come in two forms: an MD5-based value of
 * name and type, which ad rows store in their account column, and a SHA-512 of the e-mail address.
 */
package mail.telekom.de.model.authentication;

import android.accounts.Account;
import android.content.Context;
import android.os.Parcel;

import app.mail.core.util.CryptoUtils;
import de.meldalio.mail.util.Hash;
import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import mail.telekom.de.model.preferences.UserPreferences;

public abstract class EmmaAccount extends Account
{
  /**
   * Transient, so it is left out of serialization. It stays null until hasEmailRecallEnabled or
   * hasAdInfoDialogBeenShown fills it.
   */
  public transient volatile UserPreferences userPreferences;

  public EmmaAccount(String name, String type)
  {
    super (name, type);
  }

  public EmmaAccount(Parcel in)
  {
    super (in);
  }

  /**
   * Returns a new plain Account with the same name and type, without the subclass or its cached
   * preferences.
   */
  public final Account getAccount()
  {
    return new Account(name, type);
  }

  /**
   * DEFAULT and LARGE_AMOUNT turn ads on, SMALL_AMOUNT turns them off, and SOME_AMOUNT defers to
   * the interactive-media-ads preference; preferences are fetched again for each lookup.
   */
  public boolean areAdsActivated (Context context)
  {
    switch (getUserPreferences (context).getAdsAccountType ())
    {
      case ADS_DEFAULT:
      case ADS_LARGE_AMOUNT:
        return true;
      case ADS_SMALL_AMOUNT:
        return false;
      case ADS_SOME_AMOUNT:
        return getUserPreferences (context).isDisplayInteractiveMediaAds ();
    }
    // The compiler needs this because a switch over an enum does not count as exhaustive; each of
    // the four current constants returns above.
    return true;
  }

  public boolean hasEmailFeatureEnabled(Context context)
  {
    return true;
  }

  /**
   * Fetches preferences on the first call and keeps them in userPreferences for later calls.
   */
  public boolean hasEmailRecallEnabled(Context context)
  {
    if (userPreferences == null)
    {
      userPreferences = getUserPreferences(context);
    }

    return userPreferences.isEmailRecall ();
  }

  public boolean isNotificationsEnabled (Context context)
  {
    return getUserPreferences (context).isUserPushNotification ();
  }

  public String getMd5Hash()
  {
    return getMd5Hash(this);
  }

  public static String getMd5Hash(Account mailAccount)
  {
    final String hashingValue = mailAccount.name + "-" + mailAccount.type;

    return Hash.md5OrHashCode(hashingValue);
  }

  public String getSHA512Hash (Context context)
  {
    // Hashes the address exactly as given, without lower-casing.
    return getSHA512Hash (context, false);
  }

  public String getSHA512Hash (Context context, boolean lowerCase)
  {
    final String shaHashValue = getEmailAddress (context);

    return getSHA512Hash (shaHashValue, lowerCase);
  }

  /**
   * Returns null if the algorithm or encoding is unavailable; the error is logged, not thrown.
   * With lowerCase true, the text is lower-cased in the default locale, and a null hashValue
   * throws.
   */
  public static String getSHA512Hash (String hashValue, boolean lowerCase)
  {
    String shaHashValue = null;
    try
    {
      shaHashValue = CryptoUtils.Sha512.hash (lowerCase ? hashValue.toLowerCase () : hashValue);
    }
    catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
    {
      Logger.error ("EmmaAccount", e.getLocalizedMessage (), e);
    }

    return shaHashValue;
  }

  /**
   * Returns the raw contact-sync state as an int, not a boolean.
   */
  public int isContactSyncEnabled (Context context)
  {
    return getUserPreferences (context).getContactSyncState ();
  }

  public boolean hasAdInfoDialogBeenShown (Context context)
  {
    if (userPreferences == null)
    {
      userPreferences = getUserPreferences (context);
    }

    return userPreferences.isNewsAdsDialogShown ();
  }

  /**
   * Has an effect only after one of the caching checks above has filled userPreferences; otherwise
   * the mark is skipped without notice.
   */
  public void setNewsAdInfoDialogShown ()
  {
    if (userPreferences != null)
    {
      userPreferences.markNewsAdsDialogShown ();
    }
  }

  /**
   * Ad-volume tiers with fixed numeric identifiers. fromIdentifier scans all values and falls back
   * to ADS_DEFAULT for unknown numbers, so 7 gives ADS_DEFAULT.
   */
  public enum AdsAccountType
  {
    ADS_DEFAULT (0), ADS_SMALL_AMOUNT (1), ADS_SOME_AMOUNT (2), ADS_LARGE_AMOUNT (3);

    public final int identifier;

    AdsAccountType (int ident)
    {
      identifier = ident;
    }

    public static AdsAccountType fromIdentifier (int ident)
    {
      for (AdsAccountType type : AdsAccountType.values ())
      {
        if (ident == type.identifier)
        {
          return type;
        }
      }

      return AdsAccountType.ADS_DEFAULT;
    }
  }

  public abstract String getEmailAddress (Context context);

  public abstract Settings getSettings ();

  public abstract String getAccountDisplayName ();

  /**
   * TelekomAccount builds a new object on each call.
   */
  public abstract UserPreferences getUserPreferences (Context context);

  public abstract UserPreferences initUserPreferences (Context context, int accountMode);
}
