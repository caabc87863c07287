/*
 * Shows the details of one book reservation. init posts the intent's "bookId" to the reservation
 * endpoint, and the response fills the cover, the text fields and the reservation time. The
 * callback then loads an HTML details page into the WebView. The "reserveStatus" extra, stored
 * before the superclass runs, decides which status label appears and whether the QR code and
 * reservation number appear. A progress dialog covers the request and is closed in both the
 * failure and the success callbacks.
 */
package com.alvatix.yaerread.activity.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.bean.BookAppointmentBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.request.RequestApi;
import com.alvatix.yaerread.utils.Tools;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailAppointmentActivity extends AActivity {
    private static final String TAG = "DetailAppointmentActivi";
    @BindView(R.id.iv_book_pic)
    ImageView mIvBookPic;
    @BindView(R.id.tv_yy_state)
    TextView mTvYyState;  //预约状态
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;  //书籍名
    @BindView(R.id.tv_from)
    TextView mTvFrom;  //作者
    @BindView(R.id.tv_cbs)
    TextView mTvCbs;  //出版社
    @BindView(R.id.tv_cb_time)
    TextView mTvCbTime;  //出版时间
    @BindView(R.id.tv_zr_jy)
    TextView mTvZrJy;  //作者简介
    @BindView(R.id.tv_yy_time)
    TextView mTvYyTime;  //预约时间
    @BindView(R.id.tv_address)
    TextView mTvAddress;  //提货药店
    @BindView(R.id.web_view)
    WebView mWebView;  //web详情

    BookAppointmentBean mBean;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_code)
    ImageView iv_code;//二维码
    @BindView(R.id.rel_no)
    RelativeLayout relNo;//预约码背景
    @BindView(R.id.tv_no)
    TextView tvNo;//预约码
    /**
     * Taken from the "reserveStatus" intent extra in onCreate. Only "0" and "2" change the status
     * view; any other value leaves the status text as the layout sets it and keeps the code views
     * hidden.
     */
    private String reserveStatus = "";//预约状态（0预约中  2已过期）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        // Read before super.onCreate so the value is already set before any work the superclass
        // starts. The response callback reads it when the data arrives.
        reserveStatus = getIntent().getStringExtra("reserveStatus");
        super.onCreate(savedInstanceState);
        mTvTitle.setText("书籍详情");
    }

    @Override
    public void init() {
        // This only starts the request. The views stay unfilled until onResponse runs.
        userReserveGet();//获取详情
    }

    /**
     * web渲染页面
     */
    private void initWebView(BookAppointmentBean bean) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭cache
        webSettings.setSupportZoom(true);  //支持变焦
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //设置渲染优先级
        webSettings.setDomStorageEnabled(true); //DOM Storage
        webSettings.setAppCacheEnabled(true); //缓存
        webSettings.setBuiltInZoomControls(true); //支持内置缩放控件
        webSettings.setDisplayZoomControls(false); //隐藏webview的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //排版适应屏幕
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The book id and token go in as query parameters. For example, id 15 gives BaseUrl +
        // "/web/page/details.html?id=15&token=" followed by the token.
        String url = RequestApi.BaseUrl + "/web/page/details.html?id=" + bean.getBookId() + "&token=" + Tools.getToken(activity);
        Log.e(TAG, "initWeb: id=" + bean.getBookId());
        mWebView.loadUrl(url);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_appointment_detail;
    }

    /**
     * 预约详情
     */
    private void userReserveGet() {
        // The dialog stays up until onFailure or the end of onResponse closes it; onFinish does
        // not touch it.
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        // The reservation is looked up with the "bookId" extra, sent under the key "id".
        params.put("id", getIntent().getStringExtra("bookId"));
        MyHttpUtils.post(activity, "/app/userReserve/get", params, new MyHttpCallBack() {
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
                Type type = new TypeToken<BookAppointmentBean>() {
                }.getType();
                JSONObject jsonObject = new JSONObject(result);
                // The bean comes only from the "data" field of the response. If that field is
                // missing, getString throws JSONException before any view is filled, and
                // MyHttpUtils hands it to onFailure.
                mBean = gson.fromJson(jsonObject.getString("data"), type);
                // A non-null, non-empty thumbnail URL is loaded and falls back to the fail icon on
                // error. A null or empty one shows the fail icon directly.
                if (mBean.getBookThumbnail() != null && !mBean.getBookThumbnail().equals("")) {
                    Glide.with(activity).load(mBean.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(mIvBookPic);
                } else {
                    Glide.with(activity).load(R.mipmap.icon_load_fail).into(mIvBookPic);
                }

                // Both code views are hidden first, so they become visible only in the "0" branch.
                // The "2" branch and any other status leave them hidden.
                iv_code.setVisibility(View.GONE);
                relNo.setVisibility(View.GONE);
                if (reserveStatus.equals("0")) {
                    mTvYyState.setText("预约中");
                    mTvYyState.setTextColor(getResources().getColor(R.color.bg_normal));
                    iv_code.setVisibility(View.VISIBLE);
                    // Encodes the reservation number as a 200×200 QR image, with the launcher icon
                    // given as the logo bitmap. The same number is also shown as text below.
                    Bitmap mBitmap = CodeUtils.createImage(mBean.getReserveNo(), 200, 200, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    iv_code.setImageBitmap(mBitmap);
                    tvNo.setText(mBean.getReserveNo());
                    relNo.setVisibility(View.VISIBLE);
                } else if (reserveStatus.equals("2")) {
                    mTvYyState.setText("已过期");
                    mTvYyState.setTextColor(getResources().getColor(R.color.tv_6));
                }
                mTvBookName.setText(mBean.getBookName());//书名
                mTvFrom.setText(mBean.getBookAuthor());//作者
                mTvCbs.setText(mBean.getBookPress());//出版社
                // The publish date is shown with slashes, e.g. "2015-06-01" becomes "2015/06/01".
                // A book without one leaves the field empty.
                if (mBean.getBookDate() != null) {
                    mTvCbTime.setText(mBean.getBookDate().replace("-", "/"));//出版时间
                }
                mTvZrJy.setText(mBean.getBookMessage());//作者简介
                // The pattern gives day precision with slashes. Formatting uses the device's
                // default time zone, so the same instant can show a different day in different
                // zones.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                // createTime is treated as epoch milliseconds, and 0 means no time. For example,
                // 1433116800000 shows as "2015/06/01" in a UTC+8 zone.
                if (mBean.getCreateTime() == 0) {
                    mTvYyTime.setText("");
                } else {
                    mTvYyTime.setText(df.format(new Date(mBean.getCreateTime())));//预约时间
                }
                mTvAddress.setText(mBean.getBookAddress());//提货药店
                // The page load starts only after the bean is parsed, because the URL needs its
                // book id.
                initWebView(mBean);

                // If parsing throws earlier, onFailure closes the dialog instead.
                dismissProgressDialog();
            }

            // Left empty; the dialog is closed in onFailure and onResponse instead.
            @Override
            public void onFinish() {
            }
        });
    }
}
