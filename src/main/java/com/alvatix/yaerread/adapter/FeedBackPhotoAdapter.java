/*
 * Shows a list of local picture file paths, each in an item_picture row with a delete icon, plus
 * the base adapter's footer view. Tapping a delete icon removes that path from mDatas, tells the
 * DeleteListenerInterface, and redraws the whole list. setDeleteListener must be called before any
 * delete tap, because the click calls the listener without a null check.
 */
package com.alvatix.yaerread.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;

import java.io.File;

/**
 * 反馈页适配器
 */
public class FeedBackPhotoAdapter extends BaseRecyclerAdapter<String, FeedBackPhotoAdapter.PhotoHolder> {

    private Activity activity;
    private LayoutInflater inflater;


    public FeedBackPhotoAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * The footer type wraps the footer view. Every other type inflates a picture item.
     */
    @Override
    public FeedBackPhotoAdapter.PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoHolder holder = null;
        switch (viewType) {
            case TYPE_FOOTER:
                holder = new PhotoHolder(getFooterView());
                break;
            default:
                // Inflates with the parent's context rather than the stored inflater, giving the
                // same item_picture layout that onCreateHolder builds.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
                holder = new PhotoHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public PhotoHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(inflater.inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBind(final PhotoHolder viewHolder, final int realPosition, final String data) {
        viewHolder.mIvDelete.setVisibility(View.VISIBLE);

        // Attaches a new MyClick on every bind, holding this bind's position and path.
        viewHolder.mIvDelete.setOnClickListener(new MyClick(realPosition, data));

        // Treats the data as a path on the device and loads it as a file.
        File file = new File(data);
        Glide.with(context).load(file).asBitmap().into(viewHolder.mIvPic);

        if (file.exists()) {
            Glide.with(context).load(file).asBitmap().into(viewHolder.mIvPic);
            Log.i("fy", "file.exists, data " + data);

        } else {

            // A missing file is only logged, and the row still shows its delete icon.
            Log.i("fy", "file not exists, data " + data);

        }


    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        ImageView mIvDelete;

        public PhotoHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mIvDelete = (ImageView) itemView.findViewById(R.id.iv_delete);

        }
    }

    //删除图片用到的
    private FeedBackPhotoAdapter.DeleteListenerInterface listener;

    public void setDeleteListener(FeedBackPhotoAdapter.DeleteListenerInterface listener_) {
        this.listener = listener_;
    }

    public interface DeleteListenerInterface {
        void doDelete(int realPosition);

    }

    /**
     * Stores the position and path from bind time, so after a deletion every row must be rebound
     * to keep its position in step with mDatas.
     */
    public class MyClick implements View.OnClickListener {

        private int position;
        private String data;

        public MyClick(int realPosition, String data) {
            this.position = realPosition;
            this.data = data;

        }

        @Override
        public void onClick(View v) {
            Log.i("123", "MyClick position " + position + "  data " + data);

            //将position 对应的图片删除
            if (position != mDatas.size()) {    //不能删除图片中的加号

                // The guard skips a position equal to the list size, which holds no entry in
                // mDatas. With three paths, positions 0 to 2 are removed and 3 is skipped.
                mDatas.remove(position);
            }
            // The listener is called even when nothing was removed. The full refresh after it
            // rebinds every row, giving each remaining MyClick its new position.
            listener.doDelete(position);

            //刷新适配器
            notifyDataSetChanged();
        }
    }


}
