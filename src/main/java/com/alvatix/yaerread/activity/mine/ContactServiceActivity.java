/*
 * Lists customer-service contacts fetched from the server and lets the user call one. init wires a
 * vertical RecyclerView to ServiceAdapter, starts the fetch and sets a row click listener. The
 * fetch parses the "rows" array into mList and hands it to the adapter. Tapping a row opens a
 * MyDialog with the contact's title and phone, and confirming asks for CALL_PHONE before placing
 * the call.
 */
package com.alvatix.yaerread.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.bean.ContactServiceBean;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.RequestPer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactServiceActivity extends AActivity {

    private static final String TAG = "ContactServiceActivity";
    LinearLayoutManager mManager;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    ServiceAdapter mAdapter;
    /**
     * Replaced as a whole by each successful fetch rather than added to.
     */
    List<ContactServiceBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("联系客服");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_contact_service;
    }

    @Override
    public void init() {
        mManager = new LinearLayoutManager(this);
        // Dividers are drawn between rows in the same vertical orientation that the
        // LinearLayoutManager uses by default.
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRv.setLayoutManager(mManager);
        mAdapter = new ServiceAdapter(this);
        mRv.setAdapter(mAdapter);

        contactService();
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The click data is the row's ContactServiceBean, whose title and phone go to the
                // dialog.
                ContactServiceBean mBean = (ContactServiceBean) data;
                initDialog(mBean.getTitle(), mBean.getPhone());
            }
        });
    }

    //联系客服======================================================================================
    private void contactService() {
        showProgressDialog("加载中······");
        // Posts with null params and no token, and expects a JSON object whose "rows" field holds
        // the contact array; a reply without "rows" makes getString throw JSONException.
        MyHttpUtils.post(activity, "/app/contactService/list", null, new MyHttpCallBack() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic ArrayList<ContactServiceBean>
                // type, so Gson builds beans rather than maps.
                Type type = new TypeToken<ArrayList<ContactServiceBean>>() {
                }.getType();
                JSONObject json = new JSONObject(result);
                mList = gson.fromJson(json.getString("rows"), type);
                mAdapter.setDatas(mList);
                dismissProgressDialog();
            }
        });
    }

    private void initDialog(String title, final String phone) {
        new MyDialog(this, -1, title, phone, new MyDialogOnClick() {
            @Override
            public void sureOnClick(View v) {
                String[] per = {Manifest.permission.CALL_PHONE};
                // setRequestPer registers the callback first, then RequestPermission asks for
                // CALL_PHONE; the call is placed only when the callback reports true.
                setRequestPer(new RequestPer() {
                    @Override
                    public void isPermission(Boolean connect) {
                        if (connect) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            // resolveActivity returns null when no app handles ACTION_CALL, and
                            // startActivity is then skipped instead of throwing
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
                RequestPermission(per);
            }

            // Cancel places no call.
            @Override
            public void cancelOnClick(View v) {

            }
        }).show();
    }

    /**
     * Binds each ContactServiceBean to an item_service row that shows only its title; the phone
     * number appears only in the dialog.
     */
    private class ServiceAdapter extends BaseRecyclerAdapter<ContactServiceBean, ServiceAdapter.ServiceHolder> {
        public ServiceAdapter(Context context) {
            super(context);
        }

        @Override
        public ServiceHolder onCreateHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; the parent
            // is still passed so that the row's layout params are applied.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_service, parent, false);

            return new ServiceHolder(view);
        }

        @Override
        public void onBind(ServiceHolder viewHolder, int realPosition, final ContactServiceBean data) {
            viewHolder.mTvName.setText(data.getTitle());
        }

        class ServiceHolder extends RecyclerView.ViewHolder {
            TextView mTvName;
            RelativeLayout mRl;

            public ServiceHolder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
                mRl = itemView.findViewById(R.id.rl);
            }
        }
    }
}
