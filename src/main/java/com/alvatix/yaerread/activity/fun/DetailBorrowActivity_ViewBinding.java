/*
 * Fills each bound view field of a DetailBorrowActivity from a given root view and clears those
 * fields again on unbind. The constructor looks up every id in source, checks its type and fails
 * if a required view is absent. unbind nulls the same fields and its own target reference, so a
 * second call throws IllegalStateException.
 */
package com.alvatix.yaerread.activity.fun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvatix.yaerread.R;

public class DetailBorrowActivity_ViewBinding<T extends DetailBorrowActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  @UiThread
  public DetailBorrowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing from source or the
    // view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBookPic = Utils.findRequiredViewAsType(source, R.id.iv_book_pic, "field 'mIvBookPic'", ImageView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mTvBorrowState = Utils.findRequiredViewAsType(source, R.id.tv_borrow_state, "field 'mTvBorrowState'", TextView.class);
    target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mTvFrom'", TextView.class);
    target.mTvBh = Utils.findRequiredViewAsType(source, R.id.tv_bh, "field 'mTvBh'", TextView.class);
    target.mTvJsTime = Utils.findRequiredViewAsType(source, R.id.tv_js_time, "field 'mTvJsTime'", TextView.class);
    target.mTvHsTime = Utils.findRequiredViewAsType(source, R.id.tv_hs_time, "field 'mTvHsTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvBackTime = Utils.findRequiredViewAsType(source, R.id.tv_back_time, "field 'mTvBackTime'", TextView.class);
    target.mTvLastDay = Utils.findRequiredViewAsType(source, R.id.tv_last_day, "field 'mTvLastDay'", TextView.class);
    target.mTvCbs = Utils.findRequiredViewAsType(source, R.id.tv_cbs, "field 'mTvCbs'", TextView.class);
    target.mTvCbTime = Utils.findRequiredViewAsType(source, R.id.tv_cb_time, "field 'mTvCbTime'", TextView.class);
    target.mTvZrJy = Utils.findRequiredViewAsType(source, R.id.tv_zr_jy, "field 'mTvZrJy'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references leaves the activity holding no views after unbinding.
    target.mTvTitle = null;
    target.mIvBookPic = null;
    target.mTvBookName = null;
    target.mTvBorrowState = null;
    target.mTvFrom = null;
    target.mTvBh = null;
    target.mTvJsTime = null;
    target.mTvHsTime = null;
    target.mTvAddress = null;
    target.mTvBackTime = null;
    target.mTvLastDay = null;
    target.mTvCbs = null;
    target.mTvCbTime = null;
    target.mTvZrJy = null;
    target.mWebView = null;

    this.target = null;
  }
}
