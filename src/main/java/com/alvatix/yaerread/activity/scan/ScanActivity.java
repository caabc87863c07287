/*
 * Scans a bookcase code with an embedded CaptureFragment and returns it to the caller once the
 * server accepts it. onCreate places the fragment, using the my_camera layout, in R.id.fl and
 * attaches analyzeCallback. A decoded string goes to bookList, whose success sets RESULT_OK with
 * the string under CodeUtils.RESULT_STRING. A decode failure or a request failure shows a toast
 * and finishes with no result set.
 */
package com.alvatix.yaerread.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 扫描界面
 */
public class ScanActivity extends AActivity {
	private static final String TAG = "ScanActivity";
    @BindView(R.id.l_title)
    LinearLayout mLTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    CaptureFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("扫码");
        mFragment = new CaptureFragment();
        // Arguments and callback are set before the transaction commits, so the fragment has both
        // when it starts.
        CodeUtils.setFragmentArgs(mFragment,R.layout.my_camera);
        mFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl,mFragment).commit();
    }
    @Override
    public void init() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }
    /**
     * As a field initializer, this exists before onCreate runs, so it is non-null when onCreate
     * hands it to the fragment.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            bookList(result);
            Log.e(TAG, "onAnalyzeSuccess: " +result);
        }
        @Override
        public void onAnalyzeFailed() {
            showToast("解析失败");
            finish();
        }
    };
    void bookList(String resultScan){
        Map<String, String> params = new HashMap<>();
        params.put("token",Tools.getToken(activity));
        params.put("pageNo","1");
        params.put("pageSize","100");
        // Only whether the request succeeds matters here; the response body is logged but never
        // parsed.
        params.put("bookcaseMacaddress",resultScan);
        MyHttpUtils.post(activity, "/app/bookcase/bookList", params, new MyHttpCallBack() {

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                // Finishing without calling setResult gives the caller RESULT_CANCELED.
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // The scanned string is returned, not anything taken from the response.
                bundle.putString(CodeUtils.RESULT_STRING, resultScan);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
