/*
 * Binds rows that show a user's avatar and nickname from a LikeBean. onCreateHolder inflates
 * item_like and LikeHolder caches its child views; onBind then fills them for each row. A header
 * view passed to onCreateHead is wrapped in the same holder type.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.LikeBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikeAdapter extends BaseRecyclerAdapter<LikeBean, LikeAdapter.LikeHolder> {

    /**
     * Created once from the activity in the constructor and reused for every row inflation.
     */
    LayoutInflater inflater;
    Activity mActivity;

    public LikeAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public LikeHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row itself, while the row's layout
        // params are still built against parent.
        View view = inflater.inflate(R.layout.item_like, parent, false);
        return new LikeHolder(view);
    }

    @Override
    public void onBind(LikeHolder viewHolder, int realPosition, LikeBean data) {

        // Glide ties the request to the activity's lifecycle; if the avatar URL fails to load, the
        // icon_wohui mipmap is shown instead.
        Glide.with(mActivity).load(data.getUserHeadimage()).error(R.mipmap.icon_wohui).into(viewHolder.mIvHead);
        viewHolder.mTvName.setText(data.getUserNickname());
    }
    /**
     * Looks up the row's child views once at creation, so binding does not repeat findViewById.
     */
    class LikeHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvHead;
        TextView mTvName;
        LinearLayout mLl;

        public LikeHolder(View itemView) {
            super(itemView);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }

    /**
     * Wraps the header view in a LikeHolder; its fields are filled only if the header layout has
     * the same ids, because findViewById returns null for ids it cannot find.
     */
    @Override
    public LikeHolder onCreateHead(View headView) {
        return new LikeHolder(headView);
    }
}
