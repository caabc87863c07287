/*
 * Shows the book news list in pages of 10, with pull-to-refresh to reload page 1 and load-more to
 * append the next page. newsList is the single loader: pageNo picks the page and decides whether
 * the result replaces or extends the adapter's rows, and the server's total sets whether another
 * page exists. Tapping a row fetches that item's title and content and shows them in a MyDialog.
 * The progress dialog from AActivity covers every request and is closed on both success and
 * failure.
 */
package com.alvatix.yaerread.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书资讯: /app/sysInformation/list, a row opens its text from /app/sysInformation/get in a dialog.
 */
public class BookNewsActivity extends AActivity {
    private static final String TAG = "BookNewsActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;

    /**
     * Holds only the page most recently received, not the whole list; the adapter keeps the full
     * set.
     */
    MyAdapter mAdapter;
    List<NewsBean> mList = new ArrayList<>();
    /**
     * 1-based page to request next; refresh resets it, load-more increments it before calling
     * newsList.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-swipe closing is off for this screen; it must be set before super.onCreate starts
        // the base setup.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        // tv_title is bound during super.onCreate, so it can only be set after that call.
        mTvTitle.setText("图书资讯");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_book_news;
    }

    @Override
    public void init() {
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter(this);
        mRv.setAdapter(mAdapter);

        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; the progress dialog shows the reload instead.
                mSrl.setRefreshing(false);
                pageNo = 1;
                newsList();
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // newsList sets the loading flag back to false as soon as it starts the request.
                mAdapter.setLoadingMore(true);
                pageNo++;
                newsList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                newsDetail(((NewsBean) data).id);
            }
        });
        newsList();
    }

    private void newsList() {
        mAdapter.setLoadingMore(false);
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        // The page size of 10 must match the divisor used when counting pages from total.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        MyHttpUtils.post(activity, "/app/sysInformation/list", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<NewsBean>>() {
                }.getType();
                mList = new Gson().fromJson(jsonObject.getString("rows"), type);
                // Page 1 replaces the adapter's rows, so a refresh drops the pages shown before;
                // later pages are appended.
                if (pageNo == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }
                // Page count is total divided by 10, rounded up: total 25 gives 3 pages, total 30
                // gives 3.
                int total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }
                // With 3 pages, pages 1 and 2 allow more and page 3 does not; a total of 0 gives 0
                // pages, so no load-more.
                if (pageNo < allTotal) {
                    mAdapter.setHasNextPage(true);
                } else {
                    mAdapter.setHasNextPage(false);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNo > 1) {
                    pageNo--;
                }
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void newsDetail(String id) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", id);
        MyHttpUtils.post(activity, "/app/sysInformation/get", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // The detail response carries a data object with the title and content shown in
                // the dialog.
                JSONObject data = new JSONObject(result).getJSONObject("data");
                dismissProgressDialog();
                // Both dialog callbacks are empty, so either button just closes the dialog.
                new MyDialog(activity, -1, data.getString("title"), data.getString("content"), new MyDialogOnClick() {
                    @Override
                    public void sureOnClick(View v) {

                    }

                    @Override
                    public void cancelOnClick(View v) {

                    }
                }).show();
            }

            @Override
            public void onFailure(String e) {
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Filled by Gson from each entry of rows by field name; createTime is read as milliseconds
     * since the epoch.
     */
    static class NewsBean {
        String id;
        String title;
        long createTime;
    }

    private class MyAdapter extends BaseRecyclerAdapter<NewsBean, MyAdapter.MyHolder> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_book_news, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBind(MyHolder viewHolder, int realPosition, NewsBean data) {
            viewHolder.mTvTitle.setText(data.title);
            // Shown as year/month/day and 24-hour time, e.g. a 14:05 timestamp appears as "14:05"
            // after the date.
            viewHolder.mTvTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(new Date(data.createTime)));
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView mTvTitle;
            TextView mTvTime;

            public MyHolder(View itemView) {
                super(itemView);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
