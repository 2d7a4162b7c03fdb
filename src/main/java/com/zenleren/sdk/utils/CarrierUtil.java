package com.zenleren.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Helper for retrieving carrier related SIM card information
 */
public class CarrierUtil {

    public final TelephonyManager mTelephonyManager;

    public CarrierUtil(Context context) {
        // The service can be null on devices without telephony. Both getters then return null.
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return Returns the ISO country code of SIM card provider, null otherwise
     */
    public String getCountry() {
        String carrierIsoCountryCode = null;

        if (mTelephonyManager != null) {
            // The fallback below runs only on CDMA phones and only when the SIM value is null or
            // empty. Other phone types return the SIM value as is, even when it is empty.
            carrierIsoCountryCode = mTelephonyManager.getSimCountryIso();

            /* in case of CDMA we try alternative information via getNetworkCountryIso() */
            if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && (carrierIsoCountryCode == null || carrierIsoCountryCode.isEmpty())) {
                carrierIsoCountryCode = mTelephonyManager.getNetworkCountryIso();
            }
        }

        return carrierIsoCountryCode;
    }

    /**
     * @return Returns the carrier name, null otherwise
     */
    public String getName() {
        String carrierName = null;

        if (mTelephonyManager != null) {
            // Uses the same fallback rule as getCountry.
            carrierName = mTelephonyManager.getSimOperatorName();

            /* in case of CDMA we try alternative information via getNetworkOperatorName() */
            if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && (carrierName == null || carrierName.isEmpty())) {
                carrierName = mTelephonyManager.getNetworkOperatorName();
            }
        }

        return carrierName;
    }
}
