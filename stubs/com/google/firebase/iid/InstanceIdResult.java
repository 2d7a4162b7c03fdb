// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the result of an
// instance id request.
package com.google.firebase.iid;

/** An instance id and the push token issued to it. */
public interface InstanceIdResult {

    String getId();

    String getToken();
}
