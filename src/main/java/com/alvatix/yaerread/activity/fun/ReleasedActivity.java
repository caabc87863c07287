/*
 * Shows the user's own forum posts as a paged, vertically scrolling list of ten per page, with
 * pull-to-refresh, load-more, delete and a button that opens the post editor. Every load goes
 * through myList, which sends the shared pageNo counter to /app/forum/myList. Refresh and onResume
 * set the counter to 1 first and load-more raises it, so the counter decides whether a response
 * replaces or extends the adapter's data. Deleting calls /app/forum/del and drops the row locally
 * on success. The adapter's own data list, not mList, holds the rows and positions that delete and
 * detail use.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.alvatix.yaerread.adapter.CircleAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.CircleBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleasedActivity extends AActivity {

    @BindView(R.id.iv_r)
    ImageView mIvR;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.lay_r)
    LinearLayout mLayR;

    LinearLayoutManager mManager;
    CircleAdapter mAdapter;
    /**
     * Holds only the page parsed by the latest myList response and is replaced each time; the full
     * list lives in the adapter.
     */
    List<CircleBean> mList = new ArrayList<>();
    /**
     * Next page to request, counting from 1. Refresh, load-more, onResume and the failure path of
     * myList all change it.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("我发布的");
        mLayR.setVisibility(View.VISIBLE);
        mIvR.setImageResource(R.mipmap.icon_faquanzi);
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(mManager);

        mAdapter = new CircleAdapter(this, 2);
        mRv.setAdapter(mAdapter);

        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page, so the response replaces the
                // adapter's rows instead of appending to them.
                pageNo = 1;
                myList();
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Raised before the request; a failed load-more steps pageNo back, so the next
                // attempt asks for the same page again.
                pageNo++;
                myList();
            }
        });

        mAdapter.setAdapterOnClick(new CircleAdapter.AdapterOnClick() {
            @Override
            public void ItemOnClick(int position, int type) {
                // Type -1 deletes the post at position and 1 opens its detail page by id; any
                // other type is ignored.
                switch (type) {
                    case -1:
                        Del(position);
                        break;
                    case 1:
                        Intent intent = new Intent(activity, DetailCircleActivity.class);
                        intent.putExtra("id", mAdapter.getAllData().get(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * The position captured at tap time is reused in onResponse to remove that same index from the
     * adapter's data.
     */
    private void Del (final int position) {

        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        // The post id is read from the adapter's current data at that position and sent as a
        // string.
        map.put("id","" + String.valueOf(mAdapter.getAllData().get(position).getId()));

        MyHttpUtils.post(activity, "/app/forum/del", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String result) {
                showToast(result);
                Log.d(">>", result);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("删除成功");
                // Only the local row is removed and the list is not reloaded; notifyDataSetChanged
                // redraws every item.
                mAdapter.getAllData().remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_released;
    }

    @OnClick(R.id.iv_r)
    public void onViewClicked() {
        if (ButtonUtils.isFastDoubleClick(activity)) {
            return;
        } else {
            Intent intent = new Intent(activity, ReleaseCircleActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen comes back to the front, including from the editor or a detail
        // page started here, it reloads from page 1.
        pageNo = 1;
        myList();
    }

    /**
     * Posts the current pageNo with a fixed page size of 10. The same 10 is used below to work out
     * the last page, so the two must change together.
     */
    void myList() {

        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("pageNo","" + pageNo);
        map.put("pageSize", "10");

        MyHttpUtils.post(activity, "/app/forum/myList", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String result) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(result);
                Log.d(">>", result);
            }

            @Override
            public void onResponse(String result) throws JSONException {

                JSONObject jsonObject = new JSONObject(result);

                Gson gson = new Gson();
                Type type = new TypeToken<List<CircleBean>>() {
                }.getType();
                // Throws if "rows" is missing; the callback wrapper then calls onFailure.
                mList = gson.fromJson(jsonObject.getString("rows"),type);

                // Page 1 replaces the adapter's rows; any later page is appended after them.
                if (pageNo == 1){
                    mAdapter.setDatas(mList);
                }else {
                    mAdapter.addDatas(mList);
                }

                //获取总页数
                int total = Integer.valueOf(jsonObject.getString("total"));
                // Ceiling of total / 10. Total 25 gives 25 % 10 = 5, so 25 / 10 + 1 = 3; total 20
                // gives exactly 2; total 0 gives 0.
                int lastPageNo = 0;

                if (total % 10 == 0) {
                    lastPageNo = total / 10;
                } else {
                    lastPageNo = total / 10 + 1;
                }

                // With 3 pages, pageNo 1 or 2 keeps load-more on and pageNo 3 turns it off. With 0
                // pages, pageNo 1 is not below 0, so it is off as well.
                if (pageNo < lastPageNo) {
                    mAdapter.setHasNextPage(true);
                } else {
                    mAdapter.setHasNextPage(false);
                }

            }

            @Override
            public void onFinish() {
                // Stops both the pull-to-refresh spinner and the adapter's loading-more state, so
                // either gesture can fire again.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
                dismissProgressDialog();
            }
        });

    }

}
