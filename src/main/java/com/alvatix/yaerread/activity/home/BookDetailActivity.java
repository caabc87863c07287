/*
 * Shows one library book: it reads a book id from the launching intent, posts it with the user
 * token to the book-detail endpoint, fills the cover, text fields and borrow state from the JSON
 * "data" object, and then loads a details web page for the same book. The parsed bean is kept in
 * mBean. The borrow button passes its rent, deposit, address and name to AppointmentPay with
 * request code 10, and a RESULT_OK reply for that code closes this screen. onDestroy tears down
 * the WebView before the base class runs.
 */
package com.alvatix.yaerread.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.bean.BookDetailBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.request.RequestApi;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.Tools;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailActivity extends AActivity {
    private static final String TAG = "BookDetailActivity";
    /**
     * Empty until onCreate overwrites it with the "bookId" extra, which is the id sent in the
     * detail request.
     */
    String bookId = "";
    @BindView(R.id.iv_book_pic)
    ImageView mIvBookPic;
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.tv_cbs)
    TextView mTvCbs;
    @BindView(R.id.tv_cb_time)
    TextView mTvCbTime;
    @BindView(R.id.tv_zr_jy)
    TextView mTvZrJy;
    @BindView(R.id.btn_yy)
    Button mButton;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_yy_state)
    TextView mTvYyState;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Set only when a detail response is parsed; onViewClicked reads its rent, deposit, address
     * and name from here.
     */
    BookDetailBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        // Read before super.onCreate, so the id is already in place if the base class calls init()
        // during creation.
        bookId = getIntent().getStringExtra("bookId");
        super.onCreate(savedInstanceState);
        mTvTitle.setText("书籍详情");
    }

    @Override
    public void init() {
        getBookDetail();
    }

    private void initWebView(BookDetailBean bean) {
        WebSettings webSettings = mWebView.getSettings();
        // Each visit fetches the page fresh rather than from the HTTP cache, so changed book
        // details show up at once.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置内置缩放控件
        webSettings.setDisplayZoomControls(false);//隐藏原生缩放控件
        //设置webView自适应手机屏幕大小，不出现横向滑动条
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP sub-resources inside an HTTPS page are blocked; older
            // versions keep their default behaviour.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The token goes in as a query parameter, so the page gets the same credential as the API
        // calls; for example, id 42 gives BaseUrl + "/web/page/details.html?id=42&token=...".
        String url = RequestApi.BaseUrl + "/web/page/details.html?id=" + bean.getId() + "&token=" + Tools.getToken(activity);
        // The logged URL leaves the token off.
        Log.e(TAG, "initWeb: " + RequestApi.BaseUrl + "/web/page/details.html?id=" + bean.getId());
        mWebView.loadUrl(url);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_book_detail;
    }

    /**
     * onFailure and the end of onResponse each close the progress dialog themselves, because
     * onFinish does nothing.
     */
    private void getBookDetail() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", bookId);
        MyHttpUtils.post(activity, "/app/bookLibrary/get", params, new MyHttpCallBack() {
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
                Type type = new TypeToken<BookDetailBean>() {
                }.getType();
                // If "data" is missing, getString throws JSONException and MyHttpUtils reports it
                // through onFailure, which closes the dialog.
                mBean = gson.fromJson(jsonObject.getString("data"), type);
                // readStatus 0 means not borrowed and shows the borrow button; 1 hides it. Any
                // other value leaves the button and label as the layout set them.
                if (mBean.getReadStatus() == 0) {
                    mButton.setVisibility(View.VISIBLE);
                    mTvYyState.setText("未借阅");
                    mTvYyState.setTextColor(getResources().getColor(R.color.bg_normal));
                } else if (mBean.getReadStatus() == 1) {
                    mButton.setVisibility(View.GONE);
                    mTvYyState.setText("已借阅");
                    mTvYyState.setTextColor(getResources().getColor(R.color.tv_6));
                }
                // A null or empty thumbnail URL loads the failure icon directly; a URL that fails
                // to load falls back to the same icon through error().
                if (mBean.getBookThumbnail() != null && !mBean.getBookThumbnail().equals("")) {
                    Glide.with(activity).load(mBean.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(mIvBookPic);
                } else {
                    Glide.with(activity).load(R.mipmap.icon_load_fail).into(mIvBookPic);
                }
                mTvBookName.setText(mBean.getBookName());
                mTvFrom.setText(mBean.getBookAuthor());
                mTvCbs.setText(mBean.getBookPress());
                // A book without a publication date leaves the field empty.
                if (mBean.getBookDate() != null) {
                    // Dashes become slashes, so a value in the form yyyy-MM-dd is shown as
                    // yyyy/MM/dd.
                    mTvCbTime.setText(mBean.getBookDate().replace("-", "/"));
                }
                mTvZrJy.setText(mBean.getBookMessage());
                // The web page is loaded only after the detail arrives, because its URL needs the
                // bean's id.
                initWebView(mBean);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the one onViewClicked uses for AppointmentPay; a RESULT_OK from it
        // closes this screen, and any other result keeps it open.
        if (resultCode == RESULT_OK && requestCode == 10) {
            finish();
        }
    }

    @OnClick(R.id.btn_yy)
    public void onViewClicked() {
        // Quick repeated taps are ignored when ButtonUtils reports a fast double click.
        if (!ButtonUtils.isFastDoubleClick(this)) {
            Intent intent = new Intent(activity, AppointmentPay.class);
            intent.putExtra("rent", mBean.getBookRent());
            intent.putExtra("deposit", mBean.getBookDeposit());
            // The id is sent as a String by appending "", while rent and deposit keep the types
            // their getters return.
            intent.putExtra("bookId", mBean.getId() + "");
            intent.putExtra("bookAddress", mBean.getBookAddress());
            intent.putExtra("name", mBean.getBookName());
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is emptied, cleared of history, detached from its parent and destroyed
            // before super.onDestroy. Setting the field to null afterwards makes the check skip
            // this teardown if it is reached again.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
