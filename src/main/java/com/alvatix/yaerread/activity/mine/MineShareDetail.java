/*
 * Shows one book share, loaded by the id given in the String extra "id", and lets the sharer
 * recall it. init fetches the share, fills the cover, name, status and a text block of labeled
 * details, and reveals the recall button only for the user's own share in a recallable status.
 * Recall posts the same id and closes the screen on success.
 */
package com.alvatix.yaerread.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.MyShareAdapter;
import com.alvatix.yaerread.bean.BookShareDetailBean;
import com.alvatix.yaerread.request.AppHttpUrl;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One share from /app/bookShare/get (String extra "id"). The sharer may recall it while nobody has
 * claimed it: status 2 (in review), 0 or 5 (open).
 */
public class MineShareDetail extends AActivity {
    private static final String TAG = "MineShareDetail";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_book_pic)
    ImageView mIvBookPic;
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.btn_recall)
    Button mBtnRecall;

    /**
     * Kept from the intent so the recall request uses the same share.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-swipe closing stays on for this screen, unlike the other screens here.
        super.onCreate(savedInstanceState);
        mTvTitle.setText("共享详情");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_share_detail;
    }

    @Override
    public void init() {
        id = getIntent().getStringExtra("id");
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", id);
        MyHttpUtils.post(activity, "/app/bookShare/get", params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                BookShareDetailBean bean = new Gson().fromJson(new JSONObject(result).getString("data"), BookShareDetailBean.class);
                // A null or empty thumbnail shows the fail icon directly; a broken address falls
                // back to it too.
                if (bean.getBookThumbnail() != null && !bean.getBookThumbnail().equals("")) {
                    Glide.with(activity).load(bean.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(mIvBookPic);
                } else {
                    Glide.with(activity).load(R.mipmap.icon_load_fail).into(mIvBookPic);
                }
                mTvBookName.setText(bean.getBookName());
                mTvState.setText(MyShareAdapter.stateText(bean.getShareStatus()));
                // Each label is followed by its value and a newline; empty values are skipped by
                // line, and trim drops the last newline.
                StringBuilder info = new StringBuilder();
                line(info, "作者", bean.getBookAuthor());
                line(info, "出版社", bean.getBookPress());
                line(info, "出版日期", bean.getBookDate());
                line(info, "分享人", bean.getShareUserName());
                line(info, "认领开始", bean.getClaimStartTime());
                line(info, "认领截止", bean.getClaimEndTime());
                line(info, "联系电话", bean.getTelephone());
                line(info, "内容简介", bean.getBookDescribe());
                line(info, "附言", bean.getBookMessage());
                line(info, "失败原因", bean.getFailReason());
                mTvInfo.setText(info.toString().trim());
                int status = bean.getShareStatus();
                // The button is only made visible here, so it stays as the layout has it for other
                // users' shares and other statuses.
                if (bean.getIsMeShare() == 1 && (status == 2 || status == 0 || status == 5)) {
                    mBtnRecall.setVisibility(View.VISIBLE);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onError: " + e);
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Skips a null or empty value, so a missing field adds no label either.
     */
    private static void line(StringBuilder sb, String label, String value) {
        if (value != null && !value.equals("")) {
            sb.append(label).append("：").append(value).append("\n");
        }
    }

    @OnClick(R.id.btn_recall)
    public void onViewClicked() {
        if (ButtonUtils.isFastDoubleClick(this)) {
            return;
        }
        showProgressDialog("正在撤回······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", id);
        MyHttpUtils.post(activity, AppHttpUrl.bookShare.bookShareRecall, params, new MyHttpCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                showToast("撤回成功");
                // The screen closes on success, so the recalled share is not shown with stale
                // data.
                finish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String e) {
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
