/*
 * Binds AppointmentFragment's views to its fields and routes clicks to its onViewClicked method.
 * The constructor looks up each required view by id in the source view and assigns it to a field
 * on the target. It also wires five clickable views (rl_1, rl_2, rl_3, ll_left, ll_right) to
 * onViewClicked through debouncing listeners. The constructor must run on the UI thread before the
 * target uses its fields. unbind reverses this: it clears the target's fields, removes the
 * listeners and drops the held views, and a second unbind throws IllegalStateException.
 */
package com.alvatix.yaerread.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvatix.yaerread.R;

public class AppointmentFragment_ViewBinding<T extends AppointmentFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can reach this view and detach its click listener.
   */
  private View rl1View;

  private View rl2View;

  private View rl3View;

  /**
   * ll_left and ll_right have no field on the target, so these references are the only way unbind
   * can reach them.
   */
  private View llLeftView;

  private View llRightView;

  @UiThread
  public AppointmentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is missing from
    // the layout or the view has another type.
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'mIv1'", ImageView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'mIv2'", ImageView.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'mTv3'", TextView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'mIv3'", ImageView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    View view;
    // The view is looked up once as a plain View, then cast for the field and reused for the
    // listener, so the field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.rl_1, "field 'mRl1' and method 'onViewClicked'");
    target.mRl1 = Utils.castView(view, R.id.rl_1, "field 'mRl1'", RelativeLayout.class);
    rl1View = view;
    // The debouncing listener drops a second click that arrives in quick succession, before clicks
    // are enabled again on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so onViewClicked has to tell the sources apart
        // by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_2, "field 'mRl2' and method 'onViewClicked'");
    target.mRl2 = Utils.castView(view, R.id.rl_2, "field 'mRl2'", RelativeLayout.class);
    rl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "field 'mRl3' and method 'onViewClicked'");
    target.mRl3 = Utils.castView(view, R.id.rl_3, "field 'mRl3'", RelativeLayout.class);
    rl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    // Bound only for its click; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onViewClicked'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onViewClicked'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv1 = null;
    target.mIv1 = null;
    target.mTv2 = null;
    target.mIv2 = null;
    target.mTv3 = null;
    target.mIv3 = null;
    target.mSrl = null;
    target.mRv = null;
    target.mRl1 = null;
    target.mRl2 = null;
    target.mRl3 = null;
    target.mRl = null;

    // Removing the listeners stops these views from holding anonymous listeners that still
    // reference the target.
    rl1View.setOnClickListener(null);
    rl1View = null;
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl3View.setOnClickListener(null);
    rl3View = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}
