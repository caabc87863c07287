/*
 * Runs the login screen and the two-step sign-in that starts when the login button is tapped.
 * userLogin posts the phone number, password and stored push token. On success it saves the
 * returned data string as the token and sends a message to mHandler, which waits one second and
 * then calls getUserInfo. getUserInfo posts that token, parses the reply into an InfoBean, copies
 * its fields into MySharedPreference, opens MainActivity and finishes. The progress dialog shown
 * by userLogin stays up through both requests and the delay. Back presses are intercepted, so the
 * screen closes only on a second press within two seconds.
 */
package com.alvatix.yaerread.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.MainActivity;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends AActivity {
    private final static String TAG = "LoginActivity";
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    /**
     * Filled from the getInfo reply; its getters supply the values saved to preferences.
     */
    InfoBean mBean;

    @Override
    public void init() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
    }



    /**
     * Tapping either text field only turns its cursor on; the other three ids run actions guarded
     * by isFastDoubleClick.
     */
    @OnClick({R.id.et_phone, R.id.et_pwd, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_phone:
                mEtPhone.setCursorVisible(true);
                break;
            case R.id.et_pwd:
                mEtPwd.setCursorVisible(true);
                break;
            case R.id.btn_login://登录
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    // Only emptiness is checked before the request, and the first empty field
                    // shows its toast.
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else if (mEtPwd.getText().toString().equals("")) {
                        showToast("请输入密码");
                    } else {
                        userLogin();
                    }
                }
                break;
            case R.id.tv_forget_pwd://忘记密码
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    // The new screen opens on top of this one, and this one stays open beneath it.
                    Intent intent = new Intent(this, ForgetPwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_register://注册
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, RegisterActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * 登录
     */
    private void userLogin() {
        showProgressDialog("正在登录······");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString()); // 电话号码
        params.put("password", mEtPwd.getText().toString()); // 密码
        // Push token read from preferences under RegistToken, or an empty string when none is
        // stored.
        params.put("pushToken", MySharedPreference.get("RegistToken", "", activity));
        MyHttpUtils.post(activity, "/app/user/login", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws JSONException {
                // getString throws JSONException when "data" is missing, and mHandler is not
                // reached, so no user info is fetched; onFailure then dismisses the dialog.
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // Saved under token before mHandler fires, one second ahead of the Tools.getToken
                // call in getUserInfo.
                MySharedPreference.save("token", data, getApplicationContext());
                // Defers the user-info request through mHandler rather than calling it directly;
                // the message's what value 0 is never read.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        // No progress dialog is shown here; the one opened by userLogin is still showing.
        MyHttpUtils.post(activity, "/app/user/getInfo", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog here as well as in onFailure and onResponse.
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                showToast("登录成功");
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // A TypeToken of a non-generic class gives the plain InfoBean type, the same as
                // passing InfoBean.class.
                Type type = new TypeToken<InfoBean>() {
                }.getType();
                mBean = gson.fromJson(data, type);
                // Every value is stored as a string; the getters joined with + "" are saved in
                // their string form.
                MySharedPreference.save("isExit", "false", getApplicationContext());
                MySharedPreference.save("loginName", mBean.getLoginName(), getApplicationContext());
                MySharedPreference.save("headImage", mBean.getUserHeadimage(), getApplicationContext());
                MySharedPreference.save("userSex", mBean.getUserSex() + "", getApplicationContext());
                MySharedPreference.save("userNickname", mBean.getUserNickname(), getApplicationContext());
                MySharedPreference.save("userBirthday", mBean.getUserBirthday(), getApplicationContext());
                MySharedPreference.save("userVerifyStatus", mBean.getUserVerifyStatus() + "", getApplicationContext());
                MySharedPreference.save("userVipStatus", mBean.getUserVipStatus() + "", getApplicationContext());
                MySharedPreference.save("userVipEndDate", mBean.getUserVipEndDate() + "", getApplicationContext());
                MySharedPreference.save("userVipId", mBean.getUserVipId() + "", getApplicationContext());
                MySharedPreference.save("isPay", mBean.getIsPay() + "", getApplicationContext());
                dismissProgressDialog();
                // MainActivity is started before finish(), so the login screen leaves the back
                // stack once the main screen opens.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Every back event is consumed, so the default back handling never closes this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down of a press counts; the matching key-up and the repeats from
            // holding the key are ignored.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                openQuitDialog();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * 退出
     */
    private void openQuitDialog() {
        // Example: the hint shows at time t. A press at t+1500 ms finishes the screen, while a
        // press at t+2500 ms shows the hint again and resets mExitTime.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * A Handler made without a Looper binds to the thread that builds the activity, the main
     * thread, so getUserInfo runs there.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // One-second delay between saving the token and requesting the user info.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserInfo();
                }
            }, 1000);
        }
    };

}
