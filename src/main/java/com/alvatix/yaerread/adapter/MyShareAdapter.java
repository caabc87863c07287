/*
 * Binds a user's shared books to item_my_share rows: cover, title and a status label from
 * stateText, plus the claim time and failure reason only when they are present. Holder looks up
 * each child view once, so onBind only sets content.
 */
package com.alvatix.yaerread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.MyBookShareBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of /app/bookShare/myList for MineShareActivity's status tabs.
 */
public class MyShareAdapter extends BaseRecyclerAdapter<MyBookShareBean, MyShareAdapter.Holder> {

    public MyShareAdapter(Context context) {
        super(context);
    }

    /**
     * Labels of MineShareActivity's tabs (2, 3, 5, 6, 4); 0 and 1 are the list's own codes for
     * open and claimed.
     */
    public static String stateText(int shareStatus) {
        switch (shareStatus) {
            case 2:
                return "审核中";
            case 3:
                return "审核未通过";
            case 0:
            case 5:
                return "共享中";
            case 1:
            case 6:
                return "已认领";
            case 4:
                return "已撤回";
            // Any other code gives an empty label rather than a raw number.
            default:
                return "";
        }
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_share, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBind(Holder viewHolder, int realPosition, MyBookShareBean data) {
        String thumbnail = data.getBookThumbnail();
        // A null or empty thumbnail loads the failure icon directly; a URL that fails to load
        // falls back to the same icon through error().
        if (thumbnail != null && !thumbnail.equals("")) {
            Glide.with(context).load(thumbnail).error(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        } else {
            Glide.with(context).load(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        }
        viewHolder.mTvBookName.setText(data.getBookName());
        viewHolder.mTvState.setText(stateText(data.getShareStatus()));
        // Visibility is set in both branches because holders are recycled, and a row bound earlier
        // may still show a time this item lacks. claimTime is read as epoch milliseconds by new
        // Date and printed with a 24-hour pattern.
        if (data.getClaimTime() != 0) {
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
            viewHolder.mTvTime.setText("认领时间：" + new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(new Date(data.getClaimTime())));
        } else {
            viewHolder.mTvTime.setVisibility(View.GONE);
        }
        // Null and empty reasons both hide the view, for the same recycling reason as the time
        // row.
        if (data.getFailReason() != null && !data.getFailReason().equals("")) {
            viewHolder.mTvReason.setVisibility(View.VISIBLE);
            viewHolder.mTvReason.setText("失败原因：" + data.getFailReason());
        } else {
            viewHolder.mTvReason.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvBookName;
        TextView mTvState;
        TextView mTvTime;
        TextView mTvReason;

        public Holder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvReason = (TextView) itemView.findViewById(R.id.tv_reason);
        }
    }
}
