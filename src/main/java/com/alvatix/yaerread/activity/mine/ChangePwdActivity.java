/*
 * Changes the account password. The three fields are checked locally, then the old and new
 * passwords are posted with the token. On success the app opens LoginActivity and closes this
 * screen. Tapping any of the three fields makes its cursor visible.
 */
package com.alvatix.yaerread.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.login.LoginActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends AActivity {

    private static final String TAG = "ChangePwdActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_old_pwd)
    EditText mEtOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.et_new_pwd_again)
    EditText mEtNewPwdAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("修改密码");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void init() {

    }

    /**
     * The three field ids are listed so that a tap on a field also reaches this handler, not only
     * a tap on the button.
     */
    @OnClick({R.id.et_old_pwd, R.id.et_new_pwd, R.id.et_new_pwd_again, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_old_pwd:
                mEtOldPwd.setCursorVisible(true);
                break;
            case R.id.et_new_pwd:
                mEtNewPwd.setCursorVisible(true);
                break;
            case R.id.et_new_pwd_again:
                mEtNewPwdAgain.setCursorVisible(true);
                break;
            case R.id.btn_sure:
                // Rules are checked in the order old empty, new empty, mismatch; an empty repeat
                // field is caught by the mismatch test, so new "abc" with an empty repeat shows
                // the mismatch toast.
                if (mEtOldPwd.getText().toString().equals("")) {
                    showToast("旧密码为空");
                } else if (mEtNewPwd.getText().toString().equals("")) {
                    showToast("新密码为空");
                } else if (!mEtNewPwd.getText().toString().equals(mEtNewPwdAgain.getText().toString())) {
                    showToast("两次密码不一致");
                } else {
                    modifyPwd();
                }
                break;

            default:
                break;
        }
    }


    //修改密码====================================================================================
    private void modifyPwd() {
        // Only the old and new passwords are sent; the repeat field is compared locally and never
        // posted.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("oldPwd", mEtOldPwd.getText().toString());
        params.put("newPwd", mEtNewPwd.getText().toString());
        MyHttpUtils.post(activity, "/app/user/modifyPwd", params, new MyHttpCallBack() {
            @Override
            public void onFinish() {
                // The progress dialog is also dismissed here, as well as in onFailure and
                // onResponse.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                // The reply body is only logged, so any response counts as success and sends the
                // user to the login screen.
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                showToast("修改成功");
                dismissProgressDialog();
                Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
