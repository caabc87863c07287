/*
 * Confirms a borrow of the books picked on the previous screen and starts payment. init reads the
 * passed list, collects ids and names, and totals rent and deposit. getInfo then fetches the user
 * record into mInfoBean and gold and fills the price views according to its isPay and
 * userVipStatus. The pay button checks the balance, and userBorrow posts the borrow with the
 * chosen payType. Depending on the same two flags, it either starts a payment with the returned
 * param or goes straight to SuccessActivity, and a RESULT_OK from SuccessActivity closes this
 * screen.
 */
package com.alvatix.yaerread.activity.scan;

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
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.alipay.HYAlipayUtil;
import com.alvatix.yaerread.alipay.HYAlipayUtilCallBack;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.bean.ScanBorrowBean;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowBookTwoActivity extends AActivity {
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.tv_yj_money)
    TextView mTvYjMoney;
    @BindView(R.id.tv_sy_ydd)
    TextView mTvSyYdd;
    @BindView(R.id.tv_ydd)
    TextView mTvYdd;
    @BindView(R.id.tv_recharge)
    TextView mTvRecharge;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private static final String TAG = "BorrowBookTwo";
    /**
     * Holds "1" or "2", set by the two payment rows. The default "1" matches the icons chosen in
     * onCreate, and userBorrow clears it to "" for a user whose userVipStatus is 1.
     */
    String payType = "1";
    /**
     * bookId and bookName are filled in the same order in init, so the joined strings sent by
     * userBorrow line up by position.
     */
    private List<String> bookId = new ArrayList<>();
    private List<String> bookName = new ArrayList<>();
    List<ScanBorrowBean> selectList;
    /**
     * gold comes from getInfo, while rent and deposit are sums over the selected books, computed
     * in init.
     */
    double gold = 0;
    double rent = 0;
    double deposit = 0;
    InfoBean mInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvRecharge.setVisibility(View.GONE);
        mTvTitle.setText("我要借书");
        mIvAlipay.setImageResource(R.mipmap.icon_yixuan);
        mIvWechat.setImageResource(R.mipmap.icon_weixuan);
    }

    @Override
    public void init() {
        // BorrowBookActivity only starts this screen with a non-empty list, so the loop below runs
        // at least once. If the extra were absent, size() would throw.
        selectList = (List<ScanBorrowBean>) getIntent().getSerializableExtra("borrow_book_list");
        for (int i = 0; i < selectList.size(); i++) {
            bookId.add(String.valueOf(selectList.get(i).getBookId()));
            bookName.add(selectList.get(i).getBookName());
            // Totals accumulate across books: rents of 1.5 and 2.0 give a rent of 3.5, which
            // getInfo later shows as "3.50".
            rent += selectList.get(i).getBookRent();
            deposit += selectList.get(i).getBookDeposit();
        }
        // Hides the payment row from the stored flag before the network reply arrives. getInfo
        // sets its visibility again when the fetched isPay is 0 or 1.
        if (MySharedPreference.get("isPay", "", getApplicationContext()).equals("0")) {
            mLlPay.setVisibility(View.GONE);
        }
        getInfo();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_borrow_book_two;
    }

    @OnClick({R.id.tv_recharge, R.id.ll_zfb, R.id.ll_wx, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                Intent intent = new Intent(this,RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_zfb:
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
                // Until getInfo succeeds, mInfoBean is null and gold is 0, so a tap then asks for
                // the user info again instead of judging the balance.
                if (mInfoBean == null) {
                    getInfo();
                } else if (mInfoBean.getIsPay() == 0) {
                    userBorrow();
                } else if (gold >= rent) {
                    userBorrow();
                } else {
                    initDialog();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Opened when gold is below rent. Here the recharge screen gets pay_for=true, unlike the plain
     * recharge tap.
     */
    private void initDialog(){
        new MyDialog(this, 0, "温馨提示", "阅读豆不足！", "去充值", "取消", null, new MyDialogOnClick() {
            @Override
            public void sureOnClick(View v) {
                Intent intent = new Intent(BorrowBookTwoActivity.this,RechargeActivity.class);
                intent.putExtra("pay_for",true);
                startActivity(intent);
            }
            @Override
            public void cancelOnClick(View v) {
            }
        }).show();
    }
    private void userBorrow() {
        // Because this overwrites the field, payType stays "" until the user taps a payment row
        // again.
        if (mInfoBean.getUserVipStatus() == 1) {
            payType = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("bookcaseMacaddress", getIntent().getStringExtra("bookcaseMacaddress"));
        // Ids and names are sent as comma-joined strings; for example, ids 12 and 7 become "12,7".
        params.put("bookId", listToString(bookId));
        params.put("bookName", listToString(bookName));
        params.put("payType", payType);
        MyHttpUtils.post(activity, "/app/userBorrow/add", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                // Branches on the flags cached by getInfo. isPay 1 with userVipStatus 0 needs a
                // payment using data.param. isPay 1 with any other status goes straight to
                // SuccessActivity with type 1, and any other isPay goes there with type 9.
                if (mInfoBean.getIsPay() == 1) {
                    if (mInfoBean.getUserVipStatus() == 0) {
                        String param = jsonObject.getJSONObject("data").getString("param");
                        // Only payType "1" opens SuccessActivity here, after paySuccess. The "2"
                        // branch hands param to Tools.app_wxpay and opens nothing itself.
                        if (payType.equals("1")) {
                            HYAlipayUtil hyAlipayUtil = new HYAlipayUtil(activity);
                            hyAlipayUtil.NewhYAlipay(param, new HYAlipayUtilCallBack() {
                                @Override
                                public void paySuccess() {
                                    showToast("支付成功");
                                    Intent intent = new Intent(BorrowBookTwoActivity.this, SuccessActivity.class);
                                    intent.putExtra("scanType", "scan");
                                    intent.putExtra("type", 1);
                                    // Request code 1000 ties this launch to onActivityResult,
                                    // which closes this screen on RESULT_OK.
                                    startActivityForResult(intent, 1000);
                                }

                                @Override
                                public void payFailure() {
                                    showToast("支付失败");
                                }
                            });
                        } else if (payType.equals("2")){
                            showToast("微信支付开启");
                            Tools.app_wxpay(param, activity);
                        }
                    } else {
                        showToast("支付成功");
                        Intent intent = new Intent(BorrowBookTwoActivity.this, SuccessActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("scanType", "scan");
                        startActivityForResult(intent, 1000);
                    }
                }else{
                    showToast("支付成功");
                    Intent intent = new Intent(BorrowBookTwoActivity.this, SuccessActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("scanType", "scan");
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, or RESULT_OK with a different request code, leaves this screen
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                finish();
            }
        }
    }

    private void getInfo() {
        showProgressDialog("正在加载······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        MyHttpUtils.post(activity, "/app/user/getInfo", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                // Shows a fixed message rather than the error text and leaves mInfoBean null, so
                // the next pay tap calls getInfo again.
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<InfoBean>() {
                }.getType();
                mInfoBean = gson.fromJson(jsonObject.getString("data"), type);
                // Cached for the balance check that the pay button makes in onViewClicked.
                gold = mInfoBean.getUserGold();
                // The pattern gives at least one integer digit and exactly two decimals: 3.5 gives
                // "3.50" and 0 gives "0.00".
                DecimalFormat df = new DecimalFormat("########0.00");
                if (mInfoBean.getIsPay() == 1) {
                    mTvYdd.setText(df.format(rent) + "个阅读豆");
                    //存储状态
                    MySharedPreference.save("userVipStatus", "" + mInfoBean.getUserVipStatus(), getApplicationContext());
                    // When the balance covers the rent, mTvSyYdd is hidden; otherwise its layout
                    // visibility is kept.
                    if (gold >= rent) {
                        mTvSyYdd.setVisibility(View.GONE);
                    }
                    if (mInfoBean.getUserVipStatus() == 0) {
                        mTvYjMoney.setText("￥" + df.format(deposit));
                        mLlPay.setVisibility(View.VISIBLE);
                    } else {
                        mTvYjMoney.setText("￥0.00");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                        // getUserVipEndDate is passed to the Date constructor, which reads it as
                        // milliseconds since the epoch.
                        mTvDate.setText("(押金有效期：" + dateFormat.format(new Date(mInfoBean.getUserVipEndDate())) + ")");
                        mTvDate.setVisibility(View.VISIBLE);
                        mLlPay.setVisibility(View.GONE);
                    }
                } else if (mInfoBean.getIsPay() == 0) {
                    mTvYdd.setText("0.00个阅读豆");
                    mTvSyYdd.setVisibility(View.GONE);
                    mIvRight.setVisibility(View.GONE);
                    mTvYjMoney.setText("￥0.00");
                    mLlPay.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.GONE);
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * 用逗号连接列表中的字符串
     */
    public String listToString(List<String> list) {
        // Joins the items with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and a
        // null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < (list.size() - 1)) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }
}
