/*
 * Shows a server web page of explanations in a WebView, choosing the page through the int extra
 * "type". It only sets up the WebView and loads that address.
 */
package com.alvatix.yaerread.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.request.RequestApi;

/**
 * Explanation page chosen by the int extra "type" (1-5 settings rows, 3 publishing rules, 4 user
 * agreement, 6 membership).
 */
public class ExplainActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-swipe closing is off here, as on the other web pages.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("说明");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_explain;
    }

    @Override
    public void init() {
        WebSettings webSettings = mWebView.getSettings();
        // The page is fetched again on each visit rather than taken from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, pages may mix secure and plain content without blocking it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A missing extra gives type 0, which is still sent in the query.
        mWebView.loadUrl(RequestApi.BaseUrl + "/web/page/explain.html?type=" + getIntent().getIntExtra("type", 0));
    }
}
