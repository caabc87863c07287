/*
 * Shows a paged three-column grid of library books, narrowed by three drop-down panels: age group,
 * category and read status. The age-group and category options come from two server requests
 * started when the view is created, while the read-status options are built locally from ageStr3
 * in configViews. Each panel is a new PopupWindow holding a RecyclerView over one of mAgeList1,
 * mAgeList2 or mAgeList3. Picking a row updates the selection flags and the matching filter field,
 * resets page to 1 and reloads through appointmentList. The fields bookAgeGroup, bookCategoryId,
 * readStatus and page carry the current filter and page across refresh, load-more, filter picks
 * and the request callbacks.
 */
package com.alvatix.yaerread.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.home.BookDetailActivity;
import com.alvatix.yaerread.activity.home.BookNewsActivity;
import com.alvatix.yaerread.activity.home.SearchActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.ReadAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.AgeBean;
import com.alvatix.yaerread.bean.ReadBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.GridSpacingItemDecoration;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setLayout, fetchData and configViews override BaseLazyFragment; showProgressDialog,
 * dismissProgressDialog and showToast are not declared here, so they come from it.
 */
public class AppointmentFragment extends BaseLazyFragment {
    private static final String TAG = "AppointmentFragment";

    @BindView(R.id.rl_1)
    RelativeLayout mRl1;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.iv_1)
    ImageView mIv1;
    @BindView(R.id.rl_2)
    RelativeLayout mRl2;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.iv_2)
    ImageView mIv2;
    @BindView(R.id.rl_3)
    RelativeLayout mRl3;
    @BindView(R.id.tv_3)
    TextView mTv3;
    @BindView(R.id.iv_3)
    ImageView mIv3;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    /**
     * Replaced on every header tap by initPop1, initPop2 or initPop3; the field keeps the newest
     * popup so that its item click can dismiss it.
     */
    PopupWindow pop1, pop2, pop3;
    RecyclerView mRv1, mRv2, mRv3;
    LinearLayoutManager mManager1, mManager3;
    /**
     * Each adapter is created anew by initAll every time its popup opens.
     */
    MyAdapter1 adapter1;
    MyAdapter2 adapter2;
    MyAdapter3 adapter3;
    Unbinder unbinder;
    /**
     * Read-status labels; position 0 means no filter, and a later position i is sent as readStatus
     * i-1 (see initPop3).
     */
    String[] ageStr3 = {"全部", "未借阅", "已借阅"};

    /**
     * The option lists start empty, so a popup opened before its response arrives shows no rows;
     * the age-group entries carry their label in name, while category and read-status entries use
     * categoryName.
     */
    List<AgeBean> mAgeList1 = new ArrayList<>();
    List<AgeBean> mAgeList2 = new ArrayList<>();
    List<AgeBean> mAgeList3 = new ArrayList<>();
    /**
     * Holds only the rows of the latest successful response, replaced each time.
     */
    List<ReadBean> mList = new ArrayList<>();

    /**
     * One-based number of the last requested page, shared by refresh, load-more, filter picks and
     * the failure rollback in appointmentList.
     */
    int page = 1;
    /**
     * An empty string in any of these three filters means "no filter" and is sent to the server as
     * is.
     */
    String bookAgeGroup = "";
    String bookCategoryId = "";
    String readStatus = "";
    ReadAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        // Both option requests start before binding; their callbacks only refill mAgeList1 or
        // mAgeList2 and show toasts and the progress dialog, so they do not need the bound views.
        getAgeGroupList();
        getCategoryList();
        // Kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_appointment;
    }

    /**
     * Left empty; the first book load is started at the end of configViews.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected void configViews() {

        // Clearing first keeps a repeated configViews from adding a second set of three entries;
        // position 0 starts as the chosen one.
        mAgeList3.clear();
        for (int j = 0; j < ageStr3.length; j++) {
            AgeBean bean = new AgeBean();
            bean.setCategoryName(ageStr3[j]);
            if (j == 0) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            mAgeList3.add(bean);
        }

        // Three columns, the same spacing helper that the category popup uses.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRv.addItemDecoration(new GridSpacingItemDecoration(3, 25, true));
        mAdapter = new ReadAdapter(getActivity());
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Without authentication the tap runs Tools.isVerification instead of opening the
                // book.
                if (!Tools.isAuthentication(getActivity())) {
                    Tools.isVerification(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    // The id is sent as a String extra named bookId.
                    intent.putExtra("bookId", "" + ((ReadBean) data).getId());
                    startActivity(intent);
                }
            }
        });
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Tools.isAuthentication(getActivity())) {
                    Tools.isVerification(getActivity());
                    mSrl.setRefreshing(false);
                } else {
                    // A refresh keeps the current filters and goes back to page 1; the spinner is
                    // cleared right after the request is sent, not when it completes.
                    page = 1;
                    appointmentList(bookAgeGroup, bookCategoryId, readStatus, page);
                    mSrl.setRefreshing(false);
                    mAdapter.setLoadingMore(false);
                }

            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The page is advanced before the request and is rolled back if the request
                // fails.
                page++;
                appointmentList(bookAgeGroup, bookCategoryId, readStatus, page);
                // The indicators are reset as soon as the request is sent; the response later
                // decides whether more pages remain.
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });

        // The filter fields are still empty here, so this first load matches passing them
        // directly.
        appointmentList("", "", "", page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * A header tap highlights its label with choose mode 1 and then builds and shows that header's
     * popup; the two side buttons ignore fast repeat taps through ButtonUtils.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.ll_left, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                choose(mTv1, mIv1, 1);
                initPop1();
                break;
            case R.id.rl_2:
                choose(mTv2, mIv2, 1);
                initPop2();
                break;
            case R.id.rl_3:
                choose(mTv3, mIv3, 1);
                initPop3();
                break;
            case R.id.ll_left:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), BookNewsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_right:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    // Search opens only once Tools.isAuthentication passes; otherwise verification
                    // is started.
                    if (!Tools.isAuthentication(getActivity())) {
                        Tools.isVerification(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 获取年龄分组
     */
    private void getAgeGroupList() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The token here is read from MySharedPreference, whereas appointmentList gets it from
        // Tools.getToken.
        params.put("token", MySharedPreference.get("token", "", getContext()));
        MyHttpUtils.post(getActivity(), "/app/bookAgeGroup/allList", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // On failure mAgeList1 keeps its earlier content, which is empty if no request has
                // succeeded yet.
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();

            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<AgeBean>>() {
                }.getType();
                List<AgeBean> ageGroups = gson.fromJson(jsonObject.getString("data"), type);
                // A local entry with no server id is put at position 0 and marked chosen; initPop1
                // maps a pick of position 0 to an empty bookAgeGroup.
                AgeBean bean = new AgeBean();
                bean.setName("全部");
                bean.setChoose(true);
                // Each successful response refills this list, so a repeated call does not
                // duplicate the entries.
                mAgeList1.clear();
                mAgeList1.add(bean);
                mAgeList1.addAll(ageGroups);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {


            }
        });
    }

    private void initPop1() {
        View popView1 = LayoutInflater.from(getContext()).inflate(R.layout.pop_1, null);
        mRv1 = popView1.findViewById(R.id.rv);
        // The height comes from getPopHeight, so the panel reaches from just below the header to
        // the bottom of the screen.
        pop1 = new PopupWindow(popView1, ViewGroup.LayoutParams.MATCH_PARENT, getPopHeight(mRl1));

        // Focusable together with outside-touchable lets a tap outside close the popup, which then
        // runs the dismiss listener set below.
        pop1.setOutsideTouchable(true);
        pop1.setFocusable(true);
        pop1.setTouchable(true);
        pop1.setBackgroundDrawable(new ColorDrawable(0x75e5e5e5));
        pop1.showAsDropDown(mRl1);

        // Must run after mRv1 is assigned and before adapter1 is used, since initAll creates
        // adapter1 on mRv1.
        initAll(1);

        adapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Single selection: every flag is cleared before the picked row is marked.
                ArrayList<AgeBean> allData = adapter1.getAllData();
                for (int i = 0; i < allData.size(); i++) {
                    allData.get(i).setChoose(false);
                }
                allData.get(position).setChoose(true);
                mTv1.setText(allData.get(position).getName());
                choose(mTv1, mIv1, 2);
                pop1.dismiss();
                // Position 0 is the local "all" entry and clears the filter; any other row sends
                // its id as text, so a row with id 7 sends "7".
                bookAgeGroup = position == 0 ? "" : "" + ((AgeBean) data).getId();
                page = 1;
                // The request is sent with page 1, the value just stored in page, so the response
                // replaces the grid instead of appending to it.
                appointmentList(bookAgeGroup, bookCategoryId, readStatus, 1);


            }
        });
        // Covers closing by an outside tap, where no item handler resets the header look.
        pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choose(mTv1, mIv1, 2);
            }
        });
    }

    /**
     * Same steps as initPop1 for the category header, driving bookCategoryId and MyAdapter2 over
     * mAgeList2.
     */
    private void initPop2() {
        View popView2 = LayoutInflater.from(getContext()).inflate(R.layout.pop_1, null);
        mRv2 = popView2.findViewById(R.id.rv);
        pop2 = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, getPopHeight(mRl2));
        pop2.setOutsideTouchable(true);
        pop2.setFocusable(true);
        pop2.setTouchable(true);
        pop2.setBackgroundDrawable(new ColorDrawable(0x75e5e5e5));
        pop2.showAsDropDown(mRl2);

        initAll(2);

        adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                ArrayList<AgeBean> allData = adapter2.getAllData();
                for (int i = 0; i < allData.size(); i++) {
                    allData.get(i).setChoose(false);
                }
                allData.get(position).setChoose(true);

                // The label comes from categoryName, which the category entries and their local
                // "all" entry set.
                mTv2.setText(allData.get(position).getCategoryName());
                choose(mTv2, mIv2, 2);
                pop2.dismiss();
                // As with age groups, position 0 clears the category filter and other rows send
                // their id.
                bookCategoryId = position == 0 ? "" : "" + ((AgeBean) data).getId();
                page = 1;
                appointmentList(bookAgeGroup, bookCategoryId, readStatus, 1);

            }
        });
        pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choose(mTv2, mIv2, 2);
            }
        });
    }

    /**
     * 获取类别列表
     */
    private void getCategoryList() {
        // Same request flow as getAgeGroupList, against the category list, filling mAgeList2.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", MySharedPreference.get("token", "", getContext()));
        MyHttpUtils.post(getActivity(), "/app/bookCategory/allList", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();

            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<AgeBean>>() {
                }.getType();
                List<AgeBean> categories = gson.fromJson(jsonObject.getString("data"), type);
                // The leading "all" entry sets categoryName rather than name, matching what
                // MyAdapter2 and initPop2 read.
                AgeBean bean = new AgeBean();
                bean.setCategoryName("全部");
                bean.setChoose(true);
                mAgeList2.clear();
                mAgeList2.add(bean);
                mAgeList2.addAll(categories);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {


            }
        });
    }

    /**
     * Same steps as initPop1 for the read-status header, over the locally built mAgeList3.
     */
    private void initPop3() {
        View popView3 = LayoutInflater.from(getContext()).inflate(R.layout.pop_1, null);
        mRv3 = popView3.findViewById(R.id.rv);
        pop3 = new PopupWindow(popView3, ViewGroup.LayoutParams.MATCH_PARENT, getPopHeight(mRl3));
        pop3.setOutsideTouchable(true);
        pop3.setFocusable(true);
        pop3.setTouchable(true);
        pop3.setBackgroundDrawable(new ColorDrawable(0x75e5e5e5));
        pop3.showAsDropDown(mRl3);

        initAll(3);

        adapter3.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Loops to ageStr3.length, which equals the size of mAgeList3 because configViews
                // adds one bean per label.
                for (int i = 0; i < ageStr3.length; i++) {
                    mAgeList3.get(i).setChoose(false);
                }
                mAgeList3.get(position).setChoose(true);

                mTv3.setText(ageStr3[position]);
                choose(mTv3, mIv3, 2);
                pop3.dismiss();
                // Subtraction runs before the string concatenation, so position 0 gives "", 1
                // gives "0" and 2 gives "1".
                readStatus = position == 0 ? "" : position - 1 + "";
                page = 1;
                appointmentList(bookAgeGroup, bookCategoryId, readStatus, 1);
            }
        });
        pop3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choose(mTv3, mIv3, 2);
            }
        });
    }

    /**
     * Rows of the read-status popup; the check mark and text color follow the flags in mAgeList3
     * at the same position.
     */
    public class MyAdapter3 extends BaseRecyclerAdapter<AgeBean, MyAdapter3.Holder3> {

        public MyAdapter3(Context context) {
            super(context);
        }

        @Override
        public Holder3 onCreateHolder(ViewGroup parent, int viewType) {
            // The same row layout, item_pop_1, serves the age-group popup through MyAdapter1.
            View view = LayoutInflater.from(AppointmentFragment.this.getContext()).inflate(R.layout.item_pop_1, parent, false);
            return new Holder3(view);
        }

        @Override
        public void onBind(Holder3 viewHolder, int realPosition, AgeBean data) {
            viewHolder.mTvPop1.setText(data.getCategoryName());
            // The selected row is styled here; the other rows get the layout's default look
            // back, since a recycled row may have been the selected one.
            if (mAgeList3.get(realPosition).isChoose()) {
                viewHolder.mIvPop1.setVisibility(View.VISIBLE);
                viewHolder.mTvPop1.setTextColor(getResources().getColor(R.color.bg_normal));
            } else {
                viewHolder.mIvPop1.setVisibility(View.GONE);
                viewHolder.mTvPop1.setTextColor(getResources().getColor(R.color.tv_3));
            }
        }

        class Holder3 extends RecyclerView.ViewHolder {

            RelativeLayout mRlPop1;
            ImageView mIvPop1;
            TextView mTvPop1;

            public Holder3(View itemView) {
                super(itemView);

                mTvPop1 = itemView.findViewById(R.id.tv_pop_1);
                mIvPop1 = itemView.findViewById(R.id.iv_pop_1);
                mRlPop1 = itemView.findViewById(R.id.rl_pop_1);
            }
        }
    }

    /**
     * Cells of the three-column category grid; the chosen cell is shown through its background
     * drawable and text color rather than a check mark.
     */
    public class MyAdapter2 extends BaseRecyclerAdapter<AgeBean, MyAdapter2.Holder2> {

        public MyAdapter2(Context context) {
            super(context);
        }

        @Override
        public Holder2 onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AppointmentFragment.this.getContext()).inflate(R.layout.item_pop_2, parent, false);
            return new Holder2(view);
        }

        @Override
        public void onBind(Holder2 viewHolder, int realPosition, AgeBean data) {
            viewHolder.mTvContent.setText(data.getCategoryName());
            // The flag is read from the adapter's own data, the same list that initPop2 changes
            // through getAllData.
            if (this.getAllData().get(realPosition).isChoose()) {
                viewHolder.mTvContent.setBackgroundResource(R.drawable.bg_pop_2_y);
                viewHolder.mTvContent.setTextColor(getResources().getColor(R.color.bg_normal));
            } else {
                viewHolder.mTvContent.setBackgroundResource(R.drawable.bg_pop_2_n);
                viewHolder.mTvContent.setTextColor(getResources().getColor(R.color.tv_3));
            }
        }

        class Holder2 extends RecyclerView.ViewHolder {

            TextView mTvContent;

            public Holder2(View itemView) {
                super(itemView);
                mTvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * Rows of the age-group popup, labelled from name rather than categoryName.
     */
    public class MyAdapter1 extends BaseRecyclerAdapter<AgeBean, MyAdapter1.Holder1> {

        public MyAdapter1(Context context) {
            super(context);
        }

        @Override
        public Holder1 onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AppointmentFragment.this.getContext()).inflate(R.layout.item_pop_1, parent, false);
            return new Holder1(view);
        }

        @Override
        public void onBind(Holder1 viewHolder, int realPosition, AgeBean data) {
            viewHolder.mTvPop1.setText(data.getName());
            // The flag is read from mAgeList1 by position, not from the bound data item.
            if (mAgeList1.get(realPosition).isChoose()) {
                viewHolder.mIvPop1.setVisibility(View.VISIBLE);
                viewHolder.mTvPop1.setTextColor(getResources().getColor(R.color.bg_normal));
            } else {
                viewHolder.mIvPop1.setVisibility(View.GONE);
                viewHolder.mTvPop1.setTextColor(getResources().getColor(R.color.tv_3));
            }
        }

        class Holder1 extends RecyclerView.ViewHolder {
            TextView mTvPop1;
            ImageView mIvPop1;
            RelativeLayout mRlPop1;

            public Holder1(View itemView) {
                super(itemView);
                mTvPop1 = itemView.findViewById(R.id.tv_pop_1);
                mIvPop1 = itemView.findViewById(R.id.iv_pop_1);
                mRlPop1 = itemView.findViewById(R.id.rl_pop_1);
            }
        }
    }

    /**
     * 获取图书列表
     */
    private void appointmentList(String bookAgeGroup, String bookCategoryId, String readStatus, int pageNum) {
        // Sends the three filters and the page number, then either replaces or appends grid data
        // and works out whether another page exists; the replace-or-append choice reads the page
        // field at response time, not pageNum.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(getActivity()));
        params.put("pageNo", "" + pageNum);
        // The 27 here must match the divisor used for the page count in onResponse.
        params.put("pageSize", "27");
        params.put("bookAgeGroup", bookAgeGroup);
        params.put("bookCategoryId", bookCategoryId);
        params.put("readStatus", readStatus);
        params.put("search", "");
        MyHttpUtils.post(getActivity(), "/app/bookLibrary/list", params, new MyHttpCallBack() {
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
                Type type = new TypeToken<ArrayList<ReadBean>>() {
                }.getType();
                // The book rows arrive as the "rows" array of the response object.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                // Page 1 replaces the grid contents; any later page is appended to the rows
                // already shown.
                if (page == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }
                int total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                // Rounds the page count up: a total of 60 gives 60/27 = 2 with remainder 6, so 3
                // pages; a total of 54 gives exactly 2; a total of 0 gives 0.
                if (total % 27 == 0) {
                    allTotal = total / 27;
                } else {
                    allTotal = total / 27 + 1;
                }
                // More pages remain only while the current page is below the count, so with 3
                // pages, page 2 enables load-more and page 3 turns it off.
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

    /**
     * 弹窗高度 = 屏幕高度 - rl 顶部的屏幕纵坐标 - rl 高度
     */
    private int getPopHeight(RelativeLayout rl) {
        // Example: screen height 1920, header top at 300 and header height 120 give 1920 - 300 -
        // 120 = 1500; a header that has not been laid out yet has height 0.
        int[] location = new int[2];
        rl.getLocationOnScreen(location);
        int y = location[1];
        return getResources().getDisplayMetrics().heightPixels - y - rl.getHeight();
    }

    /**
     * 初始化弹窗列表
     */
    private void initAll(int i) {
        // Each call makes a new layout manager and adapter for the newly inflated list; case 2
        // adds its spacing decoration to a fresh RecyclerView, so decorations do not pile up, and
        // values other than 1 to 3 do nothing.
        switch (i) {
            case 1:
                mManager1 = new LinearLayoutManager(getContext());
                mRv1.setLayoutManager(mManager1);
                adapter1 = new MyAdapter1(getContext());
                mRv1.setAdapter(adapter1);
                adapter1.setDatas(mAgeList1);
                break;
            case 2:
                mRv2.setLayoutManager(new GridLayoutManager(getContext(), 3));
                mRv2.addItemDecoration(new GridSpacingItemDecoration(3, 40, true));
                adapter2 = new MyAdapter2(getContext());
                mRv2.setAdapter(adapter2);
                adapter2.setDatas(mAgeList2);
                break;
            case 3:
                mManager3 = new LinearLayoutManager(getContext());
                mRv3.setLayoutManager(mManager3);
                adapter3 = new MyAdapter3(getContext());
                mRv3.setAdapter(adapter3);
                adapter3.setDatas(mAgeList3);
                break;
        }
    }

    /**
     * Mode 1 marks a header as open, with the bg_normal color and icon_small_up; mode 2 returns it
     * to tv_3 with icon_small_down; any other mode leaves it unchanged.
     */
    private void choose(TextView tv, ImageView iv, int mode) {
        if (mode == 1) {
            tv.setTextColor(getResources().getColor(R.color.bg_normal));
            iv.setImageResource(R.mipmap.icon_small_up);
        } else if (mode == 2) {
            tv.setTextColor(getResources().getColor(R.color.tv_3));
            iv.setImageResource(R.mipmap.icon_small_down);
        }
    }
}
