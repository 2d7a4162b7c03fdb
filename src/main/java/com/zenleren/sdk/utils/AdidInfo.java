/*
 * Reads the Google Play services advertising ID and its limit-ad-tracking flag purely through
 * reflection, so nothing here links against that library at compile time. getId and
 * isTrackingEnabled both go through invokeInfoMethod, which first asks getInfoObject for a fresh
 * info object and then calls a no-argument getter on it by name. Any missing class, missing method
 * or failing call is caught, logged at debug level and turned into a null result.
 */
package com.zenleren.sdk.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Advertising ID
 */
public class AdidInfo {

    public static String getId(Context context) {
        Object id = invokeInfoMethod(context, "getId");
        return id instanceof String ? (String) id : null;
    }

    public static Boolean isTrackingEnabled(Context context) {
        Object isLimitAdTrackingEnabled = invokeInfoMethod(context, "isLimitAdTrackingEnabled");
        // Inverts the flag: a limit-tracking value of true yields false. A missing or non-Boolean
        // result yields null rather than a default.
        return isLimitAdTrackingEnabled instanceof Boolean ?  !(boolean) isLimitAdTrackingEnabled : null;
    }

    public static Object getInfoObject(Context context) {
        Object info = null;
        Class<?>[] adIdClientParamTypes = { Context.class };

        try {
            Class<?> adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            if (adIdClientClass != null) {
                Method getAdvertisingIdMethod = adIdClientClass.getMethod("getAdvertisingIdInfo", adIdClientParamTypes);
                if (getAdvertisingIdMethod != null) {
                    // getAdvertisingIdInfo is static, so the receiver passed to invoke is ignored.
                    info = getAdvertisingIdMethod.invoke(adIdClientClass, context);
                }
            }
        } catch (Exception ex) {
            D360Logger.d("[AdidInfo#getInfoObject()] AdvertisingID wasn't found. Message: " + ex.getMessage());
        }

        return info;
    }

    public static Object invokeInfoMethod(Context context, String methodName) {
        Object methodResult = null;
        Object infoObject = getInfoObject(context);
        if(infoObject != null) {
            Class<?>[] paramTypes = {};

            try {
                Class<?> adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                if (adIdClientClass != null) {
                    Method method = adIdClientClass.getMethod(methodName, paramTypes);
                    if (method != null) {
                        methodResult = method.invoke(infoObject);
                    }
                }
            } catch (Exception ex) {
                D360Logger.d("[AdidInfo#invokeInfoMethod()] AdvertisingID wasn't found. Message: " + ex.getMessage());
            }
        }

        return methodResult;
    }
}
