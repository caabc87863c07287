/*
 * Attaches GrowthRecord's view fields to views found by id under a source view, and detaches them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType, which fails with
 * the field name in the message when a view is missing or of the wrong type. unbind nulls every
 * field and then the target itself, so a second call throws instead of running twice.
 */
package com.alvatix.yaerread.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.RadarChart;
import com.alvatix.yaerread.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GrowthRecord_ViewBinding<T extends GrowthRecord> implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null to mark them cleared.
   */
  protected T target;

  @UiThread
  public GrowthRecord_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type, so a layout whose view type differs from the
    // field's type fails here.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", RadarChart.class);
    target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay3, "field 'lay3'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_level1, "field 'tvLevel1'", TextView.class);
    target.tvLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_level2, "field 'tvLevel2'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'progress1'", ProgressBar.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", TextView.class);
    target.tv21 = Utils.findRequiredViewAsType(source, R.id.tv21, "field 'tv21'", TextView.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progress2'", ProgressBar.class);
    target.tv22 = Utils.findRequiredViewAsType(source, R.id.tv22, "field 'tv22'", TextView.class);
    target.tv23 = Utils.findRequiredViewAsType(source, R.id.tv23, "field 'tv23'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing makes a double unbind visible rather than
    // silent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;
    target.lay3 = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvDay = null;
    target.tvLevel1 = null;
    target.tvLevel2 = null;
    target.tv11 = null;
    target.progress1 = null;
    target.tv12 = null;
    target.tv13 = null;
    target.tv21 = null;
    target.progress2 = null;
    target.tv22 = null;
    target.tv23 = null;

    // Clearing the reference lets the activity be released and arms the double-unbind check above.
    this.target = null;
  }
}
