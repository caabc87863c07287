/*
 * Hosts a WebView that loads the server's book list page, with the user's token added to the query
 * string.
 */
package com.alvatix.yaerread.fragment;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.request.RequestApi;
import com.alvatix.yaerread.utils.Tools;

/**
 * Tab 1: the book list web page. Loaded in configViews because MainActivity shows and hides tabs
 * without setUserVisibleHint, so fetchData never fires there.
 */
public class HomeFragment extends BaseLazyFragment {
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void configViews() {
        WebSettings webSettings = mWebView.getSettings();
        // Fetches the page from the network every time instead of serving a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Pinch zoom stays available, while the next line hides the on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from Lollipop on; here it blocks plain-HTTP resources on
        // a secure page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.loadUrl(RequestApi.BaseUrl + "/web/page/bookList.html?token=" + Tools.getToken(getActivity()));
    }
}
