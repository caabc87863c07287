package com.alvatix.yaerread;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.yaerread.request.RequestApi;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.StandInServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in backend on a free loopback port, with the app's
 * RequestApi.BaseUrl pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A new server per test, so no test sees accounts, posts or files left by another.
     */
    protected StandInServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // Port 0 lets the system choose a free port, so tests never clash over one.
        server.start(0);
        // BaseUrl is static: set it before any activity is built, or the app's first requests go
        // elsewhere.
        RequestApi.BaseUrl = server.baseUrl();
        // Static state outlives a test in the same JVM, so it is reset before every test.
        forgetEarlierTests();
        // Without this, the test's first tap could come inside ButtonUtils' gap and be dropped.
        pause();
    }

    /**
     * Taps of an earlier test in this JVM must not count as double clicks here, and FileProvider
     * must not keep the paths of an earlier test's files directory.
     */
    private static void forgetEarlierTests() throws Exception {
        // Private fields reached by reflection: if a library renames one, every test fails here
        // with NoSuchFieldException.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // ButterKnife turns this flag off on each click and back on only through a posted
        // runnable; a test that ends first would leave clicks dead for later tests.
        debounce.setBoolean(null, true);
        Field lastClick = ButtonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, since the looper's clock does not move while we wait.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Replies arrive on other threads; idling runs what they posted to the main thread
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Real time, so background threads get to finish.
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets ButtonUtils take the next click as a new one. */
    protected void pause() {
        // Looper time, not wall time; 1100 ms must stay longer than ButtonUtils' click gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** What a finished pull fires once its spinner animation ends; Robolectric never draws it. */
    protected static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        // Calls the listener directly, without the spinner or the refreshing flag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    /** Points the app at a loopback port where nothing listens, as a dropped connection would. */
    protected void networkDown() throws Exception {
        // The socket only reserves a free port and is closed at once, so connections to it are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            RequestApi.BaseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** Points the app back at the stand-in backend. */
    protected void networkUp() {
        RequestApi.BaseUrl = server.baseUrl();
    }

    /** Scrolls to the end with the network down, then again once it is up: the page that failed must come. */
    protected void loadMoreFailsThenComes(RecyclerView rv, int itemsAfter) throws Exception {
        // Counted first, so only a toast shown after this point ends the wait.
        int toasts = ShadowToast.shownToastCount();
        networkDown();
        // Far more than any list's height, so the end is reached and load-more fires.
        rv.scrollBy(0, 100000);
        waitFor("the failed load-more", () -> ShadowToast.shownToastCount() > toasts);
        networkUp();
        // Already at the end, a further scroll down moves nothing; stepping back first makes the
        // next scroll reach the end anew.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        waitFor("the page that failed", () -> rv.getAdapter().getItemCount() == itemsAfter);
    }

    /** Posts a form straight to the stand-in backend, as setup outside the screen under test. */
    protected JSONObject post(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        // Synchronous; a reply that is not a JSON object throws JSONException.
        return new JSONObject(http.newCall(request).execute().body().string());
    }

    /** Registers an account and stores its token as the login screen would; returns the token. */
    protected String signIn(String mobile) throws Exception {
        post("/app/user/sendMessage", "mobile", mobile);
        post("/app/user/reg", "mobile", mobile, "password", "123456", "code", server.smsCode(mobile));
        String token = post("/app/user/login", "mobile", mobile, "password", "123456").getString("data");
        // Activities read these keys, so screens opened after this see a signed-in user.
        MySharedPreference.save("token", token, RuntimeEnvironment.getApplication());
        MySharedPreference.save("loginName", mobile, RuntimeEnvironment.getApplication());
        return token;
    }

    /** Signs in and verifies the account against a seeded student, as the verification screen would. */
    protected String signInVerified(String mobile, String classId, String name, String studentNo) throws Exception {
        String token = signIn(mobile);
        JSONObject reply = post("/app/user/validation", "token", token, "schoolId", "1", "classId", classId, "name", name, "studentNo", studentNo);
        // The reply is the failure message, so a refusal shows what the server said.
        assertEquals(reply.toString(), 1, reply.getInt("data"));
        MySharedPreference.save("userVerifyStatus", "1", RuntimeEnvironment.getApplication());
        return token;
    }

    /** Writes a real JPEG through the Uri, as a camera or gallery app would; returns the Uri. */
    protected static Uri jpeg(Uri uri) throws Exception {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            // An all-black 60×80 image with no alpha channel, which the JPEG writer accepts.
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        return uri;
    }

    /** The texts of every visible TextView under the activity's window. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of every visible TextView under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden parent hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so callers never see blank entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
