/*
 * Shows one message's title and body. Each time the screen resumes, userMessage posts the token
 * and the "messageId" String extra as "userMessageId", then fills both text views from the
 * response's "data" object. The progress dialog is dismissed after either outcome.
 */
package com.alvatix.yaerread.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends AActivity {
    private static final String TAG = "MessageDetail";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init does nothing, so this call is both the first load and a refetch each time the
        // screen comes back to the foreground.
        userMessage();
    }

    /**
     * 消息详情
     */
    private void userMessage() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        // MessageActivity puts this extra as a String. If it is missing, getStringExtra returns
        // null and that null goes into the params map.
        params.put("userMessageId", getIntent().getStringExtra("messageId"));
        MyHttpUtils.post(activity, "/app/userMessage/get", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                // Expects a "data" object holding "messageTitle" and "messageConent", spelled as
                // here. A missing key throws JSONException, and onFailure dismisses the dialog.
                mTvTitle.setText(jsonObject.getJSONObject("data").getString("messageTitle"));
                mTvContent.setText(jsonObject.getJSONObject("data").getString("messageConent"));
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                // On failure the views keep whatever text the layout gave them.
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }

        });
    }
}
