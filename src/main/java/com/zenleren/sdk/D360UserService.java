/*
 * Sets or clears the external user id through ExternalPropertiesController, but only after the SDK
 * is initialised; otherwise the call is logged and ignored.
 */
package com.zenleren.sdk;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.ExternalPropertiesController;
import com.zenleren.sdk.utils.D360Logger;

public class D360UserService {
    public void changeUserId(String externalUserId) {
        if (SdkCore.getInstance().isInitialized()) {
            ExternalPropertiesController externalPropertiesController = (ExternalPropertiesController) SdkCore.getInstance()
                    .getService("ExternalPropertiesController");
            // An id that fails validation is not rejected; it removes any stored external user id
            // instead, so passing an invalid value clears the current one.
            if (externalPropertiesController.isValidExternalUserId(externalUserId)) {
                externalPropertiesController.changeExternalUserId(externalUserId);
            } else {
                externalPropertiesController.removeExternalUserId();
            }
        } else {
            D360Logger.e("[D360UserService#changeUserId()] Ignoring this call. SDK is not initialized.");
        }
    }

    public static final String LOG_PREFIX = "D360UserService";
}
