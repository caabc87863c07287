/*
 * Shows a paged feed of circle posts and lets the user like or unlike each one. Every load goes
 * through list, which posts pageNo with the user's token to the forum list endpoint. Page 1
 * replaces the adapter data and later pages are appended. onResume resets pageNo to 1 and reloads,
 * so the feed is fetched when the screen first appears and again each time the user returns to it,
 * for example after posting. A successful like or unlike also reloads from page 1. Two header
 * controls open the posting screen and the user's published posts, and both are guarded against
 * fast double taps.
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
import android.widget.ImageView;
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
import com.alvatix.yaerread.utils.NineGVLoader;
import com.alvatix.yaerread.utils.Tools;
import com.lzy.ninegrid.NineGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe :我的圈子
 */
public class MineCircleActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.tv_r)
    TextView mTvR;
    @BindView(R.id.iv_send)
    ImageView mIvSend;

    CircleAdapter mAdapter;//列表

    LinearLayoutManager mManager;
    int pageNo = 1;//加载的页码
    /**
     * Starts empty, but each parsed page replaces it.
     */
    List<CircleBean> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        // The bound views are used only after super.onCreate has returned.
        mTvTitle.setText("我的圈子");
        mTvR.setVisibility(View.VISIBLE);
        mTvR.setText("我发布的");
        mTvR.setTextColor(getResources().getColor(R.color.tv_3));

    }

    @Override
    public void init() {
        // A static setter, so this loader applies to every NineGridView. It is set before the
        // adapter that shows the image grids is created.
        NineGridView.setImageLoader(new NineGVLoader());
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRv.setLayoutManager(mManager);
        mAdapter = new CircleAdapter(this, 1);
        mRv.setAdapter(mAdapter);

        mAdapter.setAdapterOnClick(new CircleAdapter.AdapterOnClick() {
            @Override
            public void ItemOnClick(int position, int type) {
                // The adapter reports a type code: 0 likes the post, 1 opens its detail screen,
                // and 2 removes the like. Position indexes the adapter's getAllData list.
                switch (type) {
                    case 0:
                        likeAdd(position);
                        break;
                    case 1:
                        Intent intent = new Intent(activity, DetailCircleActivity.class);
                        intent.putExtra("id", mAdapter.getAllData().get(position).getId());
                        startActivity(intent);
                        break;
                    case 2:
                        likeDel(position);
                        break;
                }
            }
        });

        // Unlike the other list screens, the refresh spinner and loading flag here are cleared in
        // list's onFinish rather than in this listener.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                list();
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Raised before the request is sent. list's onFailure lowers it again if the
                // request fails.
                pageNo++;
                list();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_circle;
    }

    @OnClick({R.id.iv_send, R.id.tv_r})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_send:
                // Ignores a tap that closely follows the previous one, so one gesture does not
                // open the screen twice.
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, ReleaseCircleActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_r:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, ReleasedActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init loads nothing itself, so this is where the first page is fetched. Resetting to page
        // 1 makes each return to the screen replace the whole list.
        pageNo = 1;
        list();
    }

    private void list() {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "10");

        MyHttpUtils.post(activity, "/app/forum/list", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The error text from the callback is shown to the user as it is.
                showToast(e);
                Log.d(">>", e);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                Type type = new TypeToken<List<CircleBean>>() {
                }.getType();

                // A missing "rows" or "total" key makes getString throw JSONException here, before
                // the adapter is updated.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                if (pageNo == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }

                int total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                // Rounds up to whole pages of 10. A total of 11 gives 11 / 10 + 1 = 2 pages, and a
                // total of 0 gives 0 pages, so page 1 then offers no more.
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }
                if (pageNo < allTotal) {
                    mAdapter.setHasNextPage(true);
                } else {
                    mAdapter.setHasNextPage(false);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the spinner, loading flag and dialog in onFinish puts that cleanup in
                // one place instead of repeating it in onFailure and onResponse.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
                dismissProgressDialog();
            }
        });
    }

    void likeAdd(int position) {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        // The post id comes from the adapter's current data at the tapped position.
        map.put("forumId", "" + mAdapter.getAllData().get(position).getId());

        MyHttpUtils.post(activity, "/app/forumLike/add", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                showToast(e);
                Log.d(">>", e);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("点赞成功");
                // Reloads from page 1 so the post shows its new like state. Any pages loaded
                // beyond the first are dropped.
                pageNo = 1;
                list();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    void likeDel(int position) {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        // Same id lookup as likeAdd: the adapter's data at the tapped position.
        map.put("forumId", "" + mAdapter.getAllData().get(position).getId());

        MyHttpUtils.post(activity, "/app/forumLike/del", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                showToast(e);
                Log.d(">>", e);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("取消点赞成功");
                // As in likeAdd, the feed is reloaded from page 1 to show the removed like. The
                // user's scroll into later pages is lost.
                pageNo = 1;
                list();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }
}
