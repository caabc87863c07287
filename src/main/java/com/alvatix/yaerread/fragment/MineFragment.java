/*
 * Runs the user's profile page. It shows a header with avatar, nickname, membership badge and
 * expiry date, a three-column grid of five entries that open activities, and rows that open other
 * screens or an invitation popup. setInfo first fills the header from saved preferences, then
 * getInfo posts to /app/user/getInfo. That response sets the badge and expiry, and writes the
 * nickname and isPay back to preferences. setInfo runs in onResume and from fetchData while the
 * fragment is visible. The grid's labels, icons and target activities are parallel arrays indexed
 * by the same position.
 */
package com.alvatix.yaerread.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.MyApplication;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.fun.MineAppointmentActivity;
import com.alvatix.yaerread.activity.fun.MineBorrowActivity;
import com.alvatix.yaerread.activity.fun.MineWalletActivity;
import com.alvatix.yaerread.activity.fun.MineWashListActivity;
import com.alvatix.yaerread.activity.mine.ContactServiceActivity;
import com.alvatix.yaerread.activity.mine.FeedBackActivity;
import com.alvatix.yaerread.activity.mine.HelpCenterActivity;
import com.alvatix.yaerread.activity.mine.InformationActivity;
import com.alvatix.yaerread.activity.mine.MemberCenterActivity;
import com.alvatix.yaerread.activity.mine.MessageActivity;
import com.alvatix.yaerread.activity.mine.MineShareActivity;
import com.alvatix.yaerread.activity.mine.SetActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseLazyFragment implements View.OnClickListener{
    
    @BindView(R.id.iv_king)
    ImageView mIvKing;
    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_expire_time)
    TextView mTvExpireTime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    /**
     * Hides the base class field of the same name; because onCreateView here does not call super,
     * the base field stays null and this one is unbound in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_1)
    RelativeLayout mRl1;
    @BindView(R.id.rv)
    RecyclerView mRv;
    
    
    /**
     * Index i of mClass, tvArr and ivArr describes one grid cell, and all three hold five entries;
     * onBind and the item click read them by position, so they must change together.
     */
    private Class<?>[] mClass = {MineWalletActivity.class, MineBorrowActivity.class, MineAppointmentActivity.class, MineWashListActivity.class, MineShareActivity.class};
    String[] tvArr = {"我的钱包", "我的借阅", "我的预约", "愿望书单", "我的共享"};
    int[] ivArr = {R.mipmap.icon_mine_qb, R.mipmap.icon_mine_jy, R.mipmap.icon_mine_yy, R.mipmap.icon_mine_yw, R.mipmap.wogong};
    /**
     * Data for the grid, rebuilt from tvArr in configViews.
     */
    List<String> mList = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        
        return view;
    }
    
    @Override
    protected void configViews() {
        
        
        // configViews runs each time the view is recreated, so mList is emptied first and holds
        // the five labels once, matching ivArr and mClass.
        mList.clear();
        for (int i=0;i<tvArr.length;i++) {
            mList.add(tvArr[i]);
        }
        // With three columns, the five entries fill one row of three and a second row of two.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new MyAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        mAdapter.setDatas(mList);
        
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int realPosition, Object data) {
                // realPosition indexes mClass directly; for example, position 2 opens
                // MineAppointmentActivity.
                startActivity(new Intent(getActivity(), mClass[realPosition]));
            }
        });
        
    }
    
    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }
    
    @Override
    public void fetchData() {
        // onResume calls setInfo whatever the visibility, so this path covers the fragment
        // becoming visible after it has resumed.
        if (isVisibleToUser) {
            setInfo();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        setInfo();
    }
    
    private void setInfo() {
        // The empty default stands for a missing preference, which selects the placeholder avatar
        // and the 未填写 name below.
        String image = MySharedPreference.get("headImage","", getContext());
        String nickname = MySharedPreference.get("userNickname","", getContext());
        
        // With no saved image, the placeholder is loaded directly; otherwise the URL is loaded
        // with the placeholder as the fallback on error.
        if (image.equals("")) {
            Glide.with(getActivity())
                    .load(R.mipmap.wode_weidenglu)
                    .into(mIvHead);
        } else {
            Glide.with(getActivity())
                    .load(image)
                    .error(R.mipmap.wode_weidenglu)
                    .into(mIvHead);
        }
        if (nickname.equals("")) {
            mTvName.setText("未填写");
        } else {
            mTvName.setText(nickname);
        }
        
        // The cached values are shown right away, then replaced by the server response once it
        // arrives.
        getInfo();
        
    }
    
    private static final String TAG = "MineFragment";
    
    private void getInfo() {
        Map<String,String> params=new HashMap<>();
        params.put("token", Tools.getToken(getActivity()));
        MyHttpUtils.post(getActivity(), "/app/user/getInfo", params, new MyHttpCallBack() {

            @Override
            public void onFailure(String message) {
                // On failure the header keeps the values from preferences.
                Log.e(TAG, "onError: " + message);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + response);
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(response);
                Type type = new TypeToken<InfoBean>() {
                }.getType();
                // The data field is parsed into InfoBean; if the field is missing, getString
                // throws JSONException, which leaves onResponse through its throws clause.
                mInfoBean = gson.fromJson(jsonObject.getString("data"), type);
                // Only vip ids 1 and 2 choose a badge image; any other id leaves the current
                // image.
                if (mInfoBean.getUserVipId() == 1) {
                    mIvKing.setImageResource(R.mipmap.icon_399);
                } else if (mInfoBean.getUserVipId() == 2) {
                    mIvKing.setImageResource(R.mipmap.icon_599);
                }
                
                // The status check below runs after this one and wins: with isPay 1 and status 1,
                // the badge and expiry end up visible.
                if (mInfoBean.getIsPay() == 1) {
                    mIvKing.setVisibility(View.INVISIBLE);
                    mTvExpireTime.setVisibility(View.INVISIBLE);
                }
                
                if (mInfoBean.getUserVipStatus() == 0) {
                    mIvKing.setVisibility(View.INVISIBLE);
                    mTvExpireTime.setVisibility(View.INVISIBLE);
                } else if (mInfoBean.getUserVipStatus() == 1) {
                    mIvKing.setVisibility(View.VISIBLE);
                    mTvExpireTime.setVisibility(View.VISIBLE);
                    // Read as milliseconds since the epoch by Date; 0 leaves the expiry text
                    // unchanged.
                    long endDate = mInfoBean.getUserVipEndDate();
                    if (endDate != 0) {
                        // Formats in the device's default time zone as year/month/day with
                        // zero-padded month and day, followed by 到期.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                        String expireDate = dateFormat.format(new Date(endDate));
                        mTvExpireTime.setText(expireDate + "到期");
                    }
                }
                // A non-empty server nickname replaces the cached one; an empty one shows 未填写 but
                // leaves the cache as it was.
                if (mInfoBean.getUserNickname().equals("")) {
                    mTvName.setText("未填写");
                } else {
                    mTvName.setText(mInfoBean.getUserNickname());
                    MySharedPreference.save("userNickname", mInfoBean.getUserNickname(), getContext());
                }
                
                // Stored as a string, for example "1".
                MySharedPreference.save("isPay", mInfoBean.getIsPay() + "", getContext());
                
            }

            @Override
            public void onFinish() {
                
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in this class's own onCreateView.
        unbinder.unbind();
    }
    
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.tv_member_center,R.id.ll_set,R.id.ll_message,R.id.iv_head})
    public void onViewClicked(View view) {
        
        // Each case does nothing when ButtonUtils reports a fast double click.
        switch (view.getId()) {
            case R.id.iv_head:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), InformationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_1:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    // The popup is built on the first click and then reused; it is shown at the
                    // bottom of the window that holds mRl1.
                    if (mWindow == null) {
                        initPopInvitation();
                    }
                    mWindow.showAtLocation(mRl1, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.rl_2:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), ContactServiceActivity.class);
                    startActivity(intent);
                }
                
                break;
            case R.id.rl_3:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
                    startActivity(intent);
                }
                
                break;
            case R.id.rl_4:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(intent);
                }
                
                break;
            case R.id.tv_member_center:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                    startActivity(intent);
                }
                
                break;
            case R.id.ll_set:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), SetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_message:
                if (!ButtonUtils.isFastDoubleClick(getContext())) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    
    
    PopupWindow mWindow;
    
    private void initPopInvitation() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_invitation, null);
        // Covers the whole screen, and the semi-transparent black background below lets outside
        // taps dismiss it.
        mWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x30000000);
        mWindow.setBackgroundDrawable(colorDrawable);

        
        // These clicks go to this fragment's onClick, not to onViewClicked.
        popView.findViewById(R.id.ll_empty).setOnClickListener(this);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        popView.findViewById(R.id.ll_wx).setOnClickListener(this);
        popView.findViewById(R.id.ll_qq).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_empty:
                mWindow.dismiss();
                break;
            case R.id.tv_cancel:
                mWindow.dismiss();
                break;
            case R.id.ll_wx:
                // ll_wx sends what 2 and ll_qq sends what 1 to the application's handler; what
                // each means is decided there. The popup then closes.
                Message message = new Message();
                message.what = 2;
                MyApplication.getInstance().getHandler().sendMessage(message);
                mWindow.dismiss();
                break;
            case R.id.ll_qq:
                message = new Message();
                message.what = 1;
                MyApplication.getInstance().getHandler().sendMessage(message);
                mWindow.dismiss();
                break;
        }
        
        
    }
    
    InfoBean mInfoBean;
    MyAdapter mAdapter;
    
    /**
     * A non-static inner class, so onBind can read the fragment's mList and ivArr directly.
     */
    public class MyAdapter extends BaseRecyclerAdapter<String, MyAdapter.Holder> {
        Activity mActivity;
        
        public MyAdapter(Activity mActivity) {
            super(mActivity);
            this.mActivity = mActivity;
        }
        
        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_mine, parent, false);
            return new Holder(itemView);
        }
        
        @Override
        public void onBind(Holder holder, int realPosition, final String data) {
            // Reads mList and ivArr by position instead of using data; this works because setDatas
            // received mList, in the same order as ivArr.
            holder.mTv.setText(mList.get(realPosition));
            holder.mIv.setImageResource(ivArr[realPosition]);
        }
        
        
        class Holder extends RecyclerView.ViewHolder {
            TextView mTv;
            ImageView mIv;
            
            public Holder(View itemView) {
                super(itemView);
                // Looks up the label and icon once per holder, so rebinding does not search the
                // item layout again.
                mTv = (TextView) itemView.findViewById(R.id.tv);
                mIv = (ImageView) itemView.findViewById(R.id.iv);
            }
        }
    }
}
