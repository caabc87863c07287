/*
 * Settings screen. Five rows each open ExplainActivity with an int "type" extra from 1 to 5. The
 * logout button opens a confirmation dialog. On confirm, clearInfo overwrites the stored login
 * fields, then LoginActivity starts and this screen finishes. The order matters: the stored values
 * are cleared before the login screen starts.
 */
package com.alvatix.yaerread.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.login.LoginActivity;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;

public class SetActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText(R.string.set);
    }

    @Override
    public void init() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_set;
    }


    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.btn_login_out})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_1:
                // Each row starts its screen only when ButtonUtils.isFastDoubleClick returns
                // false, so a quick repeat tap is ignored.
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, ExplainActivity.class);
                    // The five rows differ only in this int extra: rl_1 sends 1 up to rl_5 sending
                    // 5.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }

                break;
            case R.id.rl_2:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, ExplainActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }

                break;
            case R.id.rl_3:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, ExplainActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }

                break;
            case R.id.rl_4:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, ExplainActivity.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }

                break;
            case R.id.rl_5:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, ExplainActivity.class);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                }

                break;
            case R.id.btn_login_out:
                // Logout is not guarded against double clicks; it only opens the confirmation
                // dialog.
                initLoginOut();  //退出登录
                break;
            default:
                break;
        }
    }

    /**
     * 是否退出
     */
    private void initLoginOut() {
        new MyDialog(activity, -1, "提示", "是否退出？", new MyDialogOnClick() {
            @Override
            public void sureOnClick(View v) {
                //清除数据信息
                clearInfo();
                Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish takes the settings screen off the back stack, so pressing Back from login
                // does not return here.
                finish();
            }

            @Override
            public void cancelOnClick(View v) {

            }
        }).show();
    }

    private void clearInfo() {
        // Writes the "isExit" flag as the string "true" before the user fields are cleared.
        MySharedPreference.save("isExit", "true", getApplicationContext());
        //清除登录用户信息
        MySharedPreference.save("token", "", getApplicationContext());
        // Profile and VIP keys are overwritten with empty strings rather than removed, so they
        // still exist but hold "".
        MySharedPreference.save("loginName", "", getApplicationContext());
        MySharedPreference.save("headImage", "", getApplicationContext());
        MySharedPreference.save("userSex", "", getApplicationContext());
        MySharedPreference.save("userNickname", "", getApplicationContext());
        MySharedPreference.save("userBirthday", "", getApplicationContext());
        MySharedPreference.save("userVerifyStatus", "", getApplicationContext());
        MySharedPreference.save("userVipStatus", "", getApplicationContext());
        MySharedPreference.save("userVipEndDate", "", getApplicationContext());
        MySharedPreference.save("userVipId", "", getApplicationContext());
        MySharedPreference.save("isPay", "", getApplicationContext());
    }
}
