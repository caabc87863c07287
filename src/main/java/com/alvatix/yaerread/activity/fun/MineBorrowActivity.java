/*
 * Shows the signed-in user's borrow records as a paged list split into two status tabs. The tab
 * clicks, pull-to-refresh and load-more all update the shared page and typeState fields, then call
 * userBorrow, which posts them with the user's token to the borrow list endpoint. The first page
 * replaces the adapter contents and later pages are appended. The returned total decides whether
 * more pages can be loaded. Tapping a row opens DetailBorrowActivity with that record's status and
 * id as string extras.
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
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.BorrowAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.BorrowBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe :我的借阅
 */
public class MineBorrowActivity extends AActivity {
    private static final String TAG = "MineBorrowActivity";

    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    BorrowAdapter mAdapter;
    LinearLayoutManager mManager;
    List<BorrowBean> mList;

    /**
     * Page to request next, counting from 1. When it is 1, the response replaces the list instead
     * of extending it.
     */
    int page = 1;
    /**
     * Borrow status sent with each request: 3 for the left tab and 2 for the right tab. It starts
     * at 3 to match the left tab that onCreate highlights.
     */
    int typeState = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        // The bound views are used only after super.onCreate has returned.
        mTvTitle.setText("我的借阅");

        chooseText(0);
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);

        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRv.setLayoutManager(mManager);
        mAdapter = new BorrowAdapter(this);
        mRv.setAdapter(mAdapter);

        // The first load uses typeState's starting value of 3, which is the left tab.
        userBorrow(typeState);

        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                userBorrow(typeState);

                // These flags are reset right after the request is issued, not in the callback.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });

        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Raised before the request and rolled back if it fails.
                page++;
                userBorrow(typeState);

                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                BorrowBean mBean = (BorrowBean) data;

                Intent intent = new Intent(activity, DetailBorrowActivity.class);
                // The status and id are concatenated into strings, so DetailBorrowActivity must
                // read them as String extras.
                intent.putExtra("borrowStatus", "" + mBean.getBorrowStatus());
                intent.putExtra("bookId", "" + mBean.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_borrow;
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left://已借阅
                // Resetting the page first makes the next response replace the other tab's rows
                // rather than append to them.
                page = 1;
                typeState = 3;
                // Tab index 0 is paired with status 3 here, and index 1 with status 2. chooseText
                // and userBorrow use different numbers.
                chooseText(0);
                userBorrow(3);
                break;
            case R.id.tv_right://已归还
                page = 1;
                typeState = 2;
                chooseText(1);
                userBorrow(2);
                break;
        }
    }

    /**
     * 列表
     */
    private void userBorrow(int typeStatus) {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", "" + page);
        // The page size must match the 10 used in onResponse to work out the number of pages.
        params.put("pageSize", "10");
        params.put("borrowStatus", "" + typeStatus);
        MyHttpUtils.post(activity, "/app/userBorrow/list", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<BorrowBean>>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);

                // A missing "rows" throws before dismissProgressDialog is reached, so onFailure
                // closes the dialog instead.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                // Page 1 comes from the first load, a tab change or a refresh. Higher pages come
                // only from load-more.
                if (page == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }

                Integer total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                // Rounds the page count up. For example, a total of 21 gives 21 / 10 + 1 = 3
                // pages, a total of 20 gives 2, and a total of 0 gives 0, which turns load-more
                // off.
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }
                // On page 2 of 3 load-more stays on. On page 3 it is switched off.
                if (page < allTotal) {
                    mAdapter.setHasNextPage(true);
                } else {
                    mAdapter.setHasNextPage(false);
                }
                mAdapter.notifyDataSetChanged();

                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void chooseText(int type) {
        switch (type) {
            case 0:
                mTvLeft.setTextColor(getResources().getColor(R.color.bg_normal));
                mTvRight.setTextColor(getResources().getColor(R.color.tv_9));
                break;
            case 1:
                mTvLeft.setTextColor(getResources().getColor(R.color.tv_9));
                mTvRight.setTextColor(getResources().getColor(R.color.bg_normal));
                break;
        }
    }

}
