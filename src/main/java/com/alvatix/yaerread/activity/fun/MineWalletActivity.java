/*
 * Shows the user's wallet: a gold balance fetched again on every resume, and a paged list of gold
 * log entries in a RecyclerView. The list goes through userGoldLog, whose callback either replaces
 * the adapter's data or appends to it, then turns the adapter's next-page flag on or off from the
 * server's total. The page field is the only paging state and is shared by every path:
 * pull-to-refresh resets it to 1, the adapter's load-more callback raises it, and a failed
 * load-more lowers it again before the next request reads it.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.DealDetailAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.DealDetailBean;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWalletActivity extends AActivity {

    private static final String TAG = "MineWalletActivity";

    @BindView(R.id.tv_r)
    TextView mTvR;
    @BindView(R.id.tv_dou_num)
    TextView mTvDouNum;
    @BindView(R.id.tv_num_1)
    TextView mTvNum1;
    @BindView(R.id.tv_num_2)
    TextView mTvNum2;
    @BindView(R.id.tv_num_3)
    TextView mTvNum3;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    /**
     * Last user info parsed by getInfo, replaced on each successful response.
     */
    InfoBean mInfoBean;
    LinearLayoutManager mManager;
    DealDetailAdapter mAdapter;
    /**
     * Holds only the entries of the most recent list response; the adapter keeps the accumulated
     * list.
     */
    List<DealDetailBean.ListBean> mListBeen;
    /**
     * Page number starting at 1, sent as pageNo and read again when the response arrives to choose
     * between replacing and appending.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is assigned before super.onCreate, and mTvR is touched only after it returns,
        // since @BindView fields stay null until the views are bound.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvR.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new DealDetailAdapter(this);
        mRv.setAdapter(mAdapter);
        // The first page is requested as soon as the list is set up; the two listeners below drive
        // every later request.
        userGoldLog();
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                userGoldLog();
                // The swipe spinner is cleared right after the request is sent rather than in the
                // callback, so while the request runs only the progress dialog shows loading.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The start argument is not used; paging follows the page counter alone. The
                // counter is raised before the request so pageNo carries the new page, for example
                // 1 becomes 2.
                page++;
                userGoldLog();
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_wallet;
    }

    @OnClick({R.id.ll_back, R.id.tv_r,R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                // Taps that ButtonUtils judges too close together are dropped, so a quick double
                // tap opens one RechargeActivity.
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    Intent intent1=new Intent(this,RechargeActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_r:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    Intent intent=new Intent(this,DetailDealActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetched here rather than in init so the balance reloads each time the screen comes back,
        // for instance after returning from RechargeActivity.
        getInfo();
    }

    //获取用户信息
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        MyHttpUtils.post(activity, "/app/user/getInfo", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                showToast("系统维护中");
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                Type type = new TypeToken<InfoBean>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);
                // The data field is handed to Gson as a JSON string; a response without data
                // throws JSONException out of this callback before the balance text changes.
                mInfoBean = gson.fromJson(jsonObject.getString("data"), type);
                // Always two decimals and at least one integer digit: a balance of 5 shows as 5.00
                // and 0.5 as 0.50.
                DecimalFormat df = new DecimalFormat("########0.00");
                mTvDouNum.setText(String.valueOf(df.format(mInfoBean.getUserGold())));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //金币明细
    private void userGoldLog() {
        // The dialog is dismissed in onFailure and at the end of onResponse; onFinish does not
        // close it.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", page + "");
        // Each request asks for 10 entries per page.
        params.put("pageSize", "10");
        MyHttpUtils.post(activity, "/app/userGoldLog/list", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                Log.e(TAG, "onFailure: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<DealDetailBean.ListBean>>() {
                }.getType();
                // Both list and total are read from the data object, so every page's response must
                // carry it.
                mListBeen = gson.fromJson(jsonObject.getJSONObject("data").getString("list"), type);

                //如果是第一页，清空原来数据
                if (page == 1) {
                    // Later pages are appended, so the adapter shows pages 1 through page in the
                    // order their responses arrive.
                    mAdapter.setDatas(mListBeen);
                } else {
                    mAdapter.addDatas(mListBeen);
                }

                // allTotal is the number of all entries divided by 10, rounded up. For example, 15
                // entries give 2 and 10 entries give 1.
                int total = jsonObject.getJSONObject("data").getInt("total");
                int allTotal;
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }

                // More pages are offered only while page is below allTotal. With 15 entries in
                // all, page 1 is below 2, so loading more stays on. With 7 entries, allTotal is 1
                // and loading more stops.
                if (page < allTotal) {
                    mAdapter.setHasNextPage(true);
                } else {
                    mAdapter.setHasNextPage(false);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
