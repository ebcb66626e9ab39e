/*
 * Shared helpers for this branch's UI tests: they replace the YouTube Data API client, fetch
 * videos through TubeManager, and drive the player, the drawer and the Region dialog through
 * AppHost. apiAnswers writes the static service field in ServiceGenerator by reflection, and
 * restoreApi resets that field to null after each test so canned answers do not carry into the
 * next test. Answer records whichever callback an operation fires. waitFor polls its done(), so
 * asynchronous operations can be read in line.
 */
package com.apps.lifesavi.itube;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.operation.ServiceGenerator;
import com.apps.lifesavi.itube.operation.YouTubeService;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.google.android.youtube.player.YouTubePlayerView;

import static com.apps.lifesavi.itube.AppHost.*;
import static org.junit.Assert.assertTrue;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Steps shared by this branch's tests (J4..J9). */
public abstract class Steps extends AppTest {

    /**
     * Video ids shared by the subclasses.
     */
    static final String BOATS = "rhTuvqCdmPG", LANTERN = "KXPDZpAemm1", GARDEN = "v0fHhvjwdbT";

    /** Records what an operation answered. */
    static final class Answer<T> implements OnOperationListener<T> {
        /**
         * Each callback sets only its own field, so result stays null after an empty answer or an
         * error.
         */
        T result;
        boolean empty;
        NetworkErrorThrowable error;

        /**
         * True once any callback has fired; a success that passes null leaves it false, and
         * waitFor keeps polling.
         */
        boolean done() {
            return result != null || empty || error != null;
        }

        public void onOperationListenerSuccess(T t) { result = t; }
        public void onOperationListenerEmpty() { empty = true; }
        public void onOperationListenerError(NetworkErrorThrowable e) { error = e; }
    }

    @After
    public void restoreApi() throws Exception {
        // Null json writes null into the service field after every test.
        apiAnswers(0, null);
    }

    /** Every YouTube Data API call answers this HTTP code and JSON; null json restores the API. */
    static void apiAnswers(int code, String json) throws Exception {
        // Stays null when json is null, and that null is what gets written to the field.
        YouTubeService service = null;
        if (json != null) {
            // The interceptor answers every request locally with the given code and JSON body, so
            // no network call is made; OkHttp's Response builder requires the protocol and message
            // it is given.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder()
                    .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("-")
                    .body(ResponseBody.create(MediaType.get("application/json"), json)).build()).build();
            // The base URL is never reached because the interceptor answers first; posting
            // callbacks to the main looper makes them run when the test idles that looper.
            service = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build().create(YouTubeService.class);
        }
        // The field is static, so set takes a null target; a renamed field throws
        // NoSuchFieldException here.
        Field field = ServiceGenerator.class.getDeclaredField("sYouTubeService");
        field.setAccessible(true);
        field.set(null, service);
    }

    /** The API stand-in's videos with these ids, as the app reads them. */
    static List<TubeItem> videos(String... ids) {
        // Turns each id into a link, e.g. "abc" into "youtu.be/abc", because getVideosFromId takes
        // links, then blocks until a callback fires; returns null after an empty answer or an
        // error.
        Answer<List<TubeItem>> answer = new Answer<>();
        ArrayList<String> links = new ArrayList<>();
        Arrays.stream(ids).forEach(id -> links.add("youtu.be/" + id));
        new TubeManager().getVideosFromId(links, answer);
        waitFor(answer::done);
        return answer.result;
    }

    /**
     * Collects each item's string id, in list order.
     */
    static List<String> ids(List<TubeItem> items) {
        List<String> ids = new ArrayList<>();
        items.forEach(item -> ids.add(item.getStringId()));
        return ids;
    }

    @SafeVarargs
    static <T> List<T> list(T... values) {
        return Arrays.asList(values);
    }

    /**
     * Taps the title, follows to the activity that tap started and waits for its Playing line, so
     * the returned player has loaded.
     */
    static Activity play(Activity home, String title) {
        tap(home, title);
        Activity player = follow(home);
        waitFor(() -> screen(player).contains("  Playing"));
        return player;
    }

    static String playing(Activity player) {
        // The cast assumes the activity holds this player view.
        return ((YouTubePlayerView) player.findViewById(R.id.youtube_playerview)).getPlayer().getVideoId();
    }

    /** The sub-text shown under this drawer option, or "". */
    static String drawerSubText(Activity activity, String option) {
        // Scans only the drawer rows that are laid out, so an option scrolled out of sight is not
        // found and the lookup throws with its name.
        ViewGroup drawer = activity.findViewById(R.id.recyclerview_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView subText = drawer.getChildAt(i).findViewById(R.id.textview_description);
            if (option.contentEquals(((TextView) drawer.getChildAt(i).findViewById(R.id.textview_option)).getText())) {
                // A sub-text that is not visible counts as empty.
                return subText.getVisibility() == View.VISIBLE ? subText.getText().toString() : "";
            }
        }
        throw new AssertionError(option);
    }

    /** Opens Region from the drawer; returns the dialog's window once its list shows. */
    static View openRegions(Activity activity) {
        tap(activity, "Region");
        // Looks the dialog up by the tag "show" and assumes the tap has already added it.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("show");
        View window = dialog.getDialog().getWindow().getDecorView();
        RecyclerView list = window.findViewById(R.id.recyclerview_region);
        // Waits for region rows to bind before the window is handed back for tapping.
        waitFor(() -> list.getChildCount() > 0);
        return window;
    }

    /** Picks a region in the Region dialog, scrolled to its end when not in sight. */
    static void pickRegion(Activity activity, String name) {
        View window = openRegions(activity);
        // tap returns false when no visible row matches; the list is then scrolled to position 9
        // and, after idling for layout, the second tap must succeed or the test stops with the
        // region's name.
        if (!tap(window, name)) {
            ((RecyclerView) window.findViewById(R.id.recyclerview_region)).scrollToPosition(9);
            idle();
            assertTrue(name, tap(window, name));
        }
    }
}
