/*
 * Shows shared books in a three-column grid, fetched 27 per page from /app/bookShare/list, and
 * lets the user claim an open one after confirming in a MyDialog. The page field is the only
 * paging state. Pull-to-refresh and a successful claim reset it to 1 so the response replaces the
 * list; load-more advances it so the response is appended; a failed load-more steps it back. After
 * each response, the total row count decides whether the adapter may ask for another page.
 */
package com.alvatix.yaerread.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.share.BookRelease;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.ShareAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.BookShareBean;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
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
 * Tab 3: shared books; status 0 can be claimed. Loaded in configViews, as fetchData never fires
 * inside MainActivity.
 */
public class ShareFragment extends BaseLazyFragment {
    private static final String TAG = "ShareFragment";
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;

    /**
     * Holds only the most recent page; the full list lives in the adapter.
     */
    ShareAdapter mAdapter;
    List<BookShareBean> mList = new ArrayList<>();
    /**
     * A 1-based page number sent as pageNo; onResponse reads it to choose between replacing and
     * appending.
     */
    int page = 1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_share;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void configViews() {
        // With three columns, a page of 27 fills exactly nine grid rows.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRv.addItemDecoration(new GridSpacingItemDecoration(3, 25, true));
        mAdapter = new ShareAdapter(getActivity());
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                final BookShareBean bean = (BookShareBean) data;
                // Only status 0 opens the claim prompt; taps on other rows do nothing.
                if (bean.getShareStatus() == 0) {
                    new MyDialog(getActivity(), -1, "提示", "确定认领《" + bean.getBookName() + "》吗？", new MyDialogOnClick() {
                        @Override
                        public void sureOnClick(View v) {
                            claim(bean.getId());
                        }

                        @Override
                        public void cancelOnClick(View v) {

                        }
                    }).show();
                }
            }
        });
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 sends the response through setDatas, which replaces the list
                // instead of appending.
                page = 1;
                shareList();
                // The refresh spinner and the loadingMore flag are cleared as soon as the request
                // is sent; the progress dialog shown by shareList covers the wait.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Advanced before the request, so onResponse sees page above 1 and appends, while
                // onFailure undoes the step.
                page++;
                shareList();
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });

        shareList();
    }

    @OnClick(R.id.tv_r)
    public void onViewClicked() {
        // Ignores taps that ButtonUtils judges too soon after the previous one, so a double tap
        // opens only one screen.
        if (!ButtonUtils.isFastDoubleClick(getContext())) {
            Intent intent = new Intent(getActivity(), BookRelease.class);
            intent.putExtra("id", "");
            startActivity(intent);
        }
    }

    private void shareList() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(getActivity()));
        params.put("pageNo", "" + page);
        // Must match the 27 used to count pages in onResponse; changing one without the other
        // misjudges hasNextPage.
        params.put("pageSize", "27");
        MyHttpUtils.post(getActivity(), "/app/bookShare/list", params, new MyHttpCallBack() {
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
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<BookShareBean>>() {
                }.getType();
                // Gson needs the TypeToken because a generic list's element type is erased at
                // runtime.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                if (page == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }
                int total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                // Rounds total up to whole pages: 55 rows give 55/27 + 1 = 3 pages, and 54 rows
                // give exactly 2.
                if (total % 27 == 0) {
                    allTotal = total / 27;
                } else {
                    allTotal = total / 27 + 1;
                }
                // More pages remain while the current page is below the page count. Page 2 of 3
                // sets true and page 3 of 3 sets false; a total of 0 gives 0 pages and false.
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

    private void claim(String id) {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(getActivity()));
        params.put("id", id);
        MyHttpUtils.post(getActivity(), "/app/bookShare/claim", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("认领成功");
                dismissProgressDialog();
                // After a claim, the first page is fetched again and replaces what was shown.
                page = 1;
                shareList();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
