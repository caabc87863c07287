/*
 * Binds the ListBean entries of a DealDetailBean to rows from item_deal_detail, each showing a log
 * title, a gold amount and a time stamp. onCreateHolder inflates the row and finds its three text
 * views, and onBind fills them for each entry.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.DealDetailBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DealDetailAdapter extends BaseRecyclerAdapter<DealDetailBean.ListBean, DealDetailAdapter.Holder> {

    Activity activity;
    LayoutInflater inflater;

    public DealDetailAdapter(Activity context) {
        super(context);
        activity = context;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_deal_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBind(Holder viewHolder, final int realPosition, final DealDetailBean.ListBean data) {
        viewHolder.mTvName.setText(data.getLogTitle());

        // The pattern always shows two decimals and at least one integer digit, with no grouping:
        // 5 shows as 5.00 and 3.456 as 3.46.
        DecimalFormat d = new DecimalFormat("########0.00");
        viewHolder.mTvNum.setText(d.format(data.getGold()));

        long time = data.getCreateTime();
        // Reads the time as epoch milliseconds and shows it in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        viewHolder.mTvTime.setText(df.format(new Date(time)));
    }


    class Holder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvTime;
        TextView mTvNum;

        public Holder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
