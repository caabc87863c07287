/*
 * Lets the user confirm a book reservation. It reads rent and deposit from the starting intent and
 * loads the user's info to fill in the cost and deposit lines. The pay button then either reserves
 * the book or offers a recharge when the reading-bean balance is short. getInfo stores the
 * InfoBean and the gold balance that the pay button checks, so nothing is reserved before that
 * load has succeeded. A successful reservation opens AppSuccessActivity with request code 10, and
 * when it returns RESULT_OK this screen also finishes with RESULT_OK.
 */
package com.alvatix.yaerread.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.fun.RechargeActivity;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约支付
 */
public class AppointmentPay extends AActivity {

    private static final String TAG = "AppointmentPay";
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.tv_recharge)
    TextView mTvRecharge;
    @BindView(R.id.tv_sy_ydd)
    TextView mTvSyYdd;
    @BindView(R.id.tv_yj_money)
    TextView mTvYjMoney;
    @BindView(R.id.tv_ydd)
    TextView mTvYdd;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    String payType = "1"; //1：支付宝  2:微信
    /**
     * Reading-bean balance from the last getInfo response, compared with rent to choose between
     * booking and the recharge dialog.
     */
    double gold = 0;
    /**
     * Rent is in reading beans and deposit in yuan, both parsed from the "rent" and "deposit"
     * string extras; each is 0 until parsed.
     */
    double rent = 0;
    double deposit = 0;
    /**
     * Null until getInfo succeeds; the pay button treats null as not yet loaded.
     */
    InfoBean mInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvRecharge.setVisibility(View.GONE);
        mTvTitle.setText("我要预约");
        mIvAlipay.setImageResource(R.mipmap.icon_yixuan);
        mIvWechat.setImageResource(R.mipmap.icon_weixuan);
    }

    @Override
    public void init() {
        try{
            // If rent is missing or not a number, the exception also skips the deposit line and
            // both stay 0. If only deposit fails, rent keeps its parsed value.
            rent = Double.valueOf(getIntent().getStringExtra("rent"));
            deposit = Double.valueOf(getIntent().getStringExtra("deposit"));
        }catch (Exception e){

        }
        // The stored isPay flag hides the payment-method row right away, before getInfo answers.
        // The default "" never matches "0".
        if (MySharedPreference.get("isPay", "", getApplicationContext()).equals("0")) {
            mLlPay.setVisibility(View.GONE);
        }
        getInfo();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_appointment_pay;
    }

    @OnClick({R.id.tv_recharge, R.id.ll_zfb, R.id.ll_wx, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge: //充值
                if (ButtonUtils.isFastDoubleClick(activity)) {
                    return;
                } else {
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_zfb:
                // Only payType and the two tick icons change here; the choice is sent with the
                // next reserve request.
                payType = "1";
                mIvAlipay.setImageResource(R.mipmap.icon_yixuan);
                mIvWechat.setImageResource(R.mipmap.icon_weixuan);
                break;
            case R.id.ll_wx:
                payType = "2";
                mIvAlipay.setImageResource(R.mipmap.icon_weixuan);
                mIvWechat.setImageResource(R.mipmap.icon_yixuan);
                break;
            case R.id.tv_pay:
                // Users who need no deposit (isPay 0) book straight away; otherwise the
                // reading-bean balance must cover the rent. Until getInfo succeeds neither is
                // known, so a tap asks for the user info again.
                if (mInfoBean == null) {
                    getInfo();
                } else if (mInfoBean.getIsPay() == 0) {
                    userReserve();
                } else {
                    // An equal balance counts as enough: gold 5 against rent 5 books the
                    // reservation, while gold 4.5 against rent 5 opens the dialog.
                    if (gold >= rent) {
                        userReserve();
                    } else {
                        initDialog();
                    }
                }
                break;
        }
    }

    /**
     * 预约
     */
    private void userReserve() {
        // Sends the token, the chosen payType and the bookId extra. The progress dialog is
        // dismissed in onFailure and onResponse, since onFinish is empty.
        showProgressDialog("预约中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("payType", payType);
        params.put("bookId", getIntent().getStringExtra("bookId"));
        MyHttpUtils.post(activity, "/app/userReserve/reserve", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String result) {
                Log.e(TAG, "onError: " + result);
                showToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);

                dismissProgressDialog();
                Intent intent = new Intent(activity, AppSuccessActivity.class);
                // The starting intent's "name" extra is passed on as "bookName", the key
                // AppSuccessActivity reads.
                intent.putExtra("bookAddress", getIntent().getStringExtra("bookAddress"));
                intent.putExtra("bookName", getIntent().getStringExtra("name"));
                // Request code 10 is the one onActivityResult matches to close this screen.
                startActivityForResult(intent, 10);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getInfo() {
        // Fetches the user's balance, deposit status and VIP state; the response drives both the
        // labels shown and the later pay-button check.
        showProgressDialog("正在加载······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        MyHttpUtils.post(activity, "/app/user/getInfo", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String result) {
                Log.e(TAG, "onError: " + result);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);

                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<InfoBean>() {
                }.getType();
                // Throws if "data" is missing, and the progress dialog is then dismissed in onFailure.
                mInfoBean = gson.fromJson(jsonObject.getString("data"), type);
                gold = mInfoBean.getUserGold();
                // Two fixed decimals with no grouping, so 5 shows as 5.00 and 0.5 as 0.50.
                DecimalFormat df = new DecimalFormat("########0.00");
                // With isPay 1 the rent is shown as a bean cost and the deposit line depends on
                // VIP status. With isPay 0 both amounts show zero and the payment, arrow and date
                // rows are hidden.
                if (mInfoBean.getIsPay() == 1) {
                    mTvYdd.setText(df.format(rent) + "个阅读豆");
                    MySharedPreference.save("userVipStatus", "" + mInfoBean.getUserVipStatus(), getApplicationContext());

                    if (gold >= rent) { //阅读豆足够
                        mTvSyYdd.setVisibility(View.GONE); //剩余阅读豆隐藏

                    }

                    if (mInfoBean.getUserVipStatus() == 0) { //不是vip
                        mTvYjMoney.setText("￥" + df.format(deposit));
                    } else {
                        mTvYjMoney.setText("￥0.00");
                        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd");
                        mTvDate.setText("(押金有效期：" + dFormat.format(new Date(mInfoBean.getUserVipEndDate())) + ")");
                        mTvDate.setVisibility(View.VISIBLE);
                        mLlPay.setVisibility(View.GONE);
                    }
                } else if (mInfoBean.getIsPay() == 0) { //无需押金
                    mTvYdd.setText("0.00个阅读豆");
                    mTvSyYdd.setVisibility(View.GONE);
                    mIvRight.setVisibility(View.GONE);
                    mTvYjMoney.setText("￥0.00");
                    mLlPay.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.GONE);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the reservation result (code 10) with RESULT_OK closes this screen. Recharge is
        // started without a request code, so it never arrives here.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initDialog() {
        // Offers a recharge when the balance is short. "去充值" opens the recharge screen with
        // pay_for set to true, and cancel does nothing here.
        new MyDialog(this, 0, "温馨提示", "阅读豆不足！", "去充值", "取消", null, new MyDialogOnClick() {
            @Override
            public void sureOnClick(View v) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                intent.putExtra("pay_for", true);
                startActivity(intent);
            }

            @Override
            public void cancelOnClick(View v) {

            }
        }).show();
    }

    /**
     * Joins the items with commas and no trailing comma, so [a, b, c] becomes "a,b,c"; a null or
     * empty list gives "".
     */
    public String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }
}
