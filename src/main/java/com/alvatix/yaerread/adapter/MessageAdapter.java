/*
 * Binds message rows. Each MessageBean supplies a title, a read marker chosen by read status, a
 * creation time formatted as a date string, and a body whose text depends on the message type.
 * onCreateHolder inflates item_message and Holder caches its views; onBind then fills them for
 * each position.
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

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageAdapter extends BaseRecyclerAdapter<MessageBean, MessageAdapter.Holder> {

    LayoutInflater inflater;
    Activity mActivity;

    public MessageAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        return new Holder(view);
    }
    @Override
    public void onBind(Holder viewHolder, int realPosition, MessageBean data) {

        viewHolder.mTvTitle.setText(data.getMessageTitle());
        // A read status of 0 selects bg_tip_y; every other value selects bg_tip_n.
        if (data.getReadStatus() == 0) {
            viewHolder.mIvTip.setImageResource(R.drawable.bg_tip_y);
        } else {
            viewHolder.mIvTip.setImageResource(R.drawable.bg_tip_n);
        }
        // The value is read as milliseconds since the epoch, which java.util.Date expects; for
        // example, 0 formats as 1970/01/01 00:00 when the device zone is UTC.
        long createTime = data.getCreateTime();
        // A new formatter is built on every bind. It uses the device's default time zone;
        // Locale.CHINA sets only the locale.
        SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        String format = df.format(new Date(createTime));
        viewHolder.mTvTime.setText(format);

        // Type 1 content must hold at least one comma. The part before it (a phone number) and the
        // part after it (a name) are inserted into a fixed sentence: "a,b" puts a and b into the
        // text. All other types show the content unchanged.
        if (data.getMessageType()==1){
            String[] split = data.getMessageConent().split(",");
            viewHolder.mTvContent.setText("您的手机号为"+split[0]+"的好友申请绑定"+split[1]+"小朋友，点击进入详情进行相应操作。");
        }else {
            viewHolder.mTvContent.setText(data.getMessageConent());
        }


    }



   /**
    * Caches the row's views once, so onBind only sets their values.
    */
   class Holder extends RecyclerView.ViewHolder {
       ImageView mIvTip;
       TextView mTvTitle;
       TextView mTvTime;
       TextView mTvContent;
       LinearLayout mLl;
        public Holder(View itemView) {
            super(itemView);
            mIvTip = (ImageView) itemView.findViewById(R.id.iv_tip);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }


}
