/*
 * Gson model of ID-token claims under namespaced keys, with getters that derive a main e-mail
 * address, lists of further addresses and an ads account type from them. Several addresses are
 * built by joining a local part with domt. The defaults on the int flags and on extMail stay when
 * a key is absent.
 */
package de.meldalio.mail.model.authentication;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IdToken {

    @SerializedName("urn:telekom.com:q015") int folderDepth = 0;
    @SerializedName("urn:telekom.com:q016") int storeTime = 0;
    @SerializedName("urn:telekom.com:s136") int emailAllowedLockFlagS = 0;
    @SerializedName("urn:telekom.com:f136") private int emailAllowedFeatureFlagF = 0;
    @SerializedName("urn:telekom.com:emal") private Object emal;
    @SerializedName("urn:telekom.com:domt") private String domt;
    @SerializedName("urn:telekom.com:alia") private String alias;
    @SerializedName("urn:telekom.com.feature:/feature/email/advertising_s") private boolean advertisingS;
    @SerializedName("urn:telekom.com.feature:/feature/email/advertising_m") private boolean advertisingM;
    @SerializedName("urn:telekom.com.feature:/feature/email/advertising_l") private boolean advertisingL;
    @SerializedName("urn:telekom.com:additionalEmail") private Object additionalEmail;
    @SerializedName("urn:telekom.com:tlmb") private String tlmb;
    @SerializedName("urn:telekom.com:mainEmail") private String mainEmail;
    @SerializedName("urn:telekom.com:extmail") private String extMail = "";

    public int getStoreTime(){
        return storeTime;
    }

    public int getFolderDepth(){
        return folderDepth;
    }

    public int getEmailAllowedFeatureFlagF() {
        return emailAllowedFeatureFlagF;
    }

    /**
     * If emailAllowedFeatureFlagF is 1, this returns mainEmail when it is non-null, even if empty;
     * otherwise alias@domt when alias is non-empty, otherwise tlmb@domt. If the flag is not 1, it
     * returns extMail when non-empty, otherwise an empty string. For example, flag 1, mainEmail
     * null, alias a and domt d give a@d.
     */
    public String getRealEmailAddress(){
        String result = "";
        if(emailAllowedFeatureFlagF == 1) {
            if (mainEmail != null) {
                result = mainEmail;
            } else if (!TextUtils.isEmpty(alias)) {
                result = alias + "@" + domt;
            } else {
                result = tlmb + "@" + domt;
            }
        } else if(!TextUtils.isEmpty(extMail)) {
            result = extMail;
        }
        return result;
    }


    public ArrayList<String> getEmal() {
        ArrayList<String> emalList = null;
        if (emal != null) {
            if (emal instanceof ArrayList) {
                emalList = new ArrayList<>();
                for (String s : ((ArrayList<String>) emal)) {
                    emalList.add(s + "@" + domt);
                }
            } else if (emal instanceof String) {
                String s = (String) emal;
                emalList = new ArrayList<>();
                emalList.add(s + "@" + domt);
            }
        }
        return emalList;
    }


    /**
     * Handles the claim the same way as getEmal, but copies the entries unchanged into a new list,
     * so changes to the returned list do not touch the stored claim.
     */
    public ArrayList<String> getAdditionalEmail() {
        ArrayList<String> additionalEmailList = null;
        if (additionalEmail != null) {
            if (additionalEmail instanceof ArrayList) {
                additionalEmailList = new ArrayList<>();
                for (String s : ((ArrayList<String>) additionalEmail)) {
                    additionalEmailList.add(s);
                }
            } else if (additionalEmail instanceof String) {
                String s = (String) additionalEmail;
                additionalEmailList = new ArrayList<>();
                additionalEmailList.add(s);
            }
        }
        return additionalEmailList;
    }


    /**
     * The flags are checked in the order S, M, L, so with advertisingS and advertisingL both true
     * the result is ADS_SMALL_AMOUNT; none set gives ADS_DEFAULT.
     */
    public EmmaAccount.AdsAccountType getAdsAccountType() {
        if (advertisingS) {
            return EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT;
        } else if (advertisingM) {
            return EmmaAccount.AdsAccountType.ADS_SOME_AMOUNT;
        }
        else if (advertisingL) {
            return EmmaAccount.AdsAccountType.ADS_LARGE_AMOUNT;
        }
        return EmmaAccount.AdsAccountType.ADS_DEFAULT;
    }

}
