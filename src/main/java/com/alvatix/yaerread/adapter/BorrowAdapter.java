/*
 * Binds BorrowBean records to rows from item_borrow, showing the book name, a status label, the
 * cover, the borrow and return dates and an overdue line. onCreateHolder builds a Holder that
 * finds the six views once, and onBind fills them for each record. The overdue day count compares
 * the real return time with the due time. For a book still out (status 3) it compares the current
 * time with the due time instead.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.BorrowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BorrowAdapter extends BaseRecyclerAdapter<BorrowBean, BorrowAdapter.Holder> {

    Activity activity;
    LayoutInflater inflater;

    public BorrowAdapter(Activity context) {
        super(context);
        activity = context;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_borrow, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBind(Holder viewHolder, final int realPosition, final BorrowBean data) {
        viewHolder.mTvBookName.setText(data.getBookName());


        // 借阅状态显示
        if (data.getBorrowStatus() == 3) {
            // Status 3 is labeled 借阅中 in the normal color and status 2 is labeled 已归还 in gray; any
            // other status leaves the label unchanged.
            viewHolder.mTvBorrowState.setText("借阅中");
            viewHolder.mTvBorrowState.setTextColor(activity.getResources().getColor(R.color.bg_normal));
        } else if (data.getBorrowStatus() == 2) {
            viewHolder.mTvBorrowState.setText("已归还");
            viewHolder.mTvBorrowState.setTextColor(activity.getResources().getColor(R.color.tv_6));
        }

        // A null or empty thumbnail shows the fail icon directly, and a URL that fails to load
        // falls back to the same icon.
        if (data.getBookThumbnail() != null && !data.getBookThumbnail().equals("")) {
            Glide.with(activity).load(data.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(viewHolder.mIvBookPic);
        } else {
            Glide.with(activity).load(R.mipmap.icon_load_fail).into(viewHolder.mIvBookPic);
        }

        //时间设置
        long borrowTime = data.getBorrowTime();
        long returnTime = data.getRealReturnTime();
        long shouldreturnTime = data.getShouldReturnTime();

        // One formatter serves both dates below, each in yyyy/MM/dd and the device's default time
        // zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);//设置日期格式
        viewHolder.mTvBorrowTime.setText("借书时间：" + df.format(new Date(borrowTime)));

        viewHolder.mTvBackTime.setText("还书时间：" + df.format(new Date(returnTime)));

        // A day is 86,400,000 ms, which fits in an int. Integer division truncates toward zero, so
        // a return 2.5 days after the due time gives 2, while one half a day late gives 0 and
        // lands in the remaining-days branch.
        int days = (int) ((returnTime - shouldreturnTime) / (1000 * 3600 * 24));
        // Status 3 measures from the current time instead.
        if (data.getBorrowStatus() == 3) {

            // 取与当前时间的差值
            Date date = new Date();
            days = (int) ((date.getTime() - shouldreturnTime) / (1000 * 3600 * 24));
        }

        // A positive count reads as overdue by that many days. Zero or a negative count is shown
        // as days left by its absolute value, e.g. -3 shows 剩余3天. A returned book (status 2)
        // always shows 0 days left instead.
        if (days > 0) {
            viewHolder.mTvBeyondTime.setText("逾期状态：逾期" + days + "天");
        } else {

            viewHolder.mTvBeyondTime.setText("逾期状态：剩余" + Math.abs(days) + "天");
            if (data.getBorrowStatus() == 2) {
                viewHolder.mTvBeyondTime.setText("逾期状态：剩余0天");
            }
        }


    }


    /**
     * Finds the six views of item_borrow once per created row.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView mIvBookPic;
        TextView mTvBookName;
        TextView mTvBorrowState;
        TextView mTvBorrowTime;
        TextView mTvBackTime;
        TextView mTvBeyondTime;

        public Holder(View itemView) {
            super(itemView);
            mIvBookPic = (ImageView) itemView.findViewById(R.id.iv_book_pic);
            mTvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mTvBorrowState = (TextView) itemView.findViewById(R.id.tv_borrow_state);
            mTvBorrowTime = (TextView) itemView.findViewById(R.id.tv_borrow_time);
            mTvBackTime = (TextView) itemView.findViewById(R.id.tv_back_time);
            mTvBeyondTime = (TextView) itemView.findViewById(R.id.tv_beyond_time);
        }
    }
}
