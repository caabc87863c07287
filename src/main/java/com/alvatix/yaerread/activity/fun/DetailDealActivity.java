/*
 * Shows the user's gold log entries from /app/userGoldLog/list, ten per page, in a RecyclerView
 * with pull-to-refresh and load-more. Both gestures go through userGoldLog, which reads the shared
 * page counter. A refresh sets it back to 1 and its response replaces the adapter data, while
 * load-more raises it and its response is appended. After each response the total count decides
 * whether the adapter offers another page.
 */
package com.alvatix.yaerread.activity.fun;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.DealDetailAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.DealDetailBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailDealActivity extends AActivity {
    private static final String TAG = "DetailDealActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    LinearLayoutManager mManager;
    DealDetailAdapter mAdapter;
    /**
     * Sent as pageNo. It starts at 1 and is changed before a request by refresh or load-more, and
     * after a request by onFailure.
     */
    int page = 1;
    /**
     * Hold only the most recent parsed response and its list, and are replaced on every successful
     * response.
     */
    DealDetailBean mBean;
    List<DealDetailBean.ListBean> mListBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("交易明细");
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new DealDetailAdapter(this);
        mRv.setAdapter(mAdapter);
        // The first page is requested as soon as the list is wired up, before either listener is
        // registered.
        userGoldLog();
        mSrl.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reset before the request so that the response takes the setDatas branch
                        // and replaces the list instead of appending to it.
                        page = 1;
                        userGoldLog();
                        // The spinner and the adapter's loading-more flag are cleared right after
                        // the request is issued, not when its response arrives.
                        mSrl.setRefreshing(false);
                        mAdapter.setLoadingMore(false);
                    }
                }
        );

        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The page advances before the request; a failed request steps it back in
                // onFailure.
                page++;
                userGoldLog();
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_deal_detailed;
    }

    private void userGoldLog() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", page + "");
        // The page size must stay equal to the divisor used for allTotal below, or the next-page
        // check would count pages of the wrong size.
        params.put("pageSize", 10 + "");
        MyHttpUtils.post(activity, "/app/userGoldLog/list", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    // The guard keeps a failed refresh or first load at page 1 instead of letting
                    // it drop to 0.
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
                Type type = new TypeToken<DealDetailBean>() {
                }.getType();
                // Throws if the response has no "data" key; the dialog is then dismissed in
                // onFailure.
                mBean = gson.fromJson(jsonObject.getString("data"), type);
                mListBeen = mBean.getList();
                // Page 1 replaces the adapter contents, and any later page is appended to them.
                if (page == 1) {
                    mAdapter.setDatas(mListBeen);
                } else {
                    mAdapter.addDatas(mListBeen);
                }
                int total = mBean.getTotal();
                // This is the ceiling of total / 10. For total 25 it gives 2 + 1 = 3 pages, for
                // total 30 it gives 3, and for total 0 it gives 0.
                int allTotal = total % 10 == 0 ? (total / 10) : total / 10 + 1;

                // With total 25, pages 1 and 2 allow more loading and page 3 stops it. With total
                // 0, page 1 is not below 0, so no next page is offered.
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
