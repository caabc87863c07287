/*
 * Binds CircleBean posts to rows from item_circle, showing the author's avatar and nickname, the
 * text, like and comment counts, a picture grid, a like button whose look follows the post's like
 * flag, and a time stamp. The type given to the constructor picks the row variant: 1 shows the
 * ll_1 block and hides ll_2 and the delete text, and 2 does the reverse. Clicks are not acted on
 * here. Each one goes to the AdapterOnClick set with setAdapterOnClick as a position plus an
 * action code: 0 like, 2 unlike, 1 open the detail and -1 delete.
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
import com.alvatix.yaerread.bean.CircleBean;
import com.alvatix.yaerread.utils.DateUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseRecyclerAdapter<CircleBean, CircleAdapter.CircleHolder> {
    /**
     * May stay null, because every click listener checks it before calling; until it is set,
     * clicks do nothing.
     */
    AdapterOnClick adapterOnClick;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Fixed per adapter instance. Only 1 and 2 change visibility in onBind, so any other value
     * keeps the layout's own visibility.
     */
    int type = 1;


    public void setAdapterOnClick(AdapterOnClick adapterOnClick) {
        this.adapterOnClick = adapterOnClick;
    }

    public CircleAdapter(Activity context, int type) {
        super(context);
        this.type = type;
        activity = context;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public CircleHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_circle, parent, false);
        return new CircleHolder(view);
    }


    @Override
    public void onBind(final CircleHolder viewHolder, final int realPosition, final CircleBean data) {
        if (type == 1) {

            viewHolder.mLl1.setVisibility(View.VISIBLE);
            viewHolder.mLl2.setVisibility(View.GONE);
            viewHolder.mTvDelete.setVisibility(View.GONE);
        } else if (type == 2) {
            viewHolder.mLl1.setVisibility(View.GONE);
            viewHolder.mLl2.setVisibility(View.VISIBLE);
            viewHolder.mTvDelete.setVisibility(View.VISIBLE);

        }
        // A failed avatar load shows icon_wohui.
        Glide.with(activity).load(data.getUserHeadimage()).error(R.mipmap.icon_wohui).into(viewHolder.mIvHead);
        viewHolder.mTvName.setText(data.getUserNickname());
        viewHolder.mTvContent.setText(data.getContent());
        viewHolder.mTvDianznaNum.setText(data.getLikeNum() + " 点赞");
        viewHolder.mTvPinglunNum.setText(data.getCommentNum() + " 评论");

        // Holds comma-separated image URLs: "a.jpg,b.jpg" becomes two grid entries. String.split
        // drops trailing empty strings, so "a.jpg," gives a single entry.
        String dataImgs = data.getImg();


        List<String> list = new ArrayList<>();
        // A null or empty image string gives an empty grid, so no picture of the previous row
        // this holder bound is kept.
        try {
            if (dataImgs != null && !dataImgs.equals("")) {
                String[] split = dataImgs.split(",");
                for (int i = 0; i < split.length; i++) {
                    list.add(split[i]);
                }
            }
            List<ImageInfo> imageInfo = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each URL is used as both the thumbnail and the full-size image, so the preview
                // loads the same address the grid shows.
                ImageInfo sampleInfo = new ImageInfo();
                sampleInfo.setThumbnailUrl(list.get(i));
                sampleInfo.setBigImageUrl(list.get(i));
                imageInfo.add(sampleInfo);
            }

            // A new grid adapter is set on every bind, replacing what the recycled row showed. If
            // anything above throws, the exception is only printed and the grid keeps its previous
            // adapter.
            viewHolder.mNineGrid.setAdapter(new NineGridViewClickAdapter(activity, imageInfo));

        } catch (Exception e) {
            e.printStackTrace();
        }

        //设为灰色
        viewHolder.mTvDianzna.setTextColor(context.getResources().getColor(R.color.tv_9));
        // This gray state is applied on every bind, so a recycled row that last showed a liked
        // post is reset. Only an isLike of exactly "1" switches it to the yellow icon and normal
        // color.
        viewHolder.mIvDianzan.setImageResource(R.mipmap.icon_zandahui);
        if (data.getIsLike() != null && data.getIsLike().equals("1")) {

            viewHolder.mTvDianzna.setTextColor(context.getResources().getColor(R.color.bg_normal));
            viewHolder.mIvDianzan.setImageResource(R.mipmap.icon_zandahuang);
        }


        //设置发生时间
        viewHolder.mTvTime.setText(DateUtils.getDateToString(data.getCreateTime(), "yyyy/MM/dd HH:mm"));


        // The listener captures this bind's data and realPosition, so the position it reports is
        // the one at bind time.
        viewHolder.mLlDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the adapter's type field. The code is decided at click time
                // from isLike: "1" sends 2 (unlike), and anything else, null included, sends 0
                // (like).
                int type = 0;   //点赞
                if (data.getIsLike() != null && data.getIsLike().equals("1")) {

                    type = 2;  //取消点赞
                }
                if (adapterOnClick != null) {
                    adapterOnClick.ItemOnClick(realPosition, type);
                }
            }
        });

        // Tapping the detail block and tapping the comment block both report code 1, so the
        // callback cannot tell them apart.
        viewHolder.mLlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterOnClick != null) {
                    adapterOnClick.ItemOnClick(realPosition, 1);
                }
            }
        });

        viewHolder.mLlPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterOnClick != null) {
                    adapterOnClick.ItemOnClick(realPosition, 1);
                }
            }
        });


        //删除
        viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterOnClick != null) {
                    // Code -1 asks for deletion. onBind makes the delete text visible only when
                    // the type is 2.
                    adapterOnClick.ItemOnClick(realPosition, -1);
                }
            }
        });

    }

    /**
     * Finds every view of item_circle once per created row.
     */
    class CircleHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvHead;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvDelete;
        TextView mTvContent;
        NineGridView mNineGrid;
        ImageView mIvDianzan;
        TextView mTvDianzna;
        LinearLayout mLlDianzan;
        ImageView mIvPinglun;
        TextView mTvPinglun;
        LinearLayout mLlPinglun;
        LinearLayout mLl1;
        TextView mTvDianznaNum;
        TextView mTvPinglunNum;
        LinearLayout mLl2;
        LinearLayout mLlDetail;

        public CircleHolder(View itemView) {
            super(itemView);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mNineGrid = (NineGridView) itemView.findViewById(R.id.nineGrid);
            mIvDianzan = (ImageView) itemView.findViewById(R.id.iv_dianzan);
            mTvDianzna = (TextView) itemView.findViewById(R.id.tv_dianzna);
            mLlDianzan = (LinearLayout) itemView.findViewById(R.id.ll_dianzan);
            mIvPinglun = (ImageView) itemView.findViewById(R.id.iv_pinglun);
            mTvPinglun = (TextView) itemView.findViewById(R.id.tv_pinglun);
            mLlPinglun = (LinearLayout) itemView.findViewById(R.id.ll_pinglun);
            mLl1 = (LinearLayout) itemView.findViewById(R.id.ll_1);
            mTvDianznaNum = (TextView) itemView.findViewById(R.id.tv_dianzna_num);
            mTvPinglunNum = (TextView) itemView.findViewById(R.id.tv_pinglun_num);
            mLl2 = (LinearLayout) itemView.findViewById(R.id.ll_2);
            mLlDetail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }
    }

    /**
     * Receives the row position and one of the codes -1, 0, 1 or 2 sent by onBind's click
     * listeners.
     */
    public interface AdapterOnClick {
        void ItemOnClick(int position, int type);

    }
}
