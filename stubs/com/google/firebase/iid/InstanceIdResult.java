// Stand-in for Firebase Instance ID's result: the id of this install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();
}
