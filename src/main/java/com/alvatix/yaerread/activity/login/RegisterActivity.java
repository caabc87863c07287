/*
 * Runs the sign-up screen: the user asks for an SMS code for a phone number, accepts the user
 * agreement, and submits the phone number, code and a password typed twice. onViewClicked handles
 * four targets: the code button, the agreement tick image, the agreement link and the register
 * button. getVerifyCode and userRegister each post a form and dismiss a progress dialog in their
 * callbacks. A code that is sent starts a 60-second MyCount that locks the code button, and
 * onDestroy cancels it. isAgree must be true before registration is sent, and lineWidth sizes the
 * underline image to the agreement text on creation.
 */
package com.alvatix.yaerread.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.mine.ExplainActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 注册
 */

public class RegisterActivity extends AActivity {
    private final static String TAG = "RegisterActivity";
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
    @BindView(R.id.iv_choose)
    ImageView mIvChoose;
    @BindView(R.id.line)
    ImageView mLine;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_xy)
    TextView mTvXy;

    /**
     * Agreement tick state, toggled by iv_choose and required by the register branch; starts
     * unticked.
     */
    private boolean isAgree = false;
    MyCount mCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText(R.string.reg);
        // Called in onCreate before any layout pass has run, which is why lineWidth measures the
        // text view itself.
        lineWidth();
    }

    @Override
    public void init() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }




    @OnClick({R.id.tv_get_code, R.id.iv_choose, R.id.rl_xy,R.id.btn_confirm_reg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                if (!ButtonUtils.isFastDoubleClick(RegisterActivity.this)) {
                    // Only an empty phone field is rejected before requesting the code.
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else {
                        getVerifyCode();
                    }
                }
                break;
            case R.id.iv_choose://同意协议
                // The icon is chosen from the old value before the flag flips, so the image and
                // isAgree stay in step.
                if (!isAgree) {
                    mIvChoose.setImageResource(R.mipmap.icon_yixuan);
                } else {
                    mIvChoose.setImageResource(R.mipmap.icon_weixuan);
                }
                isAgree = !isAgree;
                break;

            case R.id.rl_xy://协议
                if (!ButtonUtils.isFastDoubleClick(RegisterActivity.this)) {
                    Intent intent = new Intent(this, ExplainActivity.class);
                    intent.putExtra("type",4);
                    startActivity(intent);
                }
                break;

            case R.id.btn_confirm_reg://注册
                if (!ButtonUtils.isFastDoubleClick(RegisterActivity.this)) {
                    // Checks run in order and only the first that fails shows a toast. With every
                    // field filled but the box unticked, the agreement toast shows last of all.
                    if (mEtPhone.getText().toString().equals("")) {
                        showToast("请输入手机号");
                    } else if (mEtCode.getText().toString().equals("")) {
                        showToast("请输入验证码");
                    } else if (mEtPwd.getText().toString().equals("")) {
                        showToast("请输入密码");
                    } else if (!mEtPwd.getText().toString().equals(mEtPwdAgain.getText().toString())) {
                        // Exact comparison of the two password fields, whitespace included.
                        showToast("密码不一致");
                    }else if(!isAgree){
                        showToast("请同意芽儿用户协议");
                    }else {
                        userRegister();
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
        showProgressDialog("正在获取验证码······");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString()); // 电话号码
        MyHttpUtils.post(activity, "/app/user/sendMessage", params, new MyHttpCallBack() {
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
                // 60000 ms in 1000 ms steps, so the label counts down about once a second until
                // onFinish.
                mCount = new MyCount(60000, 1000);
                mCount.start();
                dismissProgressDialog();
            }
        });

    }

    /**
     * 注册
     */
    private void userRegister() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString()); // 电话号码
        params.put("password", mEtPwd.getText().toString()); // 密码
        params.put("code", mEtCode.getText().toString()); // 验证码
        MyHttpUtils.post(activity, "/app/user/reg", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                // Any failure shows the same fixed message; the error text e is only logged.
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                showToast("注册成功");
                // Closing returns to the screen that opened this one; nothing here logs the new
                // account in. finish() only requests the close, so the next line still runs.
                finish();
                dismissProgressDialog();
            }
        });

    }

    /**
     * 协议文字下划线
     */
    private void lineWidth() {
        //重新测量View的宽度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED with size 0 lets the TextView report the width its text needs, even though
        // no layout has run yet and getWidth would still return 0.
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mTvXy.measure(w, h);
        int width = mTvXy.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = mLine.getLayoutParams();
        // The underline image gets exactly that pixel width, so it spans the agreement text.
        layoutParams.width = width;
        mLine.setLayoutParams(layoutParams);
    }


    /**
     * 验证码倒计时
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {   //计时完毕时触发
            // This timer keeps no sent flag; the button's enabled state is the only lock on
            // requesting again.
            mTvGetCode.setText("重新获取");
            mTvGetCode.setEnabled(true);
            mTvGetCode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.bg_normal));
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            // Truncating division: 59400 ms left shows 59s.
            mTvGetCode.setText("重新获取" + millisUntilFinished / 1000 + "s");
            mTvGetCode.setEnabled(false);
            mTvGetCode.setTextColor(Color.GRAY);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later callbacks from touching views after the screen is destroyed; mCount is null
        // if no code was sent.
        if(mCount!=null){
            mCount.cancel();
        }
    }
}
