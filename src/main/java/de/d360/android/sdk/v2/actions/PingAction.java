/*
 * Answers a ping action by sending a pong debug event with the sender id and action context,
 * accepting any payload.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.core.D360SdkCore;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONObject;

public class PingAction extends AbstractAction {

    public PingAction( JSONObject payload, JSONObject context ) {
        super( payload, context );
    }

    @Override
    public boolean validate() {

        return true;
    }

    @Override
    public boolean execute() {

        D360Logger.i( "(PingAction#parse()) " + "Sending PONG Event!" );

        D360SdkCore.getEventsService().dbgSendPongEvent( senderId, actionContext );

        // Returns false even after the pong is sent.
        return false;
    }
}
