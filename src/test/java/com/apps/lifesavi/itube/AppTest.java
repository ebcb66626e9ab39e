package com.apps.lifesavi.itube;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import io.paperdb.Paper;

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

    /**
     * Paper keeps its books, each bound to the files folder of the app it was first opened for, in
     * a static map that outlives the test; forgetting them lets the next test's app open its own.
     */
    @After
    public void forgetPaperBooks() throws ReflectiveOperationException {
        Field books = Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((Map<?, ?>) books.get(null)).clear();
    }
}
