package com.alvatix.yaerread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvatix.yaerread.activity.login.AuthenticationActivity;
import com.alvatix.yaerread.activity.login.LoginActivity;
import com.alvatix.yaerread.activity.mine.AboutUsActivity;
import com.alvatix.yaerread.activity.mine.ExplainActivity;
import com.alvatix.yaerread.activity.mine.SetActivity;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.fragment.AppointmentFragment;
import com.alvatix.yaerread.fragment.HomeFragment;
import com.alvatix.yaerread.fragment.MineFragment;
import com.alvatix.yaerread.fragment.ShareFragment;
import com.alvatix.yaerread.utils.MySharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: start (MainActivity), settings and log out, explanations, about us. */
public class StartTest extends AppTestCase {

    @Test
    public void userWithoutTokenIsSentToLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        Intent more;
        while ((more = shadowOf(main).getNextStartedActivity()) != null) {
            assertEquals(LoginActivity.class.getName(), more.getComponent().getClassName());
        }
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        server.setAppVersion("2", "http://example.org/yaerread.apk");
        signIn("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否立即更新？", dialogText(dialog));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/yaerread.apk", view.getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unverifiedUserIsSentToVerificationAndTabsSwitch() throws Exception {
        server.setAppVersion("1", "http://example.org/yaerread.apk");
        signIn("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AuthenticationActivity.class.getName(), started(main).getComponent().getClassName());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof MyDialog);
        }
        assertTrue(fragment(main, AppointmentFragment.class).isVisible());
        tab(main, R.id.tv_01);
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(fragment(main, AppointmentFragment.class).isVisible());
        tab(main, R.id.tv_03);
        assertTrue(fragment(main, ShareFragment.class).isVisible());
        tab(main, R.id.tv_04);
        assertTrue(fragment(main, MineFragment.class).isVisible());
        assertNull(shadowOf(main).getNextStartedActivity());
        tab(main, R.id.tv_02);
        assertTrue(fragment(main, AppointmentFragment.class).isVisible());
        assertEquals(AuthenticationActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void verifiedUserStaysRefreshesProfileAndExitsOnSecondBack() throws Exception {
        String token = signInVerified("13900000001", "1", "乐乐", "A001");
        post("/app/user/modifyInfo", "token", token, "userBirthday", "1990-01-02");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the refreshed profile", () -> "1990-01-02".equals(pref("userBirthday")));
        assertEquals("13900000001", pref("loginName"));
        assertNull(shadowOf(main).getNextStartedActivity());

        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredTokenOpensLogIn() throws Exception {
        signInVerified("13900000001", "1", "乐乐", "A001");
        post("/app/user/login", "mobile", "13900000001", "password", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("", pref("token"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsExplainAndLogOut() throws Exception {
        signInVerified("13900000001", "1", "乐乐", "A001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tab(main, R.id.tv_04);
        SetActivity set = next(click(main, R.id.ll_set), SetActivity.class);

        int[] rows = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(i + 1, started(click(set, rows[i])).getIntExtra("type", 0));
        }
        ExplainActivity explain = next(click(set, R.id.rl_3), ExplainActivity.class);
        assertTrue(texts(explain).contains("说明"));
        assertEquals(server.baseUrl() + "/web/page/explain.html?type=3",
                shadowOf((WebView) explain.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(set, R.id.btn_login_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(pref("token").isEmpty());
        click(set, R.id.btn_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出？", dialogText(dialog));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(LoginActivity.class.getName(), started(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertEquals("", pref("token"));
        assertEquals("", pref("loginName"));
        assertEquals("", pref("userVerifyStatus"));

        controller.pause().resume();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsOpens() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(texts(about).contains("关于我们"));
    }

    private static String pref(String key) {
        return MySharedPreference.get(key, "", RuntimeEnvironment.getApplication());
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    private Activity click(Activity activity, int id) {
        pause();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the bottom tab holding the label; its parent is the clickable tab. */
    private void tab(MainActivity main, int labelId) {
        pause();
        ((View) main.findViewById(labelId).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
    }

    private Intent started(Activity from) throws Exception {
        waitFor("a started screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
