/*
 * Loader that NineGridView calls for each cell: it loads the URL into the cell's ImageView with
 * Glide and shows the load-fail mipmap when loading fails.
 */
package com.alvatix.yaerread.utils;

import android.content.Context;
import android.widget.ImageView;

import com.alvatix.yaerread.R;
import com.bumptech.glide.Glide;
import com.lzy.ninegrid.NineGridView;

public class NineGVLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).error(R.mipmap.icon_load_fail).into(imageView);
    }
}
