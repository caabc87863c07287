/*
 * Collects a wished-for book as name, author and publisher in three text fields and posts it to
 * the server. Submitting first checks that no field is empty, then userWishBook sends the token
 * and the three texts. On success it opens SuccessActivity with type 2 under request code 1000,
 * and onActivityResult closes this screen when that activity returns RESULT_OK with a result
 * Intent.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class MineWashListActivity extends AActivity {
    private static final String TAG = "MineWashListActivity";


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_1)
    EditText mEt1;
    @BindView(R.id.et_2)
    EditText mEt2;
    @BindView(R.id.et_3)
    EditText mEt3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, and mTvTitle is used only after it returns, once
        // the views are bound.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("愿望书单");
    }

    @Override
    public void init() {
        // Puts the caret after any text already in each field so typing continues at the end; an
        // empty field gets position 0.
        mEt1.setSelection(mEt1.getText().toString().length());
        mEt2.setSelection(mEt2.getText().toString().length());
        mEt3.setSelection(mEt3.getText().toString().length());
    }

    @Override
    public int setLayout() {
        return R.layout.activity_mine_wash_list;
    }


    //提交愿望书单
    private void userWishBook() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("bookName", mEt1.getText().toString());
        params.put("bookAuthor", mEt2.getText().toString());
        params.put("bookPress", mEt3.getText().toString());
        MyHttpUtils.post(activity, "/app/userWishBook/add", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                // Unlike the wallet screen, the failure text itself is shown to the user.
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                showToast("提交成功");
                dismissProgressDialog();
                Intent intent = new Intent(MineWashListActivity.this, SuccessActivity.class);
                intent.putExtra("type", 2);
                // Request code 1000 must match the case in onActivityResult, or this screen stays
                // open after SuccessActivity returns.
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @OnClick({R.id.et_1, R.id.et_2, R.id.et_3, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    // Only exact empty strings are rejected; a field holding just a space passes
                    // and is sent as it is.
                    if (mEt1.getText().toString().equals("") || mEt2.getText().toString().equals("") || mEt3.getText().toString().equals("")) {
                        showToast("信息不能为空");
                    } else {
                        userWishBook();
                    }
                }
                break;
            case R.id.et_1:
                // Clicking a field shows its caret; nothing in this class hides it again.
                mEt1.setCursorVisible(true);
                break;
            case R.id.et_2:
                mEt2.setCursorVisible(true);
                break;
            case R.id.et_3:
                mEt3.setCursorVisible(true);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent skips finishing even with RESULT_OK, so SuccessActivity must return
        // an Intent for this screen to close; other request codes and result codes are ignored.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1000:
                        finish();
                        break;
                }
            }
        }
    }
}
