// Stand-in for the push service's way to the device (the registration service and the cloud
// messaging that carry a push to the device that holds a push token): the mail stand-in
// (SpicaServer) and the campaign SDKs' stand-in (standin.sdk.SdkCampaignServer) hand each push
// to it; the device stand-in (standin.device.DevicePush) delivers it to the app.
package standin.spica;

import java.util.Map;

/** Carries a push to the device that holds its push token. */
public interface PushGateway {

    /** Sends the push's data to the device that registered the push token. */
    void send(String pushToken, Map<String, String> data);
}
