/*
 * Drives the start, login, registration, password, phone, profile, verification and settings
 * screens under Robolectric against the test case's server. Each test asserts on started intents,
 * toasts, dialogs, visible fragments and saved preferences. Screens are driven only through the
 * private helpers: type sets EditText text, and click performs a click and then idles the main
 * looper. toast resets ShadowToast first, so only a toast caused by that click counts. started
 * waits for the next intent, and next builds the screen it names, so one flow can pass through
 * several screens. Preferences are read back from the same MySharedPreference store the app
 * writes.
 */
package com.alvatix.yaerread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.FailActivity;
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.activity.login.AuthenticationActivity;
import com.alvatix.yaerread.activity.login.ForgetPwdActivity;
import com.alvatix.yaerread.activity.login.LoginActivity;
import com.alvatix.yaerread.activity.login.RegisterActivity;
import com.alvatix.yaerread.activity.mine.AboutUsActivity;
import com.alvatix.yaerread.activity.mine.ChangePhoneActivity;
import com.alvatix.yaerread.activity.mine.ChangePwdActivity;
import com.alvatix.yaerread.activity.mine.ContactServiceActivity;
import com.alvatix.yaerread.activity.mine.ExplainActivity;
import com.alvatix.yaerread.activity.mine.InformationActivity;
import com.alvatix.yaerread.activity.mine.SetActivity;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.fragment.AppointmentFragment;
import com.alvatix.yaerread.fragment.HomeFragment;
import com.alvatix.yaerread.fragment.MineFragment;
import com.alvatix.yaerread.fragment.ShareFragment;
import com.alvatix.yaerread.utils.MySharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: start, account and identity verification jobs. */
public class AccountTest extends AppTestCase {
    /**
     * Eleven digits starting with 1, so Tools.isMobile accepts it, and Tools.setPhone masks it to
     * the "139****0001" that the profile and phone tests look for.
     */
    private static final String MOBILE = "13900000001";

    @Test
    public void startSendsUserWithoutTokenToLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because the lambda below can capture only effectively final locals
        // but has to hand back the intent it finds.
        Intent[] gate = new Intent[1];
        // The tab's list requests also open LoginActivity, on 1001, with NEW_TASK; the start gate uses no flags.
        waitFor("the start gate", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            // getNextStartedActivity consumes each intent it returns, so intents with flags are
            // dropped and polling goes on until a flag-free one turns up.
            if (next != null && next.getFlags() == 0) {
                gate[0] = next;
            }
            return gate[0] != null;
        });
        is(LoginActivity.class, gate[0]);
    }

    @Test
    public void startOffersANewerVersion() throws Exception {
        // Server version "2" is expected to be newer than the app, so the start should offer the
        // update.
        server.setAppVersion("2", "http://example.org/yaerread.apk");
        signIn(MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is the prompt that Tools.UpdataVersiom shows.
        assertEquals("发现新版本，是否立即更新？", dialogText(dialog));
        // The confirm button should open the APK URL with ACTION_VIEW.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/yaerread.apk", view.getDataString());
        // While the update is offered, the ACTION_VIEW intent is the only screen started: no
        // verification screen follows.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startSendsUnverifiedUserToVerificationAndTabsSwitch() throws Exception {
        // Server version "1" means no update prompt, which is why no MyDialog may be among the
        // shown dialogs.
        server.setAppVersion("1", "http://example.org/yaerread.apk");
        signIn(MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in but unverified user is sent to AuthenticationActivity at start.
        is(AuthenticationActivity.class, started(main));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof MyDialog);
        }
        // The second tab's fragment is the one shown after start. Fragments are found by the tag
        // that helper fragment() uses.
        assertTrue(fragment(main, AppointmentFragment.class).isVisible());
        tab(main, R.id.tv_01);
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(fragment(main, AppointmentFragment.class).isVisible());
        tab(main, R.id.tv_03);
        assertTrue(fragment(main, ShareFragment.class).isVisible());
        tab(main, R.id.tv_04);
        assertTrue(fragment(main, MineFragment.class).isVisible());
        // Visiting the Home, Share and Mine tabs starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        tab(main, R.id.tv_02);
        assertTrue(fragment(main, AppointmentFragment.class).isVisible());
        // Coming back to the second tab sends an unverified user to verification again.
        is(AuthenticationActivity.class, started(main));
    }

    @Test
    public void aRestoredStartKeepsOneFragmentPerTab() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        // recreate() restores the activity from saved state, so fragments come back from the
        // manager. Visiting tab 1, tab 2 and tab 1 again must leave exactly the two fragments for
        // those tabs, with no duplicates from the restore.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        tab(main, R.id.tv_01);
        tab(main, R.id.tv_02);
        tab(main, R.id.tv_01);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(main, HomeFragment.class).isVisible());
    }

    @Test
    public void startKeepsVerifiedUserRefreshesProfileAndExitsOnSecondBack() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        // Only the server's copy of the birthday is changed, so the value can reach the
        // preferences only through the profile refresh at start.
        post("/app/user/modifyInfo", "token", token, "userBirthday", "1990-01-02");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the refreshed profile", () -> "1990-01-02".equals(pref("userBirthday")));
        // A verified user is not redirected anywhere at start.
        assertNull(shadowOf(main).getNextStartedActivity());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first back press only shows the "press again" toast and keeps the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        // A second back press finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredTokenOpensLogIn() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        // Logging in again on the server for the same mobile makes the saved token stale. The
        // start must then clear it, open LoginActivity and finish.
        post("/app/user/login", "mobile", MOBILE, "password", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        is(LoginActivity.class, started(main));
        assertEquals("", pref("token"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link must start RegisterActivity, which next builds from that intent.
        RegisterActivity reg = next(click(login, R.id.tv_register), RegisterActivity.class);
        type(reg, R.id.et_phone, MOBILE);
        assertEquals("验证码已发送", toast(reg, R.id.tv_get_code));
        // Idling the looper lets the code countdown's first tick run.
        shadowOf(Looper.getMainLooper()).idle();
        TextView getCode = reg.findViewById(R.id.tv_get_code);
        // While counting down, the button shows "重新获取" followed by the seconds left and is
        // disabled.
        assertTrue(getCode.getText().toString().matches("重新获取\\d+s") && !getCode.isEnabled());
        // The code the server issued for this mobile.
        type(reg, R.id.et_code, server.smsCode(MOBILE));
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_pwd_again, "abc123");
        // iv_choose ticks the user agreement, which registration requires.
        click(reg, R.id.iv_choose);
        assertEquals("注册成功", toast(reg, R.id.btn_confirm_reg));
        assertTrue(reg.isFinishing());

        // started advances the clock, because the login's move to MainActivity is delayed.
        is(MainActivity.class, started(logIn(login, MOBILE, "abc123")));
        assertTrue(login.isFinishing());
        assertEquals(MOBILE, pref("loginName"));
        assertEquals("0", pref("userVerifyStatus"));
        // After login, the saved profile has the login name, verify status "0", and "isExit" set
        // to "false".
        assertEquals("false", pref("isExit"));
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks run in a fixed order: phone, code, password, password match, agreement. Each
        // toast below appears only once the earlier fields are valid.
        assertEquals("请输入手机号", toast(reg, R.id.btn_confirm_reg));
        type(reg, R.id.et_phone, MOBILE);
        assertEquals("请输入验证码", toast(reg, R.id.btn_confirm_reg));
        assertEquals("验证码已发送", toast(reg, R.id.tv_get_code));
        type(reg, R.id.et_code, wrongCode(MOBILE));
        assertEquals("请输入密码", toast(reg, R.id.btn_confirm_reg));
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_pwd_again, "abc124");
        assertEquals("密码不一致", toast(reg, R.id.btn_confirm_reg));
        type(reg, R.id.et_pwd_again, "abc123");
        assertEquals("请同意芽儿用户协议", toast(reg, R.id.btn_confirm_reg));
        click(reg, R.id.iv_choose);
        // A wrong code gets past the local checks, and the server's refusal shows the generic
        // maintenance message without closing the screen.
        assertEquals("系统维护中", toast(reg, R.id.btn_confirm_reg));
        assertFalse(reg.isFinishing());

        // Sixty seconds end the countdown, and the button shows its label again and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(texts(reg).contains("重新获取") && reg.findViewById(R.id.tv_get_code).isEnabled());
        // Registering 13900000002 on the server first makes asking for its code fail as already
        // registered.
        signIn("13900000002");
        type(reg, R.id.et_phone, "13900000002");
        assertEquals("该手机号已注册", toast(reg, R.id.tv_get_code));
        // The agreement row opens a screen with extra "type" 4.
        assertEquals(4, started(click(reg, R.id.rl_xy)).getIntExtra("type", 0));
    }

    @Test
    public void logInRefusals() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入手机号", toast(login, R.id.btn_login));
        type(login, R.id.et_phone, MOBILE);
        assertEquals("请输入密码", toast(login, R.id.btn_login));
        type(login, R.id.et_pwd, "123456");
        // An unknown mobile and a wrong password get different toasts. These tests treat "123456"
        // as the password of an account made by signIn.
        assertEquals("账号不存在", toast(login, R.id.btn_login));
        signIn(MOBILE);
        type(login, R.id.et_pwd, "654321");
        assertEquals("密码错误", toast(login, R.id.btn_login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        signIn(MOBILE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPwdActivity forget = next(click(login, R.id.tv_forget_pwd), ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13900000009");
        // Password reset refuses a number that isn't registered before it sends any code.
        assertEquals("该手机号未注册", toast(forget, R.id.tv_get_code));
        type(forget, R.id.et_phone, MOBILE);
        assertEquals("验证码已发送", toast(forget, R.id.tv_get_code));
        type(forget, R.id.et_code, wrongCode(MOBILE));
        type(forget, R.id.et_pwd, "new999");
        type(forget, R.id.et_pwd_again, "new999");
        // A wrong code is refused by the server. The screen stays open, so the right code can be
        // typed next.
        assertEquals("系统维护中", toast(forget, R.id.btn_confirm_modify));
        type(forget, R.id.et_code, server.smsCode(MOBILE));
        assertEquals("修改成功", toast(forget, R.id.btn_confirm_modify));
        assertTrue(forget.isFinishing());

        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_pwd, "123456");
        // After the reset, the old password "123456" fails and only "new999" logs in.
        assertEquals("密码错误", toast(login, R.id.btn_login));
        is(MainActivity.class, started(logIn(login, MOBILE, "new999")));
    }

    @Test
    public void profileShowsAndSavesAndOpensPhoneAndPasswordRows() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        // Changes nickname, sex and birthday on the server only, so the profile screen can show
        // them only after the start's refresh has saved them.
        post("/app/user/modifyInfo", "token", token, "userNickname", "乐乐妈妈", "userSex", "2", "userBirthday", "1990-01-02");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the stored profile", () -> "乐乐妈妈".equals(pref("userNickname")));
        tab(main, R.id.tv_04);
        InformationActivity info = next(click(main, R.id.iv_head), InformationActivity.class);
        shows(info, "乐乐妈妈", "1990-01-02", "139****0001");
        // Server sex "2" checks the girl button.
        assertTrue(((RadioButton) info.findViewById(R.id.rb_girl)).isChecked());

        type(info, R.id.et_nickname, "乐乐爸爸");
        click(info, R.id.rb_boy);
        click(info, R.id.rl_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 5 is June, and the saved birthday must be
        // "1988-06-01".
        picker.updateDate(1988, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("保存成功", toast(info, R.id.btn_save));
        // The boy button saves sex "1". The same three values must be in the preferences and on
        // the server.
        assertEquals("乐乐爸爸 1 1988-06-01", pref("userNickname") + " " + pref("userSex") + " " + pref("userBirthday"));
        JSONObject saved = post("/app/user/getInfo", "token", token).getJSONObject("data");
        assertEquals("乐乐爸爸 1 1988-06-01", saved.getString("userNickname") + " " + saved.getInt("userSex") + " " + saved.getString("userBirthday"));

        // The phone row opens ChangePhoneActivity, and the password row opens ChangePwdActivity.
        is(ChangePhoneActivity.class, started(click(info, R.id.rl_phone)));
        is(ChangePwdActivity.class, started(click(info, R.id.rl_pwd)));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        signIn(MOBILE);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_old_pwd, "000000");
        type(change, R.id.et_new_pwd, "n1n1n1");
        type(change, R.id.et_new_pwd_again, "n2n2n2");
        // The mismatch of the two new passwords is caught before anything is sent.
        assertEquals("两次密码不一致", toast(change, R.id.btn_sure));
        type(change, R.id.et_new_pwd_again, "n1n1n1");
        // A wrong old password is refused by the server with the maintenance toast.
        assertEquals("系统维护中", toast(change, R.id.btn_sure));
        type(change, R.id.et_old_pwd, "123456");
        assertEquals("修改成功", toast(change, R.id.btn_sure));
        // A successful change opens LoginActivity and finishes the screen. Only the new password
        // then logs in.
        LoginActivity login = next(change, LoginActivity.class);
        assertTrue(change.isFinishing());
        is(MainActivity.class, started(logIn(login, MOBILE, "n1n1n1")));
    }

    @Test
    public void changePhoneUpdatesLoginName() throws Exception {
        // 13900000002 is registered first so that the phone change can be refused for a taken
        // number.
        signIn("13900000002");
        signIn(MOBILE);
        ActivityController<InformationActivity> profile = Robolectric.buildActivity(InformationActivity.class).setup();
        ChangePhoneActivity change = next(click(profile.get(), R.id.rl_phone), ChangePhoneActivity.class);
        shows(change, "139****0001");
        type(change, R.id.et_phone, "13900000002");
        assertEquals("该手机号已被注册", toast(change, R.id.tv_get_code));
        type(change, R.id.et_phone, "13900000003");
        assertEquals("验证码已发送", toast(change, R.id.tv_get_code));
        type(change, R.id.et_code, server.smsCode("13900000003"));
        assertEquals("修改成功", toast(change, R.id.btn_confirm_change));
        assertTrue(change.isFinishing());
        assertEquals("13900000003", pref("loginName"));
        // Pausing and resuming the profile must show the new masked number, so the screen re-reads
        // the login name when it resumes.
        profile.pause().resume();
        shows(profile.get(), "139****0003");
    }

    @Test
    public void verificationSucceedsAndReturnsToMain() throws Exception {
        signIn(MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        fill(auth, "阳光幼儿园", "小一班", "乐乐", "A001");
        // A valid child opens SuccessActivity and finishes the verification screen.
        SuccessActivity success = next(click(auth, R.id.btn_submit), SuccessActivity.class);
        shows(success, "身份验证", "验证成功");
        assertTrue(auth.isFinishing());
        assertEquals("1", pref("userVerifyStatus"));
        // Verification saves school, class, child name and student number alongside status "1".
        assertEquals("1 1 乐乐 A001", pref("schoolId") + " " + pref("classId") + " " + pref("studentName") + " " + pref("studentNo"));
        is(MainActivity.class, started(click(success, R.id.btn_success)));
    }

    @Test
    public void verificationRefusesEmptyFieldsAndANewSchoolClearsTheClass() throws Exception {
        signIn(MOBILE);
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // With nothing filled in, the school is asked for first, and the class row refuses to open
        // before a school is chosen.
        assertEquals("请选择学校", toast(auth, R.id.btn_submit));
        assertEquals("请先选择学校", toast(auth, R.id.rl_class));
        fill(auth, "阳光幼儿园", "小一班", "", "");
        assertEquals("请输入孩子姓名", toast(auth, R.id.btn_submit));
        type(auth, R.id.et_name, "朵朵");
        assertEquals("请输入学号", toast(auth, R.id.btn_submit));
        type(auth, R.id.et_student_no, "B001");
        choose(auth, R.id.rl_school, "彩虹幼儿园");
        // Choosing another school clears the chosen class from the screen, so submitting asks for
        // a class again.
        assertFalse(texts(auth).contains("小一班"));
        assertEquals("请选择班级", toast(auth, R.id.btn_submit));
    }

    @Test
    public void verificationRetriesAChildNotFoundAndAsksTheOtherAccountForABoundOne() throws Exception {
        // Another account binds child A001 first, so the second attempt below meets an already
        // bound child.
        String owner = signInVerified("13900000002", "1", "乐乐", "A001");
        signIn(MOBILE);
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        fill(auth, "阳光幼儿园", "小一班", "乐乐", "Z999");
        FailActivity fail = next(click(auth, R.id.btn_submit), FailActivity.class);
        // A child that isn't found offers a retry and a back button.
        shows(fail, "未找到该学生信息，请核对后重新验证", "重新验证", "返回");
        // The retry button starts a fresh AuthenticationActivity, which the test uses for the
        // second attempt.
        auth = next(click(fail, R.id.btn_again), AuthenticationActivity.class);
        click(fail, R.id.btn_back);
        assertTrue(fail.isFinishing());

        fill(auth, "阳光幼儿园", "小一班", "乐乐", "A001");
        fail = next(click(auth, R.id.btn_submit), FailActivity.class);
        shows(fail, "该学生已被其他账号绑定，可发送绑定请求", "发送请求", "联系客服");
        // For a bound child, the second button opens ContactServiceActivity.
        is(ContactServiceActivity.class, started(click(fail, R.id.btn_back)));
        // Sending the bind request finishes the screen without binding, so studentNo stays empty.
        assertEquals("发送成功", toast(fail, R.id.btn_again));
        assertTrue(fail.isFinishing());
        assertEquals("", pref("studentNo"));
        String rows = post("/app/userMessage/list", "token", owner, "pageNo", "1", "pageSize", "10").getString("rows");
        // The owner's message list must hold the request as "mobile,child name", under the key
        // "messageConent".
        assertTrue(rows.contains("\"messageConent\":\"" + MOBILE + ",乐乐\""));
    }

    @Test
    public void settingsExplainAndLogOut() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tab(main, R.id.tv_04);
        SetActivity set = next(click(main, R.id.ll_set), SetActivity.class);
        int[] rows = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5};
        for (int i = 0; i < rows.length; i++) {
            // Settings rows one to five each start a screen whose "type" extra is their position,
            // 1 to 5.
            assertEquals(i + 1, started(click(set, rows[i])).getIntExtra("type", 0));
        }
        ExplainActivity explain = next(click(set, R.id.rl_3), ExplainActivity.class);
        shows(explain, "说明");
        // The explain screen loads the server's explain page with the row's type in its query.
        assertEquals(server.baseUrl() + "/web/page/explain.html?type=3",
                shadowOf((WebView) explain.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(set, R.id.btn_login_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        // Cancelling the logout dialog keeps the token.
        assertFalse(pref("token").isEmpty());
        click(set, R.id.btn_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出？", dialogText(dialog));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        is(LoginActivity.class, started(set));
        assertTrue(set.isFinishing());
        // Confirming the logout clears token, loginName and userVerifyStatus. pref reads each
        // missing key as "", so the joined string is "".
        assertEquals("", pref("token") + pref("loginName") + pref("userVerifyStatus"));
        controller.pause().resume();
        // After logout, MainActivity finishes itself when it resumes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsOpens() {
        shows(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), "关于我们");
    }

    /**
     * Returns the login screen, so started can read the intent its click started.
     */
    private Activity logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pwd, password);
        return click(login, R.id.btn_login);
    }

    /**
     * Picks the school before the class, because the class list refuses to open without a school.
     */
    private void fill(AuthenticationActivity auth, String school, String schoolClass, String name, String studentNo) throws Exception {
        choose(auth, R.id.rl_school, school);
        choose(auth, R.id.rl_class, schoolClass);
        type(auth, R.id.et_name, name);
        type(auth, R.id.et_student_no, studentNo);
    }

    private void choose(Activity screen, int rowId, String item) throws Exception {
        // Remembers the last dialog, so the wait below accepts only a new one that isn't a
        // ProgressDialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, rowId);
        waitFor("the list to choose from", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the list row whose label equals item. A label not in the list gives index -1.
        shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(item));
    }

    /** Taps the bottom tab holding the label (ids like lay1 recur in the tab pages' rows). */
    private void tab(MainActivity main, int labelId) {
        // Clicks the tab label's parent view and then idles the looper, so the fragment switch has
        // run before the caller asserts on it.
        pause();
        ((View) main.findViewById(labelId).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // The lookup uses the fragment class's canonical name as its tag. A fragment the activity
        // hasn't added gives null.
        return main.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    private static String pref(String key) {
        // A missing key reads as "", as it does for Tools.getToken.
        return MySharedPreference.get(key, "", RuntimeEnvironment.getApplication());
    }

    private String wrongCode(String mobile) {
        // Picks a code sure to differ from the server's: "111111" when the real code is "000000",
        // otherwise "000000".
        return server.smsCode(mobile).equals("000000") ? "111111" : "000000";
    }

    private static void shows(Activity screen, String... texts) {
        // Passes when every given string is among the screen's texts, in any order.
        assertTrue(texts(screen).containsAll(Arrays.asList(texts)));
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the same screen, so calls chain into started, next and toast.
     */
    private Activity click(Activity screen, int id) {
        pause();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private String toast(Activity screen, int id) throws Exception {
        // Clearing the shadow first means a toast from an earlier step can't satisfy the wait.
        ShadowToast.reset();
        click(screen, id);
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity starts, advancing the clock for delayed steps such as the login's. */
    private Intent started(Activity from) throws Exception {
        // Each poll advances the main looper by 100 ms, so delayed starts get posted. peek leaves
        // the intent in place until the final get consumes it.
        waitFor("a started screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    private static void is(Class<? extends Activity> screen, Intent intent) {
        // Compares component class names, so any intent extras are ignored.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = started(from);
        is(screen, intent);
        // The target screen is built from the started intent, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
