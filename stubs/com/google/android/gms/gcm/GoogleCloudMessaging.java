// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm, not served):
// the constants its callers use.
package com.google.android.gms.gcm;

/** Names used with the cloud messaging registration. */
public class GoogleCloudMessaging {

    /** The scope of a token that lets the sender send messages to this instance. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
