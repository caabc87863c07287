/*
 * Shows the signed-in user's system messages as a paged list of 10 per page. Every load goes
 * through userMessage, which posts the token and the shared pageNo field, then either replaces the
 * adapter's rows for page 1 or appends them for later pages, and records whether another page
 * exists. onResume and pull-to-refresh reset pageNo to 1 before loading, and load-more advances it
 * first. Tapping a row opens one of two screens chosen by the message type, passing the message id
 * as a String extra.
 */
package com.alvatix.yaerread.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.adapter.MessageAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.MessageBean;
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
 * 系统消息
 */
public class MessageActivity extends AActivity {
    private static final String TAG = "MessageActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;

    MessageAdapter mAdapter;
    LinearLayoutManager mManager;
    List<MessageBean> mList = new ArrayList<>();
    /**
     * 1-based page index sent as "pageNo". onResume, refresh and load-more all change it before
     * calling userMessage, and onFailure rolls it back.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText(R.string.sys_message);
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRv.setLayoutManager(mManager);
        mAdapter = new MessageAdapter(this);
        mRv.setAdapter(mAdapter);

        //下拉刷新
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, and the progress dialog shown by
                // userMessage stands in for it.
                mSrl.setRefreshing(false);
                pageNo = 1;
                userMessage();
            }
        });

        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                mAdapter.setLoadingMore(true);
                // The page number is bumped before the request and rolled back on failure.
                pageNo++;
                userMessage();
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                MessageBean messageBean = (MessageBean) data;
                Intent intent;
                // Type 1 messages pass their title and content straight to BindRemindersActivity.
                // Every other type passes only the id, and MessageDetailActivity fetches the rest.
                if (messageBean.getMessageType() == 1){
                    intent = new Intent(MessageActivity.this, BindRemindersActivity.class);
                    // The id is turned into a String because MessageDetailActivity reads it with
                    // getStringExtra; an int extra would read back as null there.
                    intent.putExtra("messageId",""+messageBean.getId());
                    intent.putExtra("title",messageBean.getMessageTitle());
                    intent.putExtra("content",messageBean.getMessageConent());
                }else {
                    intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
                    intent.putExtra("messageId",""+messageBean.getId());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init never loads data, so this is the first load. It also reloads from page 1 whenever
        // the user comes back from a detail screen, dropping any appended pages.
        pageNo = 1;
        userMessage();
    }

    /**
     * 消息列表
     */
    private void userMessage() {
        // Clears the adapter's loading-more flag as each request starts.
        mAdapter.setLoadingMore(false);
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        MyHttpUtils.post(activity, "/app/userMessage/list", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<MessageBean>>() {
                }.getType();
                // "rows" holds a JSON array string that Gson turns into MessageBean objects. mList
                // is replaced on each response, so it only holds the latest page.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                // Page 1 replaces the adapter contents, which covers both refresh and the first
                // load. Later pages are appended.
                if (pageNo == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }
                // Rounds total / 10 up to a page count. For total 25, 25 % 10 is 5, so allTotal is
                // 25 / 10 + 1 = 3. For total 30 it is 3, and for total 0 it is 0.
                int total = Integer.valueOf(jsonObject.getString("total"));
                int allTotal;
                if (total % 10 == 0) {
                    allTotal = total / 10;
                } else {
                    allTotal = total / 10 + 1;
                }
                // With allTotal 3, pages 1 and 2 enable load-more and page 3 disables it. With
                // total 0, page 1 < 0 is false, so no more pages are offered.
                if (pageNo < allTotal) {
                    mAdapter.setHasNextPage(true);//是否还有更多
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
                // The same fixed toast is shown whatever the error text, and the error itself only
                // goes to the log.
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }

        });
    }
}
