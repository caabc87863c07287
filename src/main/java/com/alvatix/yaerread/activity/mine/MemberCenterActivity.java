/*
 * Shows the member's profile and annual membership state, refreshed on each onResume by posting
 * the token to "/app/user/getInfo". The parsed response's head image, nickname, VIP status, VIP id
 * and end date are saved to shared preferences and then read back, so the views are filled from
 * the stored strings. The back row finishes the activity, while the two other rows open
 * ExplainActivity with type 6 or MemberRechargeActivity, each guarded against fast double clicks.
 * The isPay flag is stored too.
 */
package com.alvatix.yaerread.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.fun.MemberRechargeActivity;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends AActivity {

    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_identify)
    TextView mTvIdentify;
    @BindView(R.id.iv_king)
    ImageView mIvKing;
    @BindView(R.id.tv_expiry_time)
    TextView mTvExpiryTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already false while the base class's onCreate
        // runs.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);

    }


    /**
     * Nothing to set up here; loading happens in onResume so the screen refreshes every time it
     * returns to the foreground.
     */
    @Override
    public void init() {

    }




    @Override
    public int setLayout() {
        return R.layout.activity_member_center;
    }

    @OnClick({R.id.ll_back, R.id.ll_2, R.id.ll_1})
    public void onViewClicked(View view) {
        Intent intent;
        // Each case matches one of the ids registered in the OnClick annotation.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_2:

                // Skips the launch when the previous click was too recent, so one tap cannot open
                // two screens.
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, ExplainActivity.class);
                    // Passes type 6 as the "type" extra to ExplainActivity.
                    intent.putExtra("type", 6);
                    startActivity(intent);
                }
                break;


            case R.id.ll_1:

                if (!ButtonUtils.isFastDoubleClick(this)) {
                    intent = new Intent(this, MemberRechargeActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from MemberRechargeActivity, so a new
        // membership is shown without restarting.
        getInfo();
    }

    InfoBean mInfoBean;

    //获取用户信息
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));

        MyHttpUtils.post(activity, "/app/user/getInfo", params, new MyHttpCallBack() {

            @Override
            public void onFailure(String error) {
                showToast(error);
                // Failure leaves the views with whatever they showed before.
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String json) throws JSONException {
                Gson gson = new Gson();
                JSONObject jo = new JSONObject(json);
                Type deserviceType = new TypeToken<InfoBean>() {
                }.getType();
                // Only the "data" member is parsed; a missing key throws JSONException from
                // getString.
                mInfoBean = gson.fromJson(jo.getString("data"), deserviceType);

                //将头像用户昵称存储到本地
                MySharedPreference.save("headImage", mInfoBean.getUserHeadimage(), getApplicationContext());
                MySharedPreference.save("userNickname", mInfoBean.getUserNickname(), getApplicationContext());
                // Numbers are stored as strings through concatenation; a status of 0 is saved as
                // "0" and compared as text below.
                MySharedPreference.save("userVipStatus", "" + mInfoBean.getUserVipStatus(), getApplicationContext());
                MySharedPreference.save("userVipId", "" + mInfoBean.getUserVipId(), getApplicationContext());
                MySharedPreference.save("userVipEndDate", "" + mInfoBean.getUserVipEndDate(), getApplicationContext());

                //判断是否有数据，如果没数据则显示默认头像加载本地数据
                String headImage = MySharedPreference.get("headImage", "", getApplicationContext());
                String userNickname = MySharedPreference.get("userNickname", "", getApplicationContext());
                String userVipStatus = MySharedPreference.get("userVipStatus", "", getApplicationContext());
                String userVipId = MySharedPreference.get("userVipId", "", getApplicationContext());
                String userVipEndDate = MySharedPreference.get("userVipEndDate", "", getApplicationContext());

                // A null or empty head image loads the default icon directly; otherwise the URL is
                // loaded with the same icon as the error fallback.
                if (headImage == null || headImage.equals("")) {
                    Glide.with(activity).load(R.mipmap.icon_head).into(mIvHead);
                } else {
                    Glide.with(activity).load(headImage).error(R.mipmap.icon_head).into(mIvHead);
                }

                mTvName.setText(userNickname);
                if (!userVipEndDate.equals("")) {
                    // The stored end date is read as a millisecond timestamp;
                    // SimpleDateFormat.format accepts the Long as a Number and prints it as
                    // yyyy/MM/dd before "到期".
                    long timestamp = Long.parseLong(userVipEndDate);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                    mTvExpiryTime.setText(sdf.format(timestamp) + "到期");
                }
                // Status "0" hides the expiry date and makes the crown INVISIBLE, so it still
                // keeps its space in the layout.
                if (userVipStatus.equals("0")) {
                    mTvIdentify.setText("您还不是年费会员哦~");
                    mTvExpiryTime.setVisibility(View.GONE);
                    mIvKing.setVisibility(View.INVISIBLE);
                } else {
                    // Only ids "1" and "2" set the label and icon; any other id keeps the previous
                    // text and image but still shows them.
                    if (userVipId.equals("1")) {
                        mTvIdentify.setText("399年费会员");
                        mIvKing.setImageResource(R.mipmap.icon_399);
                    } else if (userVipId.equals("2")) {
                        mTvIdentify.setText("599年费会员");
                        mIvKing.setImageResource(R.mipmap.icon_599);
                    }
                    mTvExpiryTime.setVisibility(View.VISIBLE);
                    mIvKing.setVisibility(View.VISIBLE);
                }


                // Saved through the activity context, unlike the other values, which use the
                // application context.
                MySharedPreference.save("isPay", mInfoBean.getIsPay() + "", activity);


            }

            @Override
            public void onFinish() {
            }
        });
    }
}
