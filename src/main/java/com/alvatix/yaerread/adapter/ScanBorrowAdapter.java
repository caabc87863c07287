/*
 * Binds a grid of books that the user picks by tapping. Each ScanBorrowBean shows a cover, its
 * name, a badge when it is reserved, and a check mark while it is in selectList. Tapping a row
 * adds its bean to selectList or removes it, then redraws the list so the marks match. The
 * selection is held by reference: a list given to setSelectList is the one the adapter changes,
 * and getSelectList returns that live list.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.ScanBorrowBean;
import com.alvatix.yaerread.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ScanBorrowAdapter extends BaseRecyclerAdapter<ScanBorrowBean, ScanBorrowAdapter.ScanHolder> {

    LayoutInflater inflater;
    Activity mActivity;
    /**
     * Holds the selected beans. Membership is tested with contains, so it follows ScanBorrowBean's
     * equals.
     */
    List<ScanBorrowBean> selectList = new ArrayList<>();

    public List<ScanBorrowBean> getSelectList() {
        return selectList;
    }

    /**
     * Replaces the selection. The adapter then reads and changes the given list itself, not a
     * copy.
     */
    public void setSelectList(List<ScanBorrowBean> selectList) {
        this.selectList = selectList;
    }

    public ScanBorrowAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
        selectList = new ArrayList<>();
    }

    @Override
    public ScanHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_scan, parent, false);
        return new ScanHolder(view);
    }

    @Override
    public void onBind(ScanHolder viewHolder, int realPosition, final ScanBorrowBean data) {
        if(data.getBookThumbnail()==null||data.getBookThumbnail().equals("") ){
            Glide.with(mActivity).load(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        }else{
            Glide.with(mActivity).load(data.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        }

        // Only an isReserve of 1 shows the tv_yy badge; GONE removes it from the layout for any
        // other value.
        if (data.getIsReserve() == 1) {
            viewHolder.mTvYy.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvYy.setVisibility(View.GONE);
        }
        viewHolder.mTvBookName.setText(data.getBookName());


        // The mark is hidden first because holders are recycled; without this step a row could
        // keep the mark of the bean it showed before.
        viewHolder.mIvChoose.setVisibility(View.GONE);
        if (selectList != null && selectList.size() > 0) {
            if (selectList.contains(data)) {
                viewHolder.mIvChoose.setVisibility(View.VISIBLE);
            }
        }


        // A new listener is set on every bind, so it captures the bean the row shows now.
        viewHolder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bean: a bean already selected is removed, and any other bean is
                // appended. When the list is empty, the bean is simply added.
                if (selectList != null && selectList.size() > 0) {
                    if (selectList.contains(data)) {
                        selectList.remove(data);
                    } else {
                        selectList.add(data);
                    }
                } else {
                    selectList.add(data);
                }
                // Rebinds every row, which runs the check-mark step above again with the updated
                // selection.
                notifyDataSetChanged();
            }
        });

        // If the screen width is 1080, i = 1032 / 3 = 344 and the height is 344 * 5 / 4 = 430.
        int i = (Tools.getScreenWidth(mActivity) - 48) / 3;
        android.view.ViewGroup.LayoutParams lp=viewHolder.rel.getLayoutParams();
        lp.width = i;
        lp.height = i * 5 / 4;
        viewHolder.rel.setLayoutParams(lp);

    }

    /**
     * Caches the cover, badge, check mark, name, clickable row and sized container.
     */
    class ScanHolder extends RecyclerView.ViewHolder {


        ImageView mIvPic;
        TextView mTvYy;
        ImageView mIvChoose;
        TextView mTvBookName;
        LinearLayout mLl;
        RelativeLayout rel;
        public ScanHolder(View itemView) {
            super(itemView);
            rel = (RelativeLayout) itemView.findViewById(R.id.rel);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvYy = (TextView) itemView.findViewById(R.id.tv_yy);
            mIvChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            mTvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }
}
