/*
 * Lists the user's book shares, filtered by a share status and paged 10 at a time. Five tab views
 * each set shareStaus, recolor the tabs, reset page to 1 and call myList. Pull-to-refresh and
 * load-more also go through myList and share the page field with the tabs. myList posts the token,
 * page, status and size, then replaces or appends adapter rows and sets whether more pages exist.
 * onFinish and onFailure both clear the refresh and load-more indicators. Tapping a row opens
 * MineShareDetail with that share's id.
 */
package com.alvatix.yaerread.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.MyShareAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.MyBookShareBean;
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

public class MineShareActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swf)
    SwipeRefreshLayout swf;
    MyShareAdapter adapter;
    /**
     * Replaced by each response, so it holds only the most recently fetched page, not the whole
     * list.
     */
    List<MyBookShareBean> dateList = new ArrayList<>();
    /**
     * 1-based page number sent as "pageNo". It is reset to 1 by refresh and by tab changes,
     * advanced by load-more, and stepped back on failure.
     */
    int page = 1;
    /**
     * Status filter sent as "shareStaus". The default 2 matches tv1, which is the first tab the
     * click handler can select.
     */
    int shareStaus = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("我的共享");
    }

    @Override
    public void init() {
        //设置布局管理器 默认是竖向叠加的
        rv.setLayoutManager(new LinearLayoutManager(activity));
        swf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                myList();
            }
        });
        adapter = new MyShareAdapter(activity);
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Advanced before the request and restored if it fails.
                page++;
                myList();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent(activity, MineShareDetail.class);
                // The id comes from the adapter's full list at the clicked position rather than
                // from the data argument, so position must index that whole list.
                intent.putExtra("id",adapter.getAllData().get(position).getId());
                startActivity(intent);
            }
        });
        // Unlike the message screens, this one loads only here and does not reload on resume.
        myList();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_share;
    }

    /**
     * Each case highlights one tab, dims the other four and sets the status code: tv1 → 2, tv2 →
     * 3, tv3 → 5, tv4 → 6, tv5 → 4. The page reset makes the new filter start from a replaced
     * list, not an append onto the old filter's rows.
     */
    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                selectView(tv1);
                unSelectView(tv2);
                unSelectView(tv3);
                unSelectView(tv4);
                unSelectView(tv5);
                shareStaus = 2;
                page = 1;
                myList();
                break;
            case R.id.tv2:
                selectView(tv2);
                unSelectView(tv1);
                unSelectView(tv3);
                unSelectView(tv4);
                unSelectView(tv5);
                shareStaus = 3;
                page = 1;
                myList();
                break;
            case R.id.tv3:
                selectView(tv3);
                unSelectView(tv2);
                unSelectView(tv1);
                unSelectView(tv4);
                unSelectView(tv5);
                shareStaus = 5;
                page = 1;
                myList();
                break;
            case R.id.tv4:
                selectView(tv4);
                unSelectView(tv2);
                unSelectView(tv3);
                unSelectView(tv1);
                unSelectView(tv5);
                shareStaus = 6;
                page = 1;
                myList();
                break;
            case R.id.tv5:
                selectView(tv5);
                unSelectView(tv2);
                unSelectView(tv3);
                unSelectView(tv4);
                unSelectView(tv1);
                shareStaus = 4;
                page = 1;
                myList();
                break;
        }
    }

    private void myList() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", page + "");
        params.put("shareStaus", shareStaus + "");
        // Each request asks for up to 10 rows per page.
        params.put("pageSize", "10");
        MyHttpUtils.post(activity, "/app/bookShare/myList", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<MyBookShareBean>>() {
                }.getType();
                dateList = gson.fromJson(jsonObject.getString("rows"), type);
                // Page 1 replaces the adapter rows, and later pages are appended after the rows
                // already loaded.
                if (page == 1) {
                    adapter.setDatas(dateList);
                } else {
                    adapter.addDatas(dateList);
                }
                // Rounds total / 10 up to a page count. For total 21, 21 % 10 is 1, so allTotal is
                // 2 + 1 = 3. For total 20 it is 2.
                int total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }
                // With allTotal 3, pages 1 and 2 keep load-more enabled and page 3 turns it off. A
                // total of 0 gives 0 pages, so page 1 never offers more.
                if (page < allTotal) {
                    adapter.setHasNextPage(true);
                } else {
                    adapter.setHasNextPage(false);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                // Clears both indicators here as well as in onFinish. The toast shows the error
                // string as it came back.
                swf.setRefreshing(false);
                adapter.setLoadingMore(false);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                // Runs after the request ends and stops the swipe spinner and the load-more state.
                swf.setRefreshing(false);
                adapter.setLoadingMore(false);
            }
        });
    }


    /**
     * Selected and unselected tabs differ only in text color, bg_normal versus tv_9.
     */
    void selectView(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.bg_normal));
    }

    void unSelectView(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tv_9));
    }
}
