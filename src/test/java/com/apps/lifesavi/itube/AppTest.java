package com.apps.lifesavi.itube;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets its own stand-in Firebase folder and a network, with the host's services up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder firebaseFolder = new TemporaryFolder();

    @Before
    public void startHost() {
        System.setProperty("firebase.stub.dir", firebaseFolder.getRoot().getPath());
        System.clearProperty("firebase.stub.offline");
        AppHost.startServices();
    }
}
