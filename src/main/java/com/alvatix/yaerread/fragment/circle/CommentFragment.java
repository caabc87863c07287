/*
 * Shows a vertical list of comments in a RecyclerView inside a lazily loaded fragment. configViews
 * builds the list and hands the adapter this fragment's own list, which nothing in this class ever
 * fills, since fetchData is empty.
 */
package com.alvatix.yaerread.fragment.circle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.adapter.CommentAdapter;
import com.alvatix.yaerread.bean.CommentBean;
import com.alvatix.yaerread.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseLazyFragment {


    @BindView(R.id.rv)
    RecyclerView mRv;
    CommentAdapter mAdapter;
    LinearLayoutManager mManager;
    List<CommentBean> mList = new ArrayList<>();

    @Override
    protected void configViews() {
        mManager = new LinearLayoutManager(getContext());
        /*RecycleView的布局管理器
         * LinearLayoutManager默认为线性管理器 */
        mRv.setLayoutManager(mManager);
        /*3.为列表设置适配器*/
        mAdapter = new CommentAdapter(getActivity());
        // Turning off nested scrolling keeps the list from passing scroll gestures to a
        // nested-scrolling parent.
        mRv.setNestedScrollingEnabled(false);
        mRv.setAdapter(mAdapter);
        // The adapter receives mList itself, which is still empty when views are configured.
        mAdapter.setDatas(mList);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
