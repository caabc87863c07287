/*
 * Binds book cards. Each ReadBean supplies a name, an author and a cover URL, and each card's
 * container is resized to a third of the screen width, less a margin, at a 4:5 width-to-height
 * shape. onCreateHolder inflates item_read and Holder caches the views that onBind fills.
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
import com.alvatix.yaerread.bean.ReadBean;
import com.alvatix.yaerread.utils.Tools;

public class ReadAdapter extends BaseRecyclerAdapter<ReadBean, ReadAdapter.Holder> {

    LayoutInflater inflater;
    Activity activity;

    public ReadAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_read,parent, false);
        return new Holder(view);
    }

    @Override
    public void onBind(Holder viewHolder, int realPosition, final ReadBean data) {
        viewHolder.mTvBookName.setText(data.getBookName());
        viewHolder.mTvAuthorName.setText(data.getBookAuthor());
        // A null or empty thumbnail loads the icon_load_fail placeholder resource directly,
        // without a URL. A non-empty URL that fails to load falls back to the same image.
        if(data.getBookThumbnail()==null||data.getBookThumbnail().equals("") ){
            Glide.with(activity).load(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        }else{
            Glide.with(activity).load(data.getBookThumbnail()).error(R.mipmap.icon_load_fail).into(viewHolder.mIvPic);
        }


        // This uses integer math. If Tools.getScreenWidth returns 1080, i = 980 / 3 = 326, and the
        // height below is 326 * 5 / 4 = 407. Both are set again on every bind, so a recycled card
        // gets the same size.
        int i = (Tools.getScreenWidth(activity) - 100) / 3;
        android.view.ViewGroup.LayoutParams lp=viewHolder.lay1.getLayoutParams();
        lp.width = i;
        lp.height = i * 5 / 4;
        viewHolder.lay1.setLayoutParams(lp);

    }




    /**
     * Holds the card's container, cover and two text views, looked up once when the row is
     * created.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView mTvBookName,mTvAuthorName;
        ImageView mIvPic;
        LinearLayout lay1;
         public Holder(View itemView) {
            super(itemView);
            lay1 = (LinearLayout) itemView.findViewById(R.id.lay1);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
             mTvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
             mTvAuthorName = (TextView) itemView.findViewById(R.id.tv_author_name);
        }
    }
}
