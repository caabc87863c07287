/*
 * Shows an about screen whose content comes from the layout; onCreate only clears isCanSlideClose
 * before super.onCreate and then sets the title from a string resource.
 */
package com.alvatix.yaerread.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;

public class AboutUsActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText(R.string.n_09);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void init() {

    }
}
