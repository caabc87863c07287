/*
 * Shows a three-column grid of recharge options loaded from /app/recharge/list, lets the user pick
 * one option and a payment channel, and places the order through /app/user/recharge. The selected
 * option's id lives in rechargeId and the channel in payType ("1" for Alipay, "2" for WeChat);
 * both are read when the pay button is pressed. The server's "param" string is passed to the
 * Alipay helper or to Tools.app_wxpay, depending on the channel the order was made with. A
 * RESULT_OK coming back under request code 1000 closes the screen, and it also reports success to
 * the caller when the screen was opened with the pay_for extra.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.alipay.HYAlipayUtil;
import com.alvatix.yaerread.alipay.HYAlipayUtilCallBack;
import com.alvatix.yaerread.bean.RechargeBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.GridSpacingItemDecoration;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值阅读豆
 */
public class RechargeActivity extends AActivity {
    /**
     * Log tag used by both network callbacks.
     */
    private static final String TAG = "RechargeActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_alipay)
    ImageView mIvAliPay;
    @BindView(R.id.iv_wechat)
    ImageView mIvWeChat;
    @BindView(R.id.rl_)
    RelativeLayout mRl_;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_all_money)
    TextView mTvAllMoney;
    GridLayoutManager mManager;
    MyAdapter mAdapter;
    /**
     * Id of the chosen option as a string; it stays empty until an item is tapped, which
     * rechargeAllRight treats as no selection.
     */
    String rechargeId = "";
    /**
     * Starts as "1" to match the Alipay icon that onCreate draws as selected.
     */
    String payType = "1";
    List<RechargeBean> mList = new ArrayList<>();

    /**
     * Taken from the pay_for extra; it decides whether onActivityResult hands a success flag back
     * before finishing.
     */
    boolean isPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        // A missing extra gives false, so the screen then just finishes without setting a result.
        isPay = getIntent().getBooleanExtra("pay_for", false);
        super.onCreate(savedInstanceState);
        mTvTitle.setText("充值阅读豆");
        // The two icons always get opposite images, so exactly one channel appears picked.
        mIvAliPay.setImageResource(R.mipmap.icon_yixuan);
        mIvWeChat.setImageResource(R.mipmap.icon_weixuan);
    }

    @Override
    public void init() {
        mManager = new GridLayoutManager(this, 3);
        // Spacing 15 with edges enabled, matching the three grid columns.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 15, true);
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(mManager);
        mAdapter = new MyAdapter(this);
        mRv.setAdapter(mAdapter);

        // The list request runs while the click listener is set below; the listener only fires on
        // taps after data has arrived.
        rechargeList();

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Saves the id and price from the tapped bean, then clears the choose flag on
                // every bean and sets it on this one, so onBind highlights a single item.
                RechargeBean rechargeBean = (RechargeBean) data;
                rechargeId = rechargeBean.getId() + "";
                mTvAllMoney.setText("￥" + rechargeBean.getPriceNum());
                ArrayList<RechargeBean> allData = mAdapter.getAllData();
                for (int i = 0; i < allData.size(); i++) {
                    allData.get(i).setChoose(false);
                }
                allData.get(position).setChoose(true);
                // Redraws the whole grid because the flags of the old and new selection both
                // changed.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int setLayout() {
        return R.layout.activity_recharge;
    }

    @OnClick({R.id.ll_2, R.id.ll_3, R.id.tv_sure_pay, R.id.rl_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_2:
                payType = "1";
                mIvAliPay.setImageResource(R.mipmap.icon_yixuan);
                mIvWeChat.setImageResource(R.mipmap.icon_weixuan);
                break;
            case R.id.ll_3:
                payType = "2";
                mIvAliPay.setImageResource(R.mipmap.icon_weixuan);
                mIvWeChat.setImageResource(R.mipmap.icon_yixuan);
                break;
            case R.id.tv_sure_pay:
                // Rapid repeat taps are ignored so that a second order is not posted.
                if (ButtonUtils.isFastDoubleClick(RechargeActivity.this)) {

                } else {
                    rechargeAllRight();
                }
                break;
            // Opens the member recharge screen under code 1000, so its RESULT_OK also closes this
            // screen.
            case R.id.rl_:
                Intent intent = new Intent(RechargeActivity.this, MemberRechargeActivity.class);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    private void rechargeAllRight() {
        // Blocks the request until an option has been tapped.
        if (rechargeId.equals("")) {
            showToast("请选择充值金额");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("token", Tools.getToken(activity));
            params.put("rechargeId", rechargeId);
            params.put("payType", payType);
            // The channel the order is made for; the reply goes to that channel's SDK.
            final String orderPayType = payType;
            MyHttpUtils.post(activity, "/app/user/recharge", params, new MyHttpCallBack() {
                @Override
                public void onFailure(String e) {
                    Log.e(TAG, "onError: " + e);
                    showToast(e);
                }

                @Override
                public void onResponse(String result) throws JSONException {
                    Log.e(TAG, ">>>>返回参数>>>>" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Expects a JSON body with a data object holding a string param; any other
                    // shape throws JSONException before either payment path starts.
                    String param = data.getString("param");
                    // The channel is the one the order was made for, even if another was chosen
                    // while the request was pending.
                    if (orderPayType.equals("1")) {
                        HYAlipayUtil hyAlipayUtil = new HYAlipayUtil(activity);
                        hyAlipayUtil.NewhYAlipay(param, new HYAlipayUtilCallBack() {
                            @Override
                            public void paySuccess() {
                                showToast("支付成功");
                                // SuccessActivity also uses code 1000, so when it returns
                                // RESULT_OK, onActivityResult closes this screen.
                                Intent intent = new Intent(RechargeActivity.this, SuccessActivity.class);
                                intent.putExtra("type", 1);
                                startActivityForResult(intent, 1000);
                            }

                            @Override
                            public void payFailure() {
                                showToast("支付失败");
                            }
                        });
                    } else if (orderPayType.equals("2")) {
                        showToast("微信支付开启");
                        Tools.app_wxpay(param, activity);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    private void rechargeList() {
        showProgressDialog("加载中······");
        // The list endpoint is called without parameters.
        MyHttpUtils.post(activity, "/app/recharge/list", null, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                // The progress dialog is closed on both failure and success, because onFinish is
                // empty.
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                Type type = new TypeToken<List<RechargeBean>>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);
                // Gson turns the "data" JSON array into the bean list, which replaces mList and
                // becomes the adapter's data.
                mList = gson.fromJson(jsonObject.getString("data"), type);
                mAdapter.setDatas(mList);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Binds each option's title and price and styles it from the bean's choose flag.
     */
    private class MyAdapter extends BaseRecyclerAdapter<RechargeBean, MyAdapter.MyHolder> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_recharge, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBind(MyHolder viewHolder, int realPosition, RechargeBean data) {
            viewHolder.mTvTop.setText(data.getTitle());
            viewHolder.mTvBottom.setText("￥" + data.getPriceNum());
            // The chosen item gets bg_normal text and the icon_sanjiaogou background; each other
            // item is reset to tv_3 and the gray background, so recycled views keep no old
            // highlight.
            if (data.isChoose()) {
                viewHolder.mTvTop.setTextColor(getResources().getColor(R.color.bg_normal));
                viewHolder.mTvBottom.setTextColor(getResources().getColor(R.color.bg_normal));
                viewHolder.mLl.setBackgroundResource(R.mipmap.icon_sanjiaogou);
            } else {
                viewHolder.mTvTop.setTextColor(getResources().getColor(R.color.tv_3));
                viewHolder.mTvBottom.setTextColor(getResources().getColor(R.color.tv_3));
                viewHolder.mLl.setBackgroundResource(R.drawable.bg_recharge_gray);
            }

        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView mTvTop;
            TextView mTvBottom;
            LinearLayout mLl;

            public MyHolder(View itemView) {
                super(itemView);
                mTvTop = (TextView) itemView.findViewById(R.id.tv_top);
                mTvBottom = (TextView) itemView.findViewById(R.id.tv_bottom);
                mLl = (LinearLayout) itemView.findViewById(R.id.ll);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled child leaves this screen open.
        if (resultCode == -1) {
            if (requestCode == 1000) {
                if (isPay) {
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    // With isPay set, the caller receives RESULT_OK and success=true, for example
                    // after SuccessActivity returns.
                    setResult(-1, intent);
                    finish();
                } else {
                    finish();
                }
            }
        }
    }
}
