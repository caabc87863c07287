/*
 * Shows and edits the signed-in user's profile from values kept in shared preferences. init fills
 * the avatar, nickname, sex and birthday once, and onResume reloads the phone number each time the
 * screen returns. Saving posts nickname, sex and birthday and, only after the server accepts them,
 * writes the same values back to preferences. Phone and password changes open their own screens.
 */
package com.alvatix.yaerread.activity.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Profile from the prefs the login saved; nickname, sex (1 boy, 2 girl) and birthday (yyyy-MM-dd)
 * are saved with /app/user/modifyInfo.
 */
public class InformationActivity extends AActivity {
    private static final String TAG = "InformationActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.rb_boy)
    RadioButton mRbBoy;
    @BindView(R.id.rb_girl)
    RadioButton mRbGirl;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("个人信息");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_information;
    }

    @Override
    public void init() {
        // An empty stored address shows the default avatar; a failed load of a stored address
        // falls back to the same icon.
        String headImage = MySharedPreference.get("headImage", "", getApplicationContext());
        if (headImage.equals("")) {
            Glide.with(activity).load(R.mipmap.icon_head).into(mIvHead);
        } else {
            Glide.with(activity).load(headImage).error(R.mipmap.icon_head).into(mIvHead);
        }
        mEtNickname.setText(MySharedPreference.get("userNickname", "", getApplicationContext()));
        String sex = MySharedPreference.get("userSex", "", getApplicationContext());
        // Any stored value other than "1" or "2", including empty, leaves both buttons unchecked.
        mRbBoy.setChecked(sex.equals("1"));
        mRbGirl.setChecked(sex.equals("2"));
        mTvBirthday.setText(MySharedPreference.get("userBirthday", "", getApplicationContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a value saved while another screen was on top shows on return.
        mTvPhone.setText(Tools.setPhone(MySharedPreference.get("loginName", "", getApplicationContext())));
    }

    @OnClick({R.id.rl_birthday, R.id.rl_phone, R.id.rl_pwd, R.id.btn_save})
    public void onViewClicked(View view) {
        if (ButtonUtils.isFastDoubleClick(this)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_birthday:
                chooseBirthday();
                break;
            case R.id.rl_phone:
                startActivity(new Intent(activity, ChangePhoneActivity.class));
                break;
            case R.id.rl_pwd:
                startActivity(new Intent(activity, ChangePwdActivity.class));
                break;
            case R.id.btn_save:
                modifyInfo();
                break;
        }
    }

    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        // An empty or unparsable birthday throws, and the picker then opens on today.
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(mTvBirthday.getText().toString()));
        } catch (ParseException e) {
            Log.e(TAG, "no birthday yet: " + e);
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so month index 4 is written as "05"; day 7
                // becomes "07".
                mTvBirthday.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after today cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void modifyInfo() {
        final String nickname = mEtNickname.getText().toString().trim();
        // May be empty if no birthday was ever chosen; it is sent as is.
        final String birthday = mTvBirthday.getText().toString();
        final String sex;
        if (mRbBoy.isChecked()) {
            sex = "1";
        } else if (mRbGirl.isChecked()) {
            sex = "2";
        } else {
            // With neither button checked, the stored sex is sent unchanged.
            sex = MySharedPreference.get("userSex", "", getApplicationContext());
        }
        showProgressDialog("正在保存······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("userNickname", nickname);
        params.put("userSex", sex);
        params.put("userBirthday", birthday);
        MyHttpUtils.post(activity, "/app/user/modifyInfo", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                // Preferences change only after a successful reply, so a failed save leaves the
                // stored profile as it was.
                MySharedPreference.save("userNickname", nickname, getApplicationContext());
                MySharedPreference.save("userSex", sex, getApplicationContext());
                MySharedPreference.save("userBirthday", birthday, getApplicationContext());
                showToast("保存成功");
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
