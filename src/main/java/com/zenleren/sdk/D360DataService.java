/*
 * Connects the action controller to an app-supplied D360DataServiceDelegate. Once a non-null
 * delegate is set, this object registers as the controller's ActionDelegate. Each received Action
 * is then turned into a D360CustomPayload by ActionParser and handed to the delegate.
 */
package com.zenleren.sdk;

import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.ActionDelegate;
import com.zenleren.sdk.tracking.d360.action.ActionParser;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.utils.D360Logger;

public class D360DataService implements ActionDelegate {
    public final String LOG_PREFIX = "D360DataService";

    public ActionController mActionController;
    public D360DataServiceDelegate mDataServiceDelegate;

    public D360DataService(ActionController actionController) {
        mActionController = actionController;

        // A null controller is kept and only logged, so later setDataServiceDelegate calls return
        // early instead of failing.
        if (actionController == null) {
            D360Logger.e("[" + LOG_PREFIX + "#setActionDelegate()] Ignoring this call. SDK is not initialized.");
        }
    }

    public void setDataServiceDelegate(D360DataServiceDelegate dataServiceDelegate) {
        if (mActionController == null) {
            D360Logger.e("[" + LOG_PREFIX + "#setDataServiceDelegate()] mActionController is null.");
            return;
        }

        // A null argument is ignored: any earlier delegate stays set and this object stays
        // registered with the controller.
        if (dataServiceDelegate != null) {
            mActionController.setActionDelegate(this);
            mDataServiceDelegate = dataServiceDelegate;

            D360Logger.d("[" + LOG_PREFIX + "#setDataServiceDelegate()] Adding the DataServiceDelegate: "
                    + dataServiceDelegate.getClass().getName());
        }
    }

    @Override
    public void onActionReceived(Action action) {
        D360CustomPayload customPayload = ActionParser.toCustomPayload(action);

        // Actions that ActionParser cannot turn into a payload are dropped with a warning before
        // the delegate is checked.
        if (customPayload == null) {
            D360Logger.w("[" + LOG_PREFIX + "#onActionReceived] Custom payload is null.");
            return;
        }

        if (mDataServiceDelegate == null) {
            D360Logger.w("[" + LOG_PREFIX + "#onActionReceived] D360DataServiceDelegate is not set.");
            return;
        }

        mDataServiceDelegate.onCustomPayloadReceived(customPayload);
    }
}
