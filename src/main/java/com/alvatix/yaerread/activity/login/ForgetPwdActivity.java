/*
 * Drives the forgotten-password screen: the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password typed twice. onViewClicked handles both button taps, checks
 * the input in a fixed order and calls getVerifyCode or modifyPassword. Each of those posts a form
 * to the server and shows a progress dialog that its callback dismisses. A code request that
 * succeeds starts a 60-second MyCount, which disables the code button and keeps isSend true while
 * it runs; onDestroy cancels it. A password change that succeeds closes the screen.
 */
package com.alvatix.yaerread.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 忘记密码界面
 */

public class ForgetPwdActivity extends AActivity {
    private final static String TAG = "ForgetPwdActivity";
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_pwd_again)
    EditText mEtPwdAgain;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Latest countdown, replaced by a new one on each code request that succeeds; it stays null
     * until the first one, so onDestroy checks for null.
     */
    MyCount mCount;
    /**
     * True while MyCount is ticking, because every onTick sets it; MyCount's onFinish resets it to
     * false.
     */
    private boolean isSend = false;//短信是否已发送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base onCreate runs.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText(R.string.forget_pwd);
    }

    @Override
    public void init() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_forget_pwd;
    }


    @OnClick({R.id.tv_get_code, R.id.btn_confirm_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                // Both branches do nothing when ButtonUtils.isFastDoubleClick returns true, so a
                // rapid second tap is dropped.
                if (!ButtonUtils.isFastDoubleClick(ForgetPwdActivity.this)) {
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else {
                        if(isSend){
                            showToast("验证码已发送");
                        }
                        getVerifyCode();
                    }
                }
                break;
            case R.id.btn_confirm_modify://确认修改
                if (!ButtonUtils.isFastDoubleClick(ForgetPwdActivity.this)) {
                    // Checks run top to bottom and only the first one that fails shows a toast.
                    // For example, a valid phone with an empty code stops at the code check even
                    // if the passwords differ. Emptiness is an exact comparison with "", so a
                    // field holding only spaces counts as filled.
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else if (!Tools.isMobile(mEtPhone.getText().toString())) {
                        showToast("手机号格式错误");
                    } else if (mEtCode.getText().toString().equals("")) {
                        showToast("请输入验证码");
                    } else if (mEtPwd.getText().toString().equals("")) {
                        showToast("请输入密码");
                    } else if (!mEtPwd.getText().toString().equals(mEtPwdAgain.getText().toString())) {
                        showToast("密码不一致");
                    } else {
                        modifyPassword();
                    }
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The dialog is dismissed in onFailure or onResponse; the onFinish callback below is
        // empty.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString()); // 电话号码
        // Posts the phone number as the only form field.
        MyHttpUtils.post(activity, "/app/user/sendPasswordMessage", params, new MyHttpCallBack() {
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
                showToast("验证码已发送");
                // 60000 ms in 1000 ms steps, so the button label counts down about once a second
                // until onFinish re-enables it.
                mCount = new MyCount(60000, 1000);
                mCount.start();
                dismissProgressDialog();
            }
        });

    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString()); // 电话号码
        // The new password goes in the same form as the phone number and the SMS code.
        params.put("password", mEtPwd.getText().toString()); // 密码
        params.put("code", mEtCode.getText().toString()); // 验证码
        MyHttpUtils.post(activity, "/app/user/modifyPassword", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e.toString());
                // Any failure shows the same fixed message; the error text e is only logged.
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("修改成功");
                // finish() only asks the activity to close, so the dismissal on the next line
                // still runs.
                finish();
                dismissProgressDialog();
            }
        });

    }


    /**
     * 验证码倒计时
     */
    private class MyCount extends CountDownTimer {
        /**
         * Android's CountDownTimer runs for millisInFuture and calls onTick every
         * countDownInterval, then onFinish.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {   //计时完毕时触发
            mTvGetCode.setText("重新获取");
            isSend = false;
            mTvGetCode.setEnabled(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(ForgetPwdActivity.this, R.color.bg_normal));
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            // Integer division truncates the remaining time: 59400 ms left shows 59s and 1999 ms
            // shows 1s.
            mTvGetCode.setText("重新获取" + millisUntilFinished / 1000 + "s");
            isSend = true;
            // Disabled while counting, so a new code cannot be requested until onFinish enables
            // the button again.
            mTvGetCode.setEnabled(false);
            mTvGetCode.setTextColor(Color.GRAY);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from touching this screen's views after
        // it is destroyed; mCount is null if no code was ever sent.
        if(mCount!=null){
            mCount.cancel();
        }
    }
}
