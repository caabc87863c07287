/*
 * Loads pages of like records for the forum post shown by the hosting DetailCircleActivity and
 * lists them with pull-to-refresh and load-more. configViews wires both gestures and loads the
 * first page. Pull-to-refresh resets the shared page counter to 1, and load-more advances it. Both
 * then call list(), which posts the token, page, a page size of 10 and the forum id. The page
 * counter decides whether a response replaces or appends the adapter data and whether more pages
 * exist. The request's onFinish clears the refresh spinner, the load-more state and the progress
 * dialog.
 */
package com.alvatix.yaerread.fragment.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.fun.DetailCircleActivity;
import com.alvatix.yaerread.adapter.LikeAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.LikeBean;
import com.alvatix.yaerread.fragment.BaseLazyFragment;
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

public class LikeFragment extends BaseLazyFragment {

    @BindView(R.id.swf)
    SwipeRefreshLayout swf;
    @BindView(R.id.rv)
    RecyclerView mRv;
    LikeAdapter mAdapter;
    LinearLayoutManager mManager;
    List<LikeBean> mList = new ArrayList<>();
    /**
     * One-based number of the page last requested. It is shared by refresh, load-more, the
     * response handler and the failure handler.
     */
    int page = 1;

    @Override
    protected void configViews() {
        mManager = new LinearLayoutManager(getContext());
        /*RecycleView的布局管理器
         * LinearLayoutManager默认为线性管理器 */
        mRv.setLayoutManager(mManager);
        /*3.为列表设置适配器*/
        mAdapter = new LikeAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        swf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response replace the adapter contents instead of
                // appending.
                page=1;
                list();
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The page is advanced before the request, so the failure handler steps it back.
                page++;
                list();
            }
        });
        // The first page loads as soon as the views exist, not from fetchData.
        list();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_like;
    }

    /**
     * Requests the page held in page. The fixed page size of 10 must match the divisor used in the
     * page-count arithmetic below.
     */
    private void list() {
        showProgressDialog();
        Map<String,String > map=new HashMap<>();
        map.put("token",Tools.getToken(getActivity()));
        map.put("pageNo",""+page);
        map.put("pageSize","10");
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        map.put("forumId",((DetailCircleActivity) getActivity()).getDetailId());
        MyHttpUtils.post(getActivity(), "/app/forumLike/list ", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if(page>1){
                    page--;
                }
                showToast(e);
                Log.d(">>",e);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                JSONObject jsonObject=new JSONObject(result);
                Gson gson=new Gson();
                Type listType=new TypeToken<List<LikeBean>>(){}.getType();
                // mList is reassigned to this page's rows only, parsed from the JSON array string
                // under "rows". It does not collect earlier pages.
                mList = gson.fromJson(jsonObject.getString("rows"),listType);
                // Page 1 (first load or refresh) replaces the list, and later pages are appended.
                if(page==1){
                    mAdapter.setDatas(mList);
                }else {
                    mAdapter.addDatas(mList);
                }
                // The page count is total divided by 10, rounded up. For example, total 25 gives 2
                // plus 1, so 3 pages, and total 20 gives exactly 2.
                int total=Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                if(total%10==0){
                    allTotal=total/10;
                }else {
                    allTotal=total/10+1;
                }
                // More pages exist only while page is below the count. Page 3 of 3 stops loading
                // more, and a total of 0 gives 0 pages, so no next page.
                if(page<allTotal){
                    mAdapter.setHasNextPage(true);
                }else {
                    mAdapter.setHasNextPage(false);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the spinner and the load-more flag never stay
                // set.
                swf.setRefreshing(false);
                mAdapter.setLoadingMore(false);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void fetchData() {
        // Only logs; loading is started from configViews instead.
        Log.d(">>>","fetchData");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(">>>","onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(">>>","onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(">>>", ""+hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(">>>","onDetach");
    }
}
