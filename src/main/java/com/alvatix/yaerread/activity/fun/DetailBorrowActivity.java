/*
 * Shows the details of one borrowed book. init posts the user token and the bookId extra to
 * /app/userBorrow/get. The response's "data" object is parsed into mBean, which fills the cover
 * image, text fields, formatted dates and the remaining or overdue day count. It then drives
 * initWebView to load the book's details page. The borrowStatus extra, read in onCreate, decides
 * the status label and which end time the day count is measured against.
 */
package com.alvatix.yaerread.activity.fun;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.bean.BookBorrowBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.request.RequestApi;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借阅中的详情
 */

public class DetailBorrowActivity extends AActivity {
    private final static String TAG = "DetailBorrowActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_book_pic)
    ImageView mIvBookPic;
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R.id.tv_borrow_state)
    TextView mTvBorrowState;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.tv_bh)
    TextView mTvBh;
    @BindView(R.id.tv_js_time)
    TextView mTvJsTime;
    @BindView(R.id.tv_hs_time)
    TextView mTvHsTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_back_time)
    TextView mTvBackTime;
    @BindView(R.id.tv_last_day)
    TextView mTvLastDay;
    @BindView(R.id.tv_cbs)
    TextView mTvCbs;
    @BindView(R.id.tv_cb_time)
    TextView mTvCbTime;
    @BindView(R.id.tv_zr_jy)
    TextView mTvZrJy;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Holds the record parsed in onResponse and stays null until that callback parses a response.
     */
    private BookBorrowBean mBean;
    /**
     * "3" is shown as borrowing and "2" as returned by the branches in onResponse; any other value
     * leaves the status label untouched and the day count at 0.
     */
    private String borrowStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        borrowStatus = getIntent().getStringExtra("borrowStatus");
        super.onCreate(savedInstanceState);

        mTvTitle.setText("借阅详情");
    }

    @Override
    public void init() {
        // Only starts the request; every view is filled later in the callback.
        userBorrowGet();
    }

    private void initWebView(BookBorrowBean bean) {
        WebSettings webSettings = mWebView.getSettings();//这里关闭webview中缓存
        // LOAD_NO_CACHE makes each visit fetch the page from the network instead of from a cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip it; on newer ones
        // HTTP resources inside an HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The URL carries the book id from the parsed record, not the bookId extra, and the user
        // token, both as query parameters.
        String url = RequestApi.BaseUrl + "/web/page/details.html?id=" + bean.getBookId()
                + "&token=" + Tools.getToken(activity);
        // 日志中不输出 token
        Log.e(TAG, "initWeb: " + RequestApi.BaseUrl + "/web/page/details.html?id=" + bean.getBookId());
        mWebView.loadUrl(url);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_borrow_detail;
    }

    private void userBorrowGet() {
        // The dialog opened here is closed in onFailure or at the end of onResponse, since
        // onFinish does nothing.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", getIntent().getStringExtra("bookId"));
        MyHttpUtils.post(activity, "/app/userBorrow/get", params, new MyHttpCallBack() {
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
                Type type = new TypeToken<BookBorrowBean>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);
                // Only the "data" member is mapped to BookBorrowBean; if that member is absent,
                // getString throws JSONException out of onResponse.
                mBean = gson.fromJson(jsonObject.getString("data"), type);

                // A null or empty thumbnail loads the fail icon directly, while a present URL
                // falls back to the same icon if loading fails.
                if (mBean.getBookThumbnail() != null && !mBean.getBookThumbnail().equals("")) {
                    Glide.with(activity)
                            .load(mBean.getBookThumbnail())
                            .error(R.mipmap.icon_load_fail)
                            .into(mIvBookPic);
                } else {
                    Glide.with(activity)
                            .load(R.mipmap.icon_load_fail)
                            .into(mIvBookPic);
                }

                if (borrowStatus.equals("3")) {
                    mTvBorrowState.setText("借阅中");
                    mTvBorrowState.setTextColor(getResources().getColor(R.color.bg_normal));
                } else if (borrowStatus.equals("2")) {
                    mTvBorrowState.setText("已归还");
                    mTvBorrowState.setTextColor(getResources().getColor(R.color.tv_6));
                }

                mTvBookName.setText(mBean.getBookName());
                mTvFrom.setText(mBean.getBookAuthor());
                mTvBh.setText(mBean.getBorrowNo());
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

                // A time of 0 is treated as no value and leaves the field empty; otherwise the
                // epoch milliseconds are formatted as yyyy/MM/dd.
                if (mBean.getBorrowTime() == 0) {
                    mTvJsTime.setText("");
                } else {
                    mTvJsTime.setText(df.format(new Date(mBean.getBorrowTime())));
                }

                if (mBean.getShouldReturnTime() == 0) {
                    mTvHsTime.setText("");
                } else {
                    mTvHsTime.setText(df.format(new Date(mBean.getShouldReturnTime())));
                }

                mTvAddress.setText(mBean.getBookcaseAddress());

                if (mBean.getRealReturnTime() == 0) {
                    mTvBackTime.setText("");
                } else {
                    mTvBackTime.setText(df.format(new Date(mBean.getRealReturnTime())));
                }

                mTvCbs.setText(mBean.getBookPress());
                mTvCbTime.setText(mBean.getBookDate());
                mTvZrJy.setText(mBean.getBookMessage());

                int days = 0;
                long current, returnTime, shouldreturnTime;

                shouldreturnTime = mBean.getShouldReturnTime(); //应还时间
                if (borrowStatus.equals("3")) {
                    Date date = new Date();
                    current = date.getTime();
                    // Whole days between now and the due time, truncated toward zero and then made
                    // positive, so one count serves both before and after the due date. A due time
                    // 2.5 days ahead gives -2, shown as 2; one 3 days 5 hours past gives 3. The
                    // divisor 1000*60*60*24 is 86,400,000, which fits in an int.
                    days = (int) ((current - shouldreturnTime) / (1000 * 60 * 60 * 24));
                    days = Math.abs(days);
                } else if (borrowStatus.equals("2")) {
                    returnTime = mBean.getRealReturnTime(); //归还时间
                    // Same count between the actual return and the due time, e.g. a book returned
                    // 1.9 days late gives 1.
                    days = (int) ((returnTime - shouldreturnTime) / (1000 * 60 * 60 * 24));
                    days = Math.abs(days);
                }

                // A value of 0 shows days remaining, but a returned book always shows 0 remaining.
                // A value of 1 shows overdue days plus overdueMoney, and any other value leaves
                // the text unchanged.
                if (mBean.getIsOverdue() == 0) { // 0正常 1逾期
                    mTvLastDay.setText("剩余" + days + "天");
                    if (borrowStatus.equals("2")) {
                        mTvLastDay.setText("剩余0天");
                    }

                } else if (mBean.getIsOverdue() == 1) {
                    mTvLastDay.setText("逾期" + days + "天，逾期金额￥" + mBean.getOverdueMoney());
                }

                // Runs only after the record is parsed, because the URL needs the book id from
                // mBean.
                initWebView(mBean);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });


    }


}
