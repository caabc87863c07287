/*
 * Fragment that only inflates the fragment_mine_circle layout, with no view binding and no other
 * behaviour.
 */
package com.alvatix.yaerread.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.yaerread.R;

public class MineCircleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_mine_circle, container, false);
    }
}
