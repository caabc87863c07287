/*
 * Collects a school, a class, a child's name and a student number and submits them for identity
 * verification. Schools and classes come from server lists shown in a pick dialog; choosing a
 * school fixes the schoolId the class list is requested with and clears any earlier class.
 * validation checks that all four values are filled, saves them to shared preferences, posts them,
 * and then moves on to SuccessActivity or FailActivity depending on the code returned, closing
 * this screen either way.
 */
package com.alvatix.yaerread.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.alvatix.yaerread.activity.fun.FailActivity;
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity verification: school, class, child's name and student number go to
 * /app/user/validation; they are also saved in the prefs FailActivity resends.
 */
public class AuthenticationActivity extends AActivity {
    private static final String TAG = "AuthenticationActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_school)
    TextView mTvSchool;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_student_no)
    EditText mEtStudentNo;

    /**
     * An empty string means nothing picked yet; both are set only from the pick dialog in
     * chooseItem.
     */
    String schoolId = "";
    String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("身份验证");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_authentication;
    }

    @Override
    public void init() {

    }

    @OnClick({R.id.rl_school, R.id.rl_class, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Repeated taps in quick succession are ignored, so one tap cannot start two requests or
        // dialogs.
        if (ButtonUtils.isFastDoubleClick(this)) {
            return;
        }
        // Every branch starts from a map that holds only the token; the class branch adds
        // schoolId.
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        switch (view.getId()) {
            case R.id.rl_school:
                chooseItem("/app/school/list", params, mTvSchool);
                break;
            case R.id.rl_class:
                // The class list depends on the school, so it cannot be opened before a school is
                // picked.
                if (schoolId.equals("")) {
                    showToast("请先选择学校");
                } else {
                    params.put("schoolId", schoolId);
                    chooseItem("/app/schoolClass/list", params, mTvClass);
                }
                break;
            case R.id.btn_submit:
                validation();
                break;
        }
    }

    /**
     * Loads a {id, name} list and lets the user pick one; a new school clears the chosen class.
     */
    private void chooseItem(String url, Map<String, String> params, final TextView tv) {
        showProgressDialog();
        MyHttpUtils.post(activity, url, params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                JSONArray data = new JSONObject(result).getJSONArray("data");
                // ids and names are parallel arrays, so the index the dialog reports picks the id
                // of the same entry.
                final String[] ids = new String[data.length()];
                final String[] names = new String[data.length()];
                for (int i = 0; i < data.length(); i++) {
                    ids[i] = data.getJSONObject(i).getString("id");
                    names[i] = data.getJSONObject(i).getString("name");
                }
                dismissProgressDialog();
                // The dialog title is the hint text of the row being filled.
                new AlertDialog.Builder(activity)
                        .setTitle(tv.getHint())
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv.setText(names[which]);
                                // Compares the view reference to tell which list was opened, since
                                // both use this one callback.
                                if (tv == mTvSchool) {
                                    schoolId = ids[which];
                                    // A class belongs to the previous school, so both its id and
                                    // its label are cleared.
                                    classId = "";
                                    mTvClass.setText("");
                                } else {
                                    classId = ids[which];
                                }
                            }
                        }).show();
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void validation() {
        String name = mEtName.getText().toString().trim();
        String studentNo = mEtStudentNo.getText().toString().trim();
        // The checks run in form order and stop at the first missing value, so only one toast
        // shows.
        if (schoolId.equals("")) {
            showToast("请选择学校");
            return;
        }
        if (classId.equals("")) {
            showToast("请选择班级");
            return;
        }
        if (name.equals("")) {
            showToast("请输入孩子姓名");
            return;
        }
        if (studentNo.equals("")) {
            showToast("请输入学号");
            return;
        }
        // Saved before the request is sent, so the values are kept whatever the answer is.
        MySharedPreference.save("schoolId", schoolId, getApplicationContext());
        MySharedPreference.save("classId", classId, getApplicationContext());
        MySharedPreference.save("studentName", name, getApplicationContext());
        MySharedPreference.save("studentNo", studentNo, getApplicationContext());
        showProgressDialog("正在验证······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("name", name);
        params.put("studentNo", studentNo);
        MyHttpUtils.post(activity, "/app/user/validation", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                // The data field is an int result code; only 1 counts as verified.
                int code = jsonObject.getInt("data");
                Intent intent;
                if (code == 1) {
                    // Stored as the string "1", matching how the other preference values are
                    // stored.
                    MySharedPreference.save("userVerifyStatus", "1", getApplicationContext());
                    intent = new Intent(activity, SuccessActivity.class);
                    intent.putExtra("type", 3);
                } else {
                    intent = new Intent(activity, FailActivity.class);
                    intent.putExtra("code", code);
                    // optString gives an empty string when the response has no msg.
                    intent.putExtra("info", jsonObject.optString("msg"));
                }
                startActivity(intent);
                // This form is finished in both cases, so back does not return to it.
                finish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
