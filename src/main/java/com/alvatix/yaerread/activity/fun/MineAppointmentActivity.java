/*
 * Shows the signed-in user's reservations as a paged list with two status tabs. The tab handlers,
 * pull-to-refresh and load-more all set the shared page and typeS fields, then call userReserve,
 * which posts them with the user's token to the reservation list endpoint. A response for page 1
 * replaces the adapter's data, while later pages are appended to it. The reported total decides
 * whether the adapter offers another page. Tapping an item opens DetailAppointmentActivity with
 * that item's id and status as string extras.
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
import com.alvatix.yaerread.adapter.AppointmentAdapter;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.AppointmentBean;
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
 * @describe :我的预约
 */
public class MineAppointmentActivity extends AActivity {
    private static final String TAG = "MineAppointmentActivity";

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
    AppointmentAdapter mAdapter;
    LinearLayoutManager mManager;
    List<AppointmentBean> mList;

    /**
     * Next page to request, counting from 1. It is reset to 1 whenever the list restarts, which is
     * how onResponse knows to replace the rows rather than append to them.
     */
    int page = 1;
    /**
     * Status value sent as reserveStatus: 0 for the left tab and 2 for the right tab. Refresh and
     * load-more reuse it, so they stay on the tab that is showing.
     */
    int typeS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        // The bound views are only touched after super.onCreate has returned.
        mTvTitle.setText("我的预约");

        // Highlights the left tab, which matches the status 0 that init loads first.
        chooseText(0);
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);

        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRv.setLayoutManager(mManager);
        mAdapter = new AppointmentAdapter(this);
        mRv.setAdapter(mAdapter);

        // The first load uses status 0, matching typeS's starting value and the tab highlighted in
        // onCreate.
        userReserve(0);

        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                userReserve(typeS);

                // The spinner and the loading flag are cleared as soon as userReserve returns, not
                // when its response arrives.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });

        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The page is raised before the request is sent, and lowered again if the
                // request fails.
                page++;
                userReserve(typeS);

                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                AppointmentBean mBean = (AppointmentBean) data;

                Intent intent = new Intent(MineAppointmentActivity.this, DetailAppointmentActivity.class);
                // Both values are turned into strings with "" +, so the detail screen has to read
                // them as String extras.
                intent.putExtra("bookId", "" + mBean.getId());
                intent.putExtra("reserveStatus", "" + mBean.getReserveStatus());
                startActivity(intent);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_appointment;
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        // chooseText takes a tab index (0 or 1), while userReserve takes the status value (0 or
        // 2). The two numbers therefore differ for the right tab.
        switch (view.getId()) {
            case R.id.tv_left:
                typeS = 0;
                // Switching tabs restarts at page 1, so the new rows replace the other tab's rows
                // instead of being appended to them.
                page = 1;
                chooseText(0);
                userReserve(0);
                break;
            case R.id.tv_right:
                typeS = 2;
                page = 1;
                chooseText(1);
                userReserve(2);
                break;
        }
    }

    /**
     * 列表
     */
    private void userReserve(int typeStatus) {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", "" + page);
        // The page size must stay equal to the divisor 10 that onResponse uses to count pages.
        params.put("pageSize", "10");
        params.put("reserveStatus", "" + typeStatus);
        MyHttpUtils.post(activity, "/app/userReserve/list", params, new MyHttpCallBack() {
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
                Type type = new TypeToken<ArrayList<AppointmentBean>>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);

                // This throws JSONException if "rows" is missing; MyHttpUtils then calls onFailure,
                // which closes the dialog.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                // A page-1 response comes from the first load, a tab switch or a refresh, so it
                // replaces the list. Any other page comes from load-more and is appended.
                if (page == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }

                Integer total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                // Ceiling division into pages of 10. A total of 25 gives 25 / 10 + 1 = 3 pages, a
                // total of 30 gives exactly 3, and a total of 0 gives 0 pages, so page 1 then
                // reports no next page.
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }
                // With 3 pages, pages 1 and 2 leave load-more enabled and page 3 turns it off.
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
