// Stands in for firebase-iid's InstanceIdResult: the token comes from Google's servers, which are not reachable
// here (see FirebaseInstanceId).
package com.google.firebase.iid;

public interface InstanceIdResult {

    /**
     * Only getToken here; the real interface also has getId.
     */
    String getToken();
}
