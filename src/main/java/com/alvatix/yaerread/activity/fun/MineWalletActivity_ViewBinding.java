/*
 * Binds MineWalletActivity's views and clicks: the constructor looks up each view in source,
 * stores it in the matching field, and sends clicks on tv_r, ll_back and tv_recharge to
 * onViewClicked, while unbind undoes all of it. The three private View fields exist so unbind can
 * detach those listeners.
 */
package com.alvatix.yaerread.activity.fun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvatix.yaerread.R;

public class MineWalletActivity_ViewBinding<T extends MineWalletActivity> implements Unbinder {
  protected T target;

  private View tvRView;

  private View llBackView;

  private View tvRechargeView;

  @UiThread
  public MineWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_r is both a field and a click target, so one lookup fills mTvR and receives the listener.
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_r, "field 'mTvR' and method 'onViewClicked'");
    target.mTvR = Utils.castView(view, R.id.tv_r, "field 'mTvR'", TextView.class);
    tvRView = view;
    // DebouncingOnClickListener ignores a further click posted before the previous one has been
    // handled, on top of the ButtonUtils check inside the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDouNum = Utils.findRequiredViewAsType(source, R.id.tv_dou_num, "field 'mTvDouNum'", TextView.class);
    target.mTvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num_1, "field 'mTvNum1'", TextView.class);
    target.mTvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num_2, "field 'mTvNum2'", TextView.class);
    target.mTvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num_3, "field 'mTvNum3'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvR = null;
    target.mTvDouNum = null;
    target.mTvNum1 = null;
    target.mTvNum2 = null;
    target.mTvNum3 = null;
    target.mRv = null;
    target.mSrl = null;

    // Removing the listeners stops these views from reaching back into the activity through
    // onViewClicked.
    tvRView.setOnClickListener(null);
    tvRView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;

    this.target = null;
  }
}
