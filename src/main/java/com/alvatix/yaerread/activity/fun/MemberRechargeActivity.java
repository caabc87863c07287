/*
 * Lets the user pick a membership plan and a payment method, then starts payment. Plans are loaded
 * from /app/sysUserVip/list into the inner adapter. Tapping a plan makes it the only chosen one,
 * stores its id in memberId and shows the deposit plus the plan price. Pressing pay posts the id
 * and payType to /app/sysUserVip/add and hands the returned param string to HYAlipayUtil (payType
 * "1") or Tools.app_wxpay ("2"). After a successful HYAlipayUtil payment, SuccessActivity opens,
 * and a RESULT_OK from it finishes this screen with RESULT_OK as well.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.alipay.HYAlipayUtil;
import com.alvatix.yaerread.alipay.HYAlipayUtilCallBack;
import com.alvatix.yaerread.bean.RechargeImgBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;
import com.alvatix.yaerread.views.GlideRoundTransform;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberRechargeActivity extends AActivity {
    private static final String TAG = "MemberRechargeActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;

    LinearLayoutManager mManager;
    MyAdapter mAdapter;
    @BindView(R.id.tv_yj)
    TextView mTvYj;
    @BindView(R.id.tv_all_money)
    TextView mTvAllMoney;
    /**
     * Deposit added to the plan price for the total. It is set in onResume from the saved VIP
     * status and is 0 until then.
     */
    private double deposit = 0;
    /**
     * Price of the most recently tapped plan.
     */
    private double price = 0;
    /**
     * Id of the chosen plan as text. An empty value means no plan is chosen and blocks payment.
     */
    String memberId = "";
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    /**
     * Payment method code sent to the server. It defaults to "1", which matches the icons set in
     * onCreate, and the ll_1 and ll_2 rows switch it between "1" and "2".
     */
    String payType = "1";
    List<RechargeImgBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("会员购买");
        mIvAlipay.setImageResource(R.mipmap.icon_yixuan);
        mIvWechat.setImageResource(R.mipmap.icon_weixuan);
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(mManager);
        mAdapter = new MyAdapter(this);
        mRv.setAdapter(mAdapter);
        sysUserVip();
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                RechargeImgBean imgBean = (RechargeImgBean) data;
                price = imgBean.getVipPrice();
                // The total is computed once per tap. With deposit 200 and a plan price of 199 it
                // shows ￥399.0, because the sum is a double.
                mTvAllMoney.setText("￥" + (deposit + price));
                // Every item's flag is cleared before the tapped one is marked, so at most one
                // plan shows the check mark.
                for (int i = 0; i < mAdapter.getAllData().size(); i++) {
                    mAdapter.getAllData().get(i).setChoose(false);
                }
                imgBean.setChoose(true);
                memberId = imgBean.getId() + "";
                // A full refresh is used so that both the old and the new choice are redrawn.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_member_recharge;
    }

    @OnClick({R.id.ll_1, R.id.ll_2, R.id.tv_sure_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_2:
                payType = "2";
                mIvAlipay.setImageResource(R.mipmap.icon_weixuan);
                mIvWechat.setImageResource(R.mipmap.icon_yixuan);
                break;
            case R.id.ll_1:
                payType = "1";
                mIvAlipay.setImageResource(R.mipmap.icon_yixuan);
                mIvWechat.setImageResource(R.mipmap.icon_weixuan);
                break;
            case R.id.tv_sure_pay:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    // Until a plan has been tapped, memberId is still empty and no order is sent.
                    if (memberId.equals("")) {
                        showToast("请选择套餐");
                        return;
                    } else {
                        buyVip();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing preference yields "", which matches neither branch and leaves deposit at its
        // previous value.
        String vipStatus = MySharedPreference.get("userVipStatus", "", getApplicationContext());
        if (vipStatus.equals("0")) {
            // Status "0" adds a 200 deposit and status "1" adds none. The total already on screen
            // is not recomputed here; it catches up on the next plan tap.
            deposit = Double.parseDouble("200");
            mTvYj.setText("￥200");
        } else if (vipStatus.equals("1")) {
            deposit = Double.parseDouble("0");
            mTvYj.setText("￥0");
        }

    }

    private void sysUserVip() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        MyHttpUtils.post(activity, "/app/sysUserVip/list", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<RechargeImgBean>>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);
                // The plans are read from the top-level "rows" array, not from a "data" key.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                mAdapter.setDatas(mList);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void buyVip() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", memberId);
        params.put("payType", payType);
        MyHttpUtils.post(activity, "/app/sysUserVip/add", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                showToast("系统维护中");
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                // getJSONObject and getString throw JSONException when "data" or "param" is
                // missing, so neither payment path starts in that case.
                JSONObject object = jsonObject.getJSONObject("data");
                String param = object.getString("param");
                // A payType other than "1" or "2" leaves the param unused.
                if (payType.equals("1")) {
                    HYAlipayUtil util = new HYAlipayUtil(activity);
                    util.NewhYAlipay(param, new HYAlipayUtilCallBack() {
                        @Override
                        public void paySuccess() {
                            showToast("支付成功");
                            // In this path the plan id is saved only after HYAlipayUtil reports
                            // success.
                            MySharedPreference.save("userVipId", "" + memberId, getApplicationContext());
                            Intent intent = new Intent(MemberRechargeActivity.this, SuccessActivity.class);
                            intent.putExtra("type", 1);
                            // Request code 1000 is the one onActivityResult checks for.
                            startActivityForResult(intent, 1000);
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");
                        }
                    });
                } else if (payType.equals("2")) {
                    showToast("微信支付开启");
                    Tools.app_wxpay(param, activity);
                    // In this path the plan id is saved right after Tools.app_wxpay is called,
                    // with no success callback.
                    MySharedPreference.save("userVipId", "" + memberId, getApplicationContext());
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the success screen opened with request code 1000 closes this screen,
        // and it passes RESULT_OK on to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Plan list adapter. Its data and item clicks are reached through BaseRecyclerAdapter's
     * setDatas, getAllData and setOnItemClickListener.
     */
    private class MyAdapter extends BaseRecyclerAdapter<RechargeImgBean, MyAdapter.MyHolder> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the item layout's params apply and
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_member, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBind(MyHolder viewHolder, int realPosition, RechargeImgBean data) {
            viewHolder.mTvRange.setText("￥ " + data.getVipPrice());
            viewHolder.mtvVip.setText(data.getVipTitle());
            viewHolder.mTvS.setText(data.getVipDescribe());
            // A null or empty background URL loads the bundled icon_399kaka directly. Otherwise
            // the URL is loaded with that same image as both placeholder and error fallback.
            if (data.getVipBackgroud() == null || data.getVipBackgroud().equals("")) {
                Glide.with(activity).load(R.mipmap.icon_399kaka).placeholder(R.mipmap.icon_399kaka)
                        .transform(new GlideRoundTransform(activity, 1))
                        .into(viewHolder.mIv399);
            } else {
                Glide.with(activity).load(data.getVipBackgroud()).placeholder(R.mipmap.icon_399kaka)
                        .transform(new GlideRoundTransform(activity, 1)).error(R.mipmap.icon_399kaka)
                        .into(viewHolder.mIv399);
            }
            // The check view is shown only for the plan whose choose flag was set by the click
            // listener.
            if (data.isChoose()) {
                viewHolder.mIv1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIv1.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the five views of item_member, looked up once when the holder is created instead
         * of on every bind.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView mIv399;
            ImageView mIv1;
            TextView mTvRange;
            TextView mTvS;
            TextView mtvVip;

            public MyHolder(View itemView) {
                super(itemView);
                mIv399 = (ImageView) itemView.findViewById(R.id.iv_399);
                mIv1 = (ImageView) itemView.findViewById(R.id.iv_1);
                mTvRange = (TextView) itemView.findViewById(R.id.tv_range);
                mTvS = (TextView) itemView.findViewById(R.id.tv_s);
                mtvVip = (TextView) itemView.findViewById(R.id.tv_vip_t);
            }
        }
    }
}
