/*
 * Shows the books of one bookcase in a three-column grid and lets the user pick some to borrow.
 * init sets up the grid and adapter and calls bookList. bookList posts the bookcase address from
 * the launching intent's "result" extra together with the search text, and puts the returned
 * "rows" into the adapter. Pull-to-refresh and the search button both call bookList again, and the
 * next button passes the adapter's selection and the same bookcase address to
 * BorrowBookTwoActivity.
 */
package com.alvatix.yaerread.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.ScanBorrowAdapter;
import com.alvatix.yaerread.bean.ScanBorrowBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.GridSpacingItemDecoration;
import com.alvatix.yaerread.utils.Tools;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowBookActivity extends AActivity {
	private static final String TAG = "BorrowBookActivity";
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.iv_line_1)
    ImageView mIvLine1;
    @BindView(R.id.iv_two)
    ImageView mIvTwo;
    @BindView(R.id.iv_line_2)
    ImageView mIvLine2;
    @BindView(R.id.iv_three)
    ImageView mIvThree;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    /**
     * Replaced by each successful bookList response and then passed to the adapter.
     */
    ScanBorrowAdapter mAdapter;
    GridLayoutManager mManager;
    List<ScanBorrowBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("我要借书");
    }

    @Override
    public void init() {
        // Three columns here, and 3 is also the first argument given to the decoration below.
        mManager = new GridLayoutManager(this, 3);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3,12,true);
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(mManager);
        mAdapter = new ScanBorrowAdapter(this);
        mRv.setAdapter(mAdapter);
        // Loads the list once during setup, before any search text is typed, so this first request
        // sends an empty bookName.
        bookList();
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the next line stops the refresh spinner at once,
                // and the progress dialog that bookList shows covers the wait instead.
                bookList();
                mSrl.setRefreshing(false); // 设置正在刷新的状态为false
                //"取消加载更多"的点击事件失效
                mAdapter.setLoadingMore(false);
            }
        });
    }
    void bookList(){
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token",Tools.getToken(activity));
        // Only page 1 with a page size of 100 is requested; no other page is asked for anywhere in
        // this class.
        params.put("pageNo","1");
        params.put("pageSize","100");
        params.put("bookName",mEtSearchContent.getText().toString());
        // This is null if the launching intent has no "result" extra; onViewClicked forwards the
        // same value to the next screen.
        params.put("bookcaseMacaddress",getIntent().getStringExtra("result"));
        MyHttpUtils.post(activity, "/app/bookcase/bookList", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                dismissProgressDialog();
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(result);
                Type type = new TypeToken<ArrayList<ScanBorrowBean>>() {
                }.getType();
                // Parses the "rows" field as a JSON array of ScanBorrowBean. A missing "rows" key
                // makes getString throw JSONException before the adapter is touched.
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                mAdapter.setDatas(mList);
                dismissProgressDialog();
            }
        });
    }
    @Override
    public int setLayout() {
        return R.layout.activity_borrow_book;
    }

    @OnClick({R.id.ll_cancel, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ll_cancel acts as the search button. With an empty box it only shows a toast and
            // keeps the current list; otherwise it hides the keyboard and reloads using the typed
            // name.
            case R.id.ll_cancel:
                if(mEtSearchContent.getText().toString().equals("")) {
                    showToast("请输入书名");
                }else{
                    hideKeyBoard();
                    bookList();
                }
                break;
            case R.id.tv_next:
                if(mAdapter.getSelectList() != null && mAdapter.getSelectList().size() != 0) {
                    Intent intent = new Intent(this, BorrowBookTwoActivity.class);
                    // The cast to Serializable is checked at runtime, so the list the adapter
                    // returns must be a Serializable type such as ArrayList. BorrowBookTwoActivity
                    // reads it back under the same key.
                    intent.putExtra("borrow_book_list", (Serializable) mAdapter.getSelectList());
                    intent.putExtra("bookcaseMacaddress",getIntent().getStringExtra("result"));
                    startActivity(intent);
                }else{
                    showToast("请选择要借阅的书籍");
                }
                break;
            default:
                break;
        }
    }
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's token, so the keyboard closes whichever view holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
