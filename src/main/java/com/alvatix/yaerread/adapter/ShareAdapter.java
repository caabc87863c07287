/*
 * Binds shared-book cards. Each BookShareBean supplies a cover URL, a name and a share status, and
 * the status sets the label, background and text color of a state button. onCreateHolder inflates
 * item_share, and onBind fills each row and resizes its container to a third of the screen width,
 * less a margin, at a 4:5 width-to-height shape.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.BookShareBean;
import com.alvatix.yaerread.utils.Tools;

public class ShareAdapter extends BaseRecyclerAdapter<BookShareBean, ShareAdapter.ShareHolder> {

    Activity mActivity;
    LayoutInflater mInflater;


    public ShareAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }


    @Override
    public ShareHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_share, parent, false);
        return new ShareHolder(view);
    }

    @Override
    public void onBind(ShareHolder viewHolder, int realPosition, BookShareBean data) {


        // A null or empty thumbnail loads the icon_load_fail placeholder resource. A URL that
        // fails to load falls back to the same image.
        String thumbnail = data.getBookThumbnail();
        if (thumbnail != null && !thumbnail.equals("")) {
            Glide.with(mActivity).load(thumbnail).error(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        } else {
            Glide.with(mActivity).load(R.mipmap.icon_load_fail).error(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        }
        viewHolder.mTvBookName.setText(data.getBookName());

        // Status 0 ("claim now") gets the bg_claim background with bg_normal text. Statuses 5
        // ("sharing"), 1 ("claimed") and 2 ("under review") share the bg_claim_un background and
        // white text, and differ only in their label. Colors are resolved through ContextCompat,
        // which reads resources the same way across API levels.
        int bookState = data.getShareStatus();
        if (bookState == 0) {
            viewHolder.mTvState.setText("立即认领");
            viewHolder.mTvState.setBackgroundResource(R.drawable.bg_claim);
            viewHolder.mTvState.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_normal));
        } else if (bookState == 5) {
            viewHolder.mTvState.setText("共享中");
            viewHolder.mTvState.setBackgroundResource(R.drawable.bg_claim_un);
            viewHolder.mTvState.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else if (bookState == 1) {
            viewHolder.mTvState.setText("已认领");
            viewHolder.mTvState.setBackgroundResource(R.drawable.bg_claim_un);
            viewHolder.mTvState.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else if (bookState == 2) {
            viewHolder.mTvState.setText("审核中");
            viewHolder.mTvState.setBackgroundResource(R.drawable.bg_claim_un);
            viewHolder.mTvState.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }


        // This uses integer division. If the screen width is 1080, i = 980 / 3 = 326 and the
        // height is 326 * 5 / 4 = 407. Both are set on every bind, so recycled cards keep the same
        // size.
        int i = (Tools.getScreenWidth(mActivity) - 100) / 3;
        android.view.ViewGroup.LayoutParams lp=viewHolder.lay1.getLayoutParams();
        lp.width = i;
        lp.height = i * 5 / 4;
        viewHolder.lay1.setLayoutParams(lp);

    }

    /**
     * Caches the container, cover, name and state views that onBind sets.
     */
    class ShareHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvBookName,mTvState;
        LinearLayout lay1;
        public ShareHolder(View itemView) {
            super(itemView);
            lay1 = (LinearLayout) itemView.findViewById(R.id.lay1);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

}
