/*
 * Concrete account whose name is split into a local part and a domain suffix at construction,
 * whether it is built from an Account or a Parcel. The display name joins the two parts again and
 * serves as the e-mail address when the preferences hold no address from the ID token. Each
 * getUserPreferences call builds a new UserPreferences for this account, which the alias,
 * e-mail-feature and address methods read. equals and hashCode compare username, suffix and
 * settings only, not the Account name or type.
 */
package mail.telekom.de.model.authentication;

import android.accounts.Account;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Locale;

import mail.telekom.de.model.preferences.UserPreferences;

public class TelekomAccount extends EmmaAccount
{
  public static final String TAG = TelekomAccount.class.getSimpleName();

  /**
   * Both stay null if the name fails to parse, and getAccountDisplayName then yields "nullnull".
   */
  public String username;
  public String usernameSuffix;
  /**
   * MAX_ATTACHMENT_SIZE is a compile-time constant, so its value is already in place when this
   * instance initializer runs, even though it is declared below.
   */
  public Settings settings = new Settings(MAX_ATTACHMENT_SIZE);
  // 50 * 1024 * 1024 Bytes = 50 MB
  public final static int MAX_ATTACHMENT_SIZE = 52_428_800;


  /**
   * Parse failures are logged, not rethrown, so the object is still created with a null username
   * and usernameSuffix.
   */
  public TelekomAccount(Context context, Account account)
  {
    super (account.name, account.type);
    try
    {
      final String [] splittedName = parseUsername (account.name);
      this.username = splittedName[0];
      this.usernameSuffix = splittedName[1];
    }
    catch (UsernameParseException pe)
    {
      Logger.error (TAG, "Error while parsing usernameInput", pe);
    }
  }

  public static String [] parseUsername (final String usernameInput) throws UsernameParseException
  {
    if (usernameInput == null)
    {
      throw new UsernameParseException ("Invalid username input: <null>");
    }

    // Whitespace around the input is dropped before any check, so "  " counts as empty.
    final String trimmedUsernameInput = usernameInput.trim ();

    if (TextUtils.isEmpty (trimmedUsernameInput))
    {
      throw new UsernameParseException ("Invalid username input: <empty>");
    }

    final String localPart;
    final String domainPart;

    if (!trimmedUsernameInput.contains ("@"))
    {
      localPart = trimmedUsernameInput;
      domainPart = "@t-online.de";
    }
    else
    {
      // split drops trailing empty strings, so "max@" yields one element and fails the length
      // check, while "@web.de" yields an empty first element.
      final String[] tmpSplitted = trimmedUsernameInput.split ("@");

      if ((tmpSplitted.length != 2) || (tmpSplitted[0] == null) || (tmpSplitted[1] == null) || (tmpSplitted[0].length () == 0) || (tmpSplitted[1].length () == 0))
      {
        throw new UsernameParseException ("Invalid username input: " + trimmedUsernameInput);
      }
      else if (trimmedUsernameInput.indexOf ('@') != trimmedUsernameInput.lastIndexOf ('@'))
      {
        throw new UsernameParseException ("Invalid username input: " + trimmedUsernameInput);
      }

      localPart = tmpSplitted[0];
      domainPart = "@" + tmpSplitted[1];
    }

    // Only t-online.de is matched regardless of case and normalised to lower case; any other
    // domain keeps its original case.
    return new String[] { localPart, domainPart.toLowerCase (Locale.GERMAN).equalsIgnoreCase ("@t-online.de") ? "@t-online.de" : domainPart };
  }

  /**
   * False when the preferences report no alias list or an empty one.
   */
  public boolean hasAdditionalEmails (Context context)
  {
    ArrayList<String> aliasAddresses = getAdditionalEmails(context);
    return (aliasAddresses != null && aliasAddresses.size () != 0);
  }

  /**
   * The account's own address followed by its additional (alias) addresses.
   */
  public ArrayList<String> getEmailAddresses (Context context)
  {
    ArrayList<String> addresses = new ArrayList<> ();
    addresses.add (getEmailAddress (context));
    ArrayList<String> additional = getAdditionalEmails (context);
    // A null alias list leaves the account's own address as the only entry.
    if (additional != null)
    {
      addresses.addAll (additional);
    }
    return addresses;
  }

  public ArrayList<String> getAdditionalEmails (Context context)
  {
    // Reads the aliases from a new UserPreferences on each call; callers here treat a null result
    // as having no aliases.
    return getUserPreferences(context).getAliasAddresses ();
  }

  @Override
  public String toString ()
  {
    return "TelekomAccount{" +
            "settings=" + settings +
            ", username='" + username + '\'' +
            ", usernameSuffix='" + usernameSuffix + '\'' +
            '}';
  }

  /**
   * Compares only username, usernameSuffix and settings, so two accounts with different Account
   * types but the same parsed name and equal settings are equal.
   */
  @Override
  public boolean equals (Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    else if (obj == null)
    {
      return false;
    }
    else if (!(obj instanceof TelekomAccount))
    {
      return false;
    }

    TelekomAccount other = (TelekomAccount) obj;

    if (this.username == null)
    {
      if (other.username != null)
      {
        return false;
      }
    }
    else if (!this.username.equals (other.username))
    {
      return false;
    }

    if (this.usernameSuffix == null)
    {
      if (other.usernameSuffix != null)
      {
        return false;
      }
    }
    else if (!this.usernameSuffix.equals (other.usernameSuffix))
    {
      return false;
    }

    if (!this.settings.equals (other.settings))
    {
      return false;
    }

    return true;
  }

  /**
   * Combines the same three fields as equals with the usual multiply-by-31 scheme, so equal
   * accounts hash alike; a null part counts as 0.
   */
  @Override
  public int hashCode ()
  {
    final int prime = 31;
    int result = 1;
    result = (prime * result) + ((this.username == null) ? 0 : this.username.hashCode ());
    result = (prime * result) + ((this.usernameSuffix == null) ? 0 : this.usernameSuffix.hashCode ());
    result = (prime * result) + this.settings.hashCode ();

    return result;
  }

  @Override
  public Settings getSettings ()
  {
    return this.settings;
  }

  @Override
  public String getAccountDisplayName ()
  {
    // "max" and "@t-online.de" give "max@t-online.de".
    return this.username + this.usernameSuffix;
  }

  @Override
  public String getEmailAddress (Context context)
  {
    String realEmail;
    // Prefers the address stored from the ID token; a null or empty value falls back to the
    // display name.
    if (TextUtils.isEmpty (realEmail = getUserPreferences (context).getRealEmailAddressFromIdToken ()))
    {
      realEmail = this.getAccountDisplayName ();
    }

    return realEmail;
  }

  @Override
  public UserPreferences getUserPreferences (Context context)
  {
    // Nothing is kept here; each call constructs a new object for this account.
    return new UserPreferences(context, this);
  }

  @Override
  public UserPreferences initUserPreferences (Context context, int accountMode)
  {
    // Writes the defaults for the account mode first, then returns a new UserPreferences.
    UserPreferences.applyDefaultValues (context, this, accountMode);

    return new UserPreferences(context, this);
  }

  @Override
  public boolean hasEmailFeatureEnabled (Context context)
  {
    // True only when the stored feature is ENABLED; UNDEFINED and DISABLED both give false.
    return ((getUserPreferences (context) != null) && (getUserPreferences (context).getEmailFeature () == EmailFeature.ENABLED));
  }

  public enum EmailFeature
  {
    UNDEFINED (-1), DISABLED (0), ENABLED (1);

    public final int identifier;

    EmailFeature (int ident)
    {
      identifier = ident;
    }

    /**
     * Unlike AdsAccountType, an unknown identifier gives null rather than a default, so 5 gives
     * null.
     */
    public static EmailFeature fromIdentifier (int ident)
    {
      for (EmailFeature feature : EmailFeature.values ())
      {
        if (ident == feature.identifier)
        {
          return feature;
        }
      }

      return null;
    }
  }

  /**
   * This path parses the name as the Account constructor does, and settings keeps its default.
   */
  public TelekomAccount(Parcel in)
  {
    super (in);
    try
    {
      final String [] splittedName = parseUsername (this.name);
      this.username = splittedName[0];
      this.usernameSuffix = splittedName[1];
    }
    catch (UsernameParseException pe)
    {
      // As in the other constructor, a failure leaves username and usernameSuffix null.
      Logger.error (TAG, "Error while parsing usernameInput", pe);
    }
  }

  /**
   * Needed by Parcelable so that unparcelling yields a TelekomAccount rather than a plain Account.
   */
  public static final Parcelable.Creator<TelekomAccount> CREATOR = new Parcelable.Creator<TelekomAccount>()
  {
    @Override
    public TelekomAccount createFromParcel(Parcel in)
    {
      return new TelekomAccount(in);
    }

    @Override
    public TelekomAccount[] newArray(int size)
    {
      return new TelekomAccount[size];
    }
  };
}
