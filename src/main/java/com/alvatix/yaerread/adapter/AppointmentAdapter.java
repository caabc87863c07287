/*
 * Binds a list of AppointmentBean records to rows inflated from item_appointment, one row per
 * record. The base adapter asks onCreateHolder for a Holder, which finds the row's four views
 * once. It then calls onBind with each record, which fills in the book name, the reservation date,
 * the cover image and a colored status label.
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
import com.alvatix.yaerread.bean.AppointmentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppointmentAdapter extends BaseRecyclerAdapter<AppointmentBean, AppointmentAdapter.Holder> {

    /**
     * Used by Glide and for resource lookups in onBind. The inflater is built from it once, so
     * every new row reuses the same one.
     */
    Activity activity;
    LayoutInflater inflater;

    public AppointmentAdapter(Activity context) {
        super(context);
        activity = context;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_appointment, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBind(Holder viewHolder, final int realPosition, final AppointmentBean data) {
        viewHolder.mTvBookName.setText(data.getBookName());


        // Read as milliseconds since the epoch. The yyyy/MM/dd pattern drops the time of day, and
        // the date is taken in the device's default time zone.
        long createTime = data.getCreateTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);//设置日期格式
        String time = df.format(new Date(createTime));
        viewHolder.mTvYyTime.setText("预约时间：" + time);


        // A null or empty thumbnail goes straight to the fail icon without a network request. A
        // non-empty URL that fails to load falls back to the same icon through error().
        if (data.getBookThumbnail() != null && !data.getBookThumbnail().equals("")) {
            Glide.with(activity).load(data.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(viewHolder.mIvBookPic);
        } else {
            Glide.with(activity).load(R.mipmap.icon_load_fail).into(viewHolder.mIvBookPic);
        }

        // 预约状态显示
        if (data.getReserveStatus() == 0) {
            // Only status 0 (预约中 in the normal color) and status 2 (已过期 in gray tv_6) set the
            // label; any other value leaves its text and color unchanged.
            viewHolder.mTvYyState.setText("预约中");
            viewHolder.mTvYyState.setTextColor(activity.getResources().getColor(R.color.bg_normal));
        } else if (data.getReserveStatus() == 2) {

            viewHolder.mTvYyState.setText("已过期");
            viewHolder.mTvYyState.setTextColor(activity.getResources().getColor(R.color.tv_6));
        }
    }


    /**
     * Finds the four views of item_appointment once per created row, so onBind does not search the
     * layout for each record.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView mIvBookPic;
        TextView mTvBookName;
        TextView mTvYyState;
        TextView mTvYyTime;

        public Holder(View itemView) {
            super(itemView);
            mIvBookPic = (ImageView) itemView.findViewById(R.id.iv_book_pic);
            mTvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mTvYyState = (TextView) itemView.findViewById(R.id.tv_yy_state);
            mTvYyTime = (TextView) itemView.findViewById(R.id.tv_yy_time);
        }
    }
}
