/*
 * Shows a verification-failure screen whose two buttons change meaning with the integer extra
 * "code". With code -2 the buttons send a binding request, built from student details saved in
 * shared preferences, or open the contact-service screen. With any other code they open the
 * authentication screen or finish with RESULT_OK. A response to the binding request clears those
 * saved details and finishes this screen with RESULT_OK.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.login.AuthenticationActivity;
import com.alvatix.yaerread.activity.mine.ContactServiceActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FailActivity extends AActivity {
    private static final String TAG = "FailActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_yy)
    TextView mTvYy;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_again)
    Button mBtnAgain;
    /**
     * Copy of the "code" extra, 0 when the extra is absent. The value -2 selects the
     * binding-request mode, and every other value selects the re-verify mode.
     */
    int failType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        // Read before super.onCreate, so the value is already set if the base class calls init
        // during that call.
        failType = getIntent().getIntExtra("code", 0);
        super.onCreate(savedInstanceState);
        mTvTitle.setText("身份验证");

    }

    @Override
    public void init() {
        // The detail text comes straight from the "info" extra.
        mTvDetail.setText(getIntent().getStringExtra("info"));
        if (failType == -2) {
            mBtnAgain.setText("发送请求");
            mBtnBack.setText("联系客服");
        } else {
            mBtnAgain.setText("重新验证");
            mBtnBack.setText("返回");
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_fail;
    }

    @OnClick({R.id.btn_back, R.id.btn_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // A tap for which ButtonUtils.isFastDoubleClick returns true does nothing.
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    if (failType == -2) {
                        Intent intent = new Intent(this, ContactServiceActivity.class);
                        startActivity(intent);
                    } else {
                        // This is the same RESULT_OK that a sent binding request returns, so the
                        // caller cannot tell the two apart by result code alone.
                        setResult(RESULT_OK);
                        finish();
                    }

                }
                break;
            case R.id.btn_again:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    if (failType == -2) {
                        sendBindingMsg();
                    } else {
                        Intent intent = new Intent(this, AuthenticationActivity.class);
                        // This screen is not finished here, unlike the back branch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void sendBindingMsg() {
        showProgressDialog("正在发送······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        // Each value is read with "" as the default passed to get, so a missing preference is
        // posted as an empty string.
        params.put("schoolId", MySharedPreference.get("schoolId", "", getApplicationContext()));
        params.put("classId", MySharedPreference.get("classId", "", getApplicationContext()));
        params.put("name", MySharedPreference.get("studentName", "", getApplicationContext()));
        params.put("studentNo", MySharedPreference.get("studentNo", "", getApplicationContext()));
        MyHttpUtils.post(activity, "/app/userMessage/sendBindingMsg", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                showToast("系统维护中");
                Log.e(TAG, "onFailure: " + e);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                // The response body is only logged. Any response delivered to onResponse is
                // treated as a success.
                showToast("发送成功");
                // The four student fields are blanked, so a later send from these preferences
                // would post empty values.
                MySharedPreference.save("schoolId", "", getApplicationContext());
                MySharedPreference.save("classId", "", getApplicationContext());
                MySharedPreference.save("studentName", "", getApplicationContext());
                MySharedPreference.save("studentNo", "", getApplicationContext());
                setResult(RESULT_OK);
                finish();
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
