/*
 * Gson model for a set of ad identifiers whose JSON keys are upper-case codes, each bound to a
 * String field. No method reads them apart from toString.
 */
package mail.telekom.de.model.advertising.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdInfo
{

  @Expose
  @SerializedName ("ADADID")
  public String adId;
  @Expose
  @SerializedName ("ADADEXTID")
  public String adExtId;
  @Expose
  @SerializedName ("ADMCID")
  public String mcId;
  @Expose
  @SerializedName ("ADADVERTISERID")
  public String advertiserId;
  @Expose
  @SerializedName ("ADALIAS")
  public String alias;
  @Expose
  @SerializedName ("ADBNID")
  public String bnId;
  @Expose
  @SerializedName ("ADBNEXTID")
  public String bnNextId;

  public AdInfo ()
  {
  }

  @Override
  public String toString ()
  {
    // The prefix printed here is "Adinfo" with a lower-case i, and each value is labelled with its
    // JSON key rather than its field name.
    return "Adinfo{" +
            "ADADID='" + adId + '\'' +
            ", ADADEXTID='" + adExtId + '\'' +
            ", ADMCID='" + mcId + '\'' +
            ", ADADVERTISERID='" + advertiserId + '\'' +
            ", ADALIAS='" + alias + '\'' +
            ", ADBNID='" + bnId + '\'' +
            ", ADBNEXTID='" + bnNextId + '\'' +
            '}';
  }
}
