/*
 * Searches the book library by keyword and borrow state, and keeps a comma-separated history of
 * past keywords in shared preferences. An empty search box shows the history as tags. Typing turns
 * the cancel label into a search action, and submitting or tapping a tag saves the keyword, hides
 * the history and loads page 1. Results arrive twelve per page in a three-column grid:
 * pull-to-refresh starts again at page 1 and load-more appends the next page, with currentPage and
 * type shared by every request path. Tapping a result opens BookDetailActivity with that book's
 * id.
 */
package com.alvatix.yaerread.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.ReadAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.ReadBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.GridSpacingItemDecoration;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AActivity {
    private static final String TAG = "SearchActivity";
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.s_or_c)
    TextView mSOrC;
    @BindView(R.id.ll_search_history)
    LinearLayout mLlSearchHistory;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_last)
    LinearLayout mLlLast;
    @BindView(R.id.ll_clear)
    LinearLayout mLlClear;
    @BindView(R.id.flow_layout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    int type = 0;//借阅状态(0未借阅，1已借阅)
    /**
     * One-based page of the last list request. Every fresh search resets it to 1, load-more raises
     * it, and a failed request lowers it again.
     */
    int currentPage = 1;
    /**
     * True while the search box holds text; it decides whether ll_cancel runs a search or closes
     * the screen.
     */
    boolean isSure = false;
    /**
     * Backing list of the history tags. It is cleared and refilled in place rather than replaced,
     * because the tag adapter is built on this list object.
     */
    List<String> mList = new ArrayList<>();
    TagAdapter<String> adapter;
    /**
     * Shared-preferences key for the history string, newest keyword first. Searching "cats" and
     * then "poems" stores "poems,cats,", and split drops the trailing empty entry.
     */
    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
    ReadAdapter mAdapter;
    List<ReadBean> mBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        // Colours the tabs for the starting type 0 before any search runs.
        chooseText(type);
    }

    @Override
    public void init() {
        // Fills the tag list from the saved string before the tag adapter below is created from
        // it; an empty string adds no tags.
        String history = MySharedPreference.get(EXTRA_KEY_KEYWORD, "", getApplicationContext());
        if (!history.equals("")) {
            String[] split = history.split(",");
            for (int i = 0; i < split.length; i++) {
                mList.add(split[i]);
            }
        }

        // Three-column grid; the spacing decoration is given the same column count.
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRv.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
        mAdapter = new ReadAdapter(this);
        mRv.setAdapter(mAdapter);


        //输入栏监听事件
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            //内容变化时触发
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box reloads the history from storage, shows it and hides the result
                // list; changes that leave text in the box do nothing here.
                if (s.length() == 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    mLlSearchHistory.setVisibility(View.VISIBLE);
                    mLlLast.setVisibility(View.GONE);
                    String historyStr = MySharedPreference.get(EXTRA_KEY_KEYWORD, "", getApplicationContext());
                    if (!historyStr.equals("")) {
                        String[] split = historyStr.split(",");
                        for (int i = 0; i < split.length; i++) {
                            mList.add(split[i]);
                        }
                    }
                    adapter.notifyDataChanged();
                }
            }
            //修改后的内容
            @Override
            public void afterTextChanged(Editable s) {
                // The action label and clear button follow the box: any text makes ll_cancel a
                // search, and an empty box makes it cancel.
                if (s.length() > 0) {
                    mSOrC.setText("搜索");
                    isSure = true;
                    mLlClear.setVisibility(View.VISIBLE);
                } else {
                    mSOrC.setText("取消");
                    isSure = false;
                    mLlClear.setVisibility(View.GONE);
                }
            }
        });

        //标签内容
        adapter = new TagAdapter<String>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_tag_search, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Setting the text runs the text watcher first, which sets isSure and the label;
                // the keyword is then saved and page 1 is loaded for the current borrow state.
                mEtSearchContent.setText(mList.get(position));
                mLlSearchHistory.setVisibility(View.GONE);
                mLlLast.setVisibility(View.VISIBLE);
                save(mEtSearchContent);
                currentPage = 1;
                getSearchList(type, currentPage);
                return false;
            }
        });

        //下拉刷新
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. The spinner and the load-more flag are reset as soon
                // as the request is posted, not when it returns, so only the progress dialog
                // covers the load.
                currentPage = 1;
                getSearchList(type, currentPage);
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });
        //上拉加载
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The page number is raised before the request and lowered again on failure, so
                // a failed load asks for that page next time.
                currentPage++;
                getSearchList(type, currentPage);
                mSrl.setRefreshing(false);
                mAdapter.setLoadingMore(false);
            }
        });
        //点击事件：进入图书详情
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                //进入图书详情
                Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
                // The id is passed as a String, the form BookDetailActivity reads with
                // getStringExtra.
                intent.putExtra("bookId", ((ReadBean) data).getId() + "");
                startActivity(intent);
            }
        });

    }

    @Override
    public int setLayout() {
        return R.layout.activity_search;
    }

    @OnClick({R.id.ll_clear, R.id.ll_cancel, R.id.iv_clear_all, R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_clear:
                mEtSearchContent.setText("");
                break;
            case R.id.ll_cancel:
                // With text in the box, ll_cancel works as search: it hides the keyboard, saves
                // the keyword and loads page 1. With an empty box it closes the screen.
                if (isSure) {
                    hideKeyBoard();
                    mLlSearchHistory.setVisibility(View.GONE);
                    mLlLast.setVisibility(View.VISIBLE);
                    save(mEtSearchContent);
                    currentPage = 1;
                    getSearchList(type, currentPage);
                } else {
                    finish();
                }
                break;
            // Switching tabs restarts paging at page 1 with the new borrow state and whatever is
            // in the box, even if it is empty.
            case R.id.tv_left:
                currentPage = 1;
                type = 0;
                chooseText(type);
                getSearchList(type, currentPage);
                break;
            case R.id.tv_right:
                currentPage = 1;
                type = 1;
                chooseText(type);
                getSearchList(type, currentPage);
                break;
            case R.id.iv_clear_all:
                clear();
                break;
        }
    }

    /**
     * 获取图书列表
     */
    private void getSearchList(final int type, int pageNum) {
        // Requests one page of twelve with the chosen borrow state and the box text as the search
        // term; age group and category are sent empty. pageNum is used only for the request, while
        // onResponse checks the shared currentPage to decide between replacing and appending.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", pageNum + "");
        params.put("pageSize", 12 + "");
        params.put("bookAgeGroup", "");
        params.put("bookCategoryId", "");
        params.put("readStatus", type + "");
        params.put("search", mEtSearchContent.getText().toString());
        MyHttpUtils.post(activity, "/app/bookLibrary/list", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (currentPage > 1) {
                    currentPage--;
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
                Type listType = new TypeToken<ArrayList<ReadBean>>() {
                }.getType();
                // "rows" holds this page's books. Page 1 replaces the adapter data and later pages
                // are appended.
                mBeanList = gson.fromJson(jsonObject.getString("rows"), listType);
                if (currentPage == 1) {
                    mAdapter.setDatas(mBeanList);
                } else {
                    mAdapter.addDatas(mBeanList);
                }
                // "total" is the overall match count, and the page count is its ceiling over 12.
                // Total 25 gives 25 / 12 = 2 remainder 1, so 3 pages; total 24 gives exactly 2;
                // total 0 gives 0. Load-more stays enabled only while currentPage is below that
                // count.
                Integer total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                if (total % 12 == 0) {
                    allTotal = total / 12;
                } else {
                    allTotal = (total / 12) + 1;
                }
                if (currentPage < allTotal) {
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

    //保存历史记录
    private void save(EditText editText) {
        String input = editText.getText().toString();
        String history = MySharedPreference.get(EXTRA_KEY_KEYWORD, "", getApplicationContext());
        // The new keyword goes in front, and only non-empty input that is not stored yet is saved.
        if (!TextUtils.isEmpty(input) && !Arrays.asList(history.split(",")).contains(input)) {
            // A new keyword is prepended, so the first save leaves a trailing comma. A repeated
            // keyword is not saved again and keeps its old position.
            MySharedPreference.save(EXTRA_KEY_KEYWORD, input + "," + history, getApplicationContext());
        }
    }

    //清空历史记录
    private void clear() {
        // Waits one second on a background thread, then clears the stored history, the tag list
        // and the dialog on the UI thread, because the views and the tag adapter must be changed
        // there. If the sleep is interrupted, nothing is cleared.
        showProgressDialog("正在清除，请稍后······");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    SearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MySharedPreference.save(EXTRA_KEY_KEYWORD, "", getApplicationContext());
                            mList.clear();
                            adapter.notifyDataChanged();
                            showToast("已清空历史记录");
                            dismissProgressDialog();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //隐藏键盘
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the decor view's window token, and skips this when the
        // input service is unavailable.
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Highlights the active tab with bg_normal and greys the other with tv_9; values other than 0
     * and 1 change neither tab.
     */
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
