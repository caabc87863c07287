/*
 * Binds CommentBean entries to rows from item_comment, showing avatar, nickname, comment text, a
 * like count with a like icon, and the time. A tap on the like block is passed with the row's
 * position to the OnItemClick set through setItemClick; the adapter itself does not change the
 * like state. onCreateHead wraps a header view in the same holder type as the rows.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.CommentBean;
import com.alvatix.yaerread.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean, CommentAdapter.CommentHolder> {
    Activity mActivity;
    LayoutInflater inflater;
    // 注册监听
    OnItemClick itemClick;

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Gets the realPosition captured when the row was bound.
     */
    public interface OnItemClick {
        void onClickd(int position);
    }

    public CommentAdapter(Activity context) {
        super(context);
        mActivity = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CommentHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBind(CommentHolder viewHolder, final int realPosition, CommentBean data) {
        Glide.with(mActivity).load(data.getUserHeadimage()).error(R.mipmap.icon_wohui).into(viewHolder.mIvHead);
        viewHolder.mTvName.setText(data.getUserNickname());
        viewHolder.mTvContent.setText(data.getComment());
        // The count goes through String.valueOf because setText with a plain int would be read as
        // a string resource id.
        viewHolder.mTvLikeNum.setText(String.valueOf(data.getLikeNum()));
        // isLike 1 gives the yellow icon and the normal color, and 0 gives the gray icon and tv_9.
        // Any other value leaves both unchanged.
        if (data.getIsLike() == 1) {
            viewHolder.mTvLikeNum.setTextColor(context.getResources().getColor(R.color.bg_normal));
            viewHolder.mIvSmallLike.setImageResource(R.mipmap.icon_zanxiaohuang);
        } else if (data.getIsLike() == 0) {
            viewHolder.mTvLikeNum.setTextColor(context.getResources().getColor(R.color.tv_9));
            viewHolder.mIvSmallLike.setImageResource(R.mipmap.icon_zanxiaohui);

        }

        // Uses a dot-separated date with hours and minutes.
        viewHolder.mTvTime.setText(DateUtils.getDateToString(data.getCreateTime(), "yyyy.MM.dd HH:mm"));
        viewHolder.mLlDz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setItemClick is called do nothing.
                if (itemClick != null) {
                    itemClick.onClickd(realPosition);
                }
            }
        });


    }

    /**
     * The header view is wrapped in a CommentHolder. Its fields get whichever views with matching
     * ids the header contains, and findViewById yields null for the rest.
     */
    @Override
    public CommentHolder onCreateHead(View headView) {
        return new CommentHolder(headView);
    }

    /**
     * Finds the eight views of item_comment once per created row.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvHead;
        TextView mTvName;
        ImageView mIvSmallLike;
        TextView mTvLikeNum;
        TextView mTvTime;
        TextView mTvContent;
        LinearLayout mLl;
        LinearLayout mLlDz;

        public CommentHolder(View itemView) {
            super(itemView);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvSmallLike = (ImageView) itemView.findViewById(R.id.iv_small_like);
            mTvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll);
            mLlDz = (LinearLayout) itemView.findViewById(R.id.ll_dz);

        }
    }
}
