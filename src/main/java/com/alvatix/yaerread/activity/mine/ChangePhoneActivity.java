/*
 * Changes the signed-in user's phone number in two steps: request a verification code for the new
 * number, then submit the number and the code. init shows the stored loginName through
 * Tools.setPhone. A successful code request starts a MyCount timer that keeps the get-code view
 * disabled and counting down for 60 seconds. A successful change writes the new number back to
 * loginName and closes the screen. isSend is shared by the click handler and the timer and is true
 * only while the countdown is ticking.
 */
package com.alvatix.yaerread.activity.mine;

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
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangePhoneActivity extends AActivity {

    private static final String TAG = "ChangePhoneActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    MyCount mCount;
    private boolean isSend = false;//是否发送了验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("修改手机号");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void init() {
        String phone = MySharedPreference.get("loginName", "", getApplicationContext());
        mTvPhone.setText(Tools.setPhone(phone));
    }

    @OnClick({R.id.tv_get_code, R.id.btn_confirm_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Requesting a code only checks that the phone field is non-empty; the Tools.isMobile
            // format check happens only on confirm.
            case R.id.tv_get_code:
                if (!ButtonUtils.isFastDoubleClick(ChangePhoneActivity.this)) {
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else {
                        if (isSend) {
                            showToast("验证码已发送");
                        }
                        getVerifyCode();
                    }

                }
                break;
            // Checks run in the order empty phone, bad format, empty code, so only the first
            // failing rule is reported; an empty phone with an empty code shows just the phone
            // prompt.
            case R.id.btn_confirm_change:
                if (!ButtonUtils.isFastDoubleClick(ChangePhoneActivity.this)) {
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else if (!Tools.isMobile(mEtPhone.getText().toString())) {
                        showToast("手机号格式错误");
                    } else if (mEtCode.getText().toString().equals("")) {
                        showToast("请输入验证码");
                    } else {
                        modifyPhone();
                    }

                }
            default:
                break;
        }
    }

    //修改手机号====================================================================================
    private void modifyPhone() {
        // Sends the token with the new number and the code; the stored loginName is overwritten
        // only after a response, so a failed request leaves the old number in place.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("mobile", mEtPhone.getText().toString());
        params.put("code", mEtCode.getText().toString());
        MyHttpUtils.post(activity, "/app/user/modifyPhone", params, new MyHttpCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                // Reads the field again when the reply arrives, so it saves whatever the field
                // holds at that moment.
                MySharedPreference.save("loginName", mEtPhone.getText().toString(), getApplicationContext());
                showToast("修改成功");
                dismissProgressDialog();
                finish();
            }
        });
    }

    //获取验证码====================================================================================
    private void getVerifyCode() {
        // Posts the new number to sendModifyPhoneMessage; on failure the message passed to
        // onFailure is shown as is, unlike the fixed toast in modifyPhone.
        showProgressDialog("正在获取验证码······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("mobile", mEtPhone.getText().toString());
        MyHttpUtils.post(activity, "/app/user/sendModifyPhoneMessage", params, new MyHttpCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("验证码已发送");
                // A new MyCount is made for each successful request: 60000 ms in total with a tick
                // every 1000 ms, so the view counts down roughly from 60s to 1s before onFinish
                // re-enables it.
                mCount = new MyCount(60000, 1000);
                mCount.start();
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops later onTick and onFinish calls from touching the views after the
        // activity is gone; the null check covers a screen where no code was ever requested.
        if (mCount != null) {
            mCount.cancel();
        }
    }

    /**
     * Drives the get-code view's countdown: each tick disables the view and shows the seconds
     * left, and onFinish restores its text, colour and enabled state.
     */
    private class MyCount extends CountDownTimer {
        //millisInFuture:总时间数，单位ms  countDownInterval：间隔时间，单位ms
        //millisInFuture总时间，countDownInterval 是回调 onTick(long millisUntilFinished) 函数的调用间隔时间
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvGetCode.setText("重新获取");
            isSend = false;
            mTvGetCode.setEnabled(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.bg_normal));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 42700 ms left shows as 42s.
            mTvGetCode.setText("重新获取" + millisUntilFinished / 1000 + "s");
            isSend = true;
            mTvGetCode.setEnabled(false);
            mTvGetCode.setTextColor(Color.GRAY);
        }
    }

}
