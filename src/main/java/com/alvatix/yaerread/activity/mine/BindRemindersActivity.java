/*
 * Lets the user agree to or refuse a request from another phone number to bind a child. The
 * starting intent supplies the title, the content (phone and child name, comma separated) and
 * messageId. init renders the two highlighted lines, and each resume fetches the message again.
 * The agree and refuse buttons post a review status for that same messageId, and a successful post
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.alvatix.yaerread.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BindRemindersActivity extends AActivity {
    private static final String TAG = "BindRemindersActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_content1)
    TextView mTvContent1;
    @BindView(R.id.tv_content2)
    TextView mTvContent2;;
    /**
     * Raw intent text holding the friend's phone and the child's name, separated by a comma.
     */
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public int setLayout() {
        return R.layout.activity_bind_reminder;
    }

    @Override
    public void init() {
        // Expects at least one comma. For content "A,B", split gives [A, B], so A appears in
        // orange as the friend's phone number and B as the child's name; without a comma, split[1]
        // is out of range.
        content = getIntent().getStringExtra("content");
        String[] split = content.split(",");
        mTvContent1.setText(Html.fromHtml("您手机号为 <font color=\"#e68113\">" + split[0] + "</font> 的好友"));
        mTvContent2.setText(Html.fromHtml("申请绑定 <font color=\"#e68113\">" + split[1] + "</font> 小朋友"));

    }

    /**
     * Agree posts status 2 and refuse posts 3; a tap that ButtonUtils.isFastDoubleClick reports as
     * a fast repeat is ignored.
     */
    @OnClick({R.id.btn_agree, R.id.btn_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                if (!ButtonUtils.isFastDoubleClick(BindRemindersActivity.this)) {
                    bindingAudit(2);
                }
                break;
            case R.id.btn_refuse:
                if (!ButtonUtils.isFastDoubleClick(BindRemindersActivity.this)) {
                    bindingAudit(3);
                }
                break;
        }
    }

    /**
     * Runs on every return to the screen, not only the first, so the message is requested again
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userMessage();
    }

    /**
     * state is sent as checkStatus together with the token and the messageId from the intent.
     */
    private void bindingAudit(final int state) {
        showProgressDialog("正在审核······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("checkStatus", "" + state);
        params.put("id", getIntent().getStringExtra("messageId"));
        MyHttpUtils.post(activity, "/app/userMessage/checkBinding", params, new MyHttpCallBack() {
            @Override
            public void onFinish() {

            }

            // On failure the progress dialog closes, and the screen stays up so the user can try
            // again.
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                // The reply body is only logged and never inspected, so any response counts as a
                // completed review.
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Posts the message id under the key userMessageId; the reply is only logged, and a failure
     * shows the generic maintenance toast.
     */
    private void userMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("userMessageId", getIntent().getStringExtra("messageId"));
        MyHttpUtils.post(activity, "/app/userMessage/get", params, new MyHttpCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);

            }
        });
    }

}
