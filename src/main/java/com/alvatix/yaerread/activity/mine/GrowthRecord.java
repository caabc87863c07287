/*
 * Shows a child's reading growth record: init sizes the radar chart, then posts the login token to
 * "/app/user/growthRecord". The response's "data" object is parsed into mInfoBean, which fills the
 * profile texts, the rankings and two progress bars. initChart then styles the radar chart and
 * calls setData, which builds one entry per reading category. mInfoBean and mActivities are shared
 * between the callback, initChart, setData and the axis label formatter, so the chart methods only
 * work after a response has been parsed. mTfLight, loaded in onCreate, is the typeface for every
 * chart label.
 */
package com.alvatix.yaerread.activity.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.bean.GrowthRecordBean;
import com.alvatix.yaerread.bean.ListBean;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthRecord extends AActivity {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;

    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_level1)
    TextView tvLevel1;
    @BindView(R.id.tv_level2)
    TextView tvLevel2;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.progress1)
    ProgressBar progress1;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.tv13)
    TextView tv13;
    @BindView(R.id.tv21)
    TextView tv21;

    @BindView(R.id.progress2)
    ProgressBar progress2;

    @BindView(R.id.tv22)
    TextView tv22;
    @BindView(R.id.tv23)
    TextView tv23;

    @BindView(R.id.chart1)
    RadarChart mChart;
    Typeface mTfLight;

    @BindView(R.id.lay3)
    LinearLayout lay3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once per activity instance; initChart and setData hand it to the axes, the legend
        // and the value labels.
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

    }


    @Override
    public void init() {
        // The chart takes the full screen width and two thirds of the screen height; for a
        // 1080x1920 screen, 1920 * 2 / 3 = 1280, and multiplying before dividing keeps the integer
        // result exact.
        int width = Tools.getScreenWidth(activity);
        ViewGroup.LayoutParams lp = mChart.getLayoutParams();
        lp.width = width;
        lp.height = Tools.getScreenHeight(activity) * 2 / 3;
        mChart.setLayoutParams(lp);
        growthRecord();
    }

    /**
     * Set only in onResponse; initChart and setData read it without a null check, so they must run
     * after a successful response.
     */
    GrowthRecordBean mInfoBean;

    //成长记录
    private void growthRecord() {
        Map<String, String> params = new HashMap<>();
        // The token is the only request parameter.
        params.put("token", Tools.getToken(activity));

        MyHttpUtils.post(activity, "/app/user/growthRecord", params, new MyHttpCallBack() {

            @Override
            public void onFailure(String error) {
                // On failure only a toast is shown and the progress dialog closed, so mInfoBean
                // stays unset and the chart is never built.
                showToast(error);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String json) throws JSONException {
                Gson gson = new Gson();
                JSONObject jo = new JSONObject(json);
                Type deserviceType = new TypeToken<GrowthRecordBean>() {
                }.getType();
                // Only the "data" member is deserialized; getString throws JSONException when the
                // key is absent, which onResponse declares.
                mInfoBean = gson.fromJson(jo.getString("data"), deserviceType);


                Glide.with(activity).load(mInfoBean.getUserHeadPic()).error(R.mipmap.icon_head).into(ivHead);
                tvName.setText(mInfoBean.getUserNickname());
                tvAge.setText(mInfoBean.getUserBirthday() + "岁");
                tvDay.setText("加入芽儿" + mInfoBean.getJoinNum() + "天");
                tvLevel1.setText("第" + mInfoBean.getUserSchoolRank() + "名");
                tvLevel2.setText("宝宝的阅读量超过了" + mInfoBean.getUserRatio() + "%的同幼儿园小朋友");
                tv11.setText(mInfoBean.getUserWeekNum() + "本");
                tv12.setText("幼儿园排名：" + mInfoBean.getUserSchoolWeekRank());
                tv13.setText("班级排名：" + mInfoBean.getUserClassWeekRank());
                tv21.setText(mInfoBean.getUserNum() + "本");
                tv22.setText("幼儿园排名：" + mInfoBean.getUserSchoolRank());
                tv23.setText("班级排名：" + mInfoBean.getUserClassRank());
                // Max is set before progress because ProgressBar clamps progress to the current
                // max; with the default max of 100, a progress of 150 set first would be cut to
                // 100.
                progress1.setMax(mInfoBean.getTotalWeekNum());
                progress1.setProgress(mInfoBean.getUserWeekNum());
                progress2.setMax(mInfoBean.getTotalNum());
                progress2.setProgress(mInfoBean.getUserNum());
                // Visibility is reset on each response and the chart is hidden when the category
                // total is zero, since that total becomes the y-axis maximum.
                mChart.setVisibility(View.VISIBLE);
                if (mInfoBean.getCategoryRatio().getTotalNum() == 0) {
                    mChart.setVisibility(View.GONE);
                }

                // Runs even when the chart is hidden, so the chart is always configured from the
                // latest data.
                initChart();


            }

            @Override
            public void onFinish() {

            }
        });
    }


    void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setWebLineWidth(2f);
        mChart.setWebColor(Color.parseColor("#e4e4e4"));
        mChart.setWebLineWidthInner(2f);
        mChart.setWebColorInner(Color.parseColor("#e4e4e4"));
        mChart.setWebAlpha(100);

        // Entries are added in list order, and mActivities below is filled in that same order, so
        // label index i names entry i.
        setData();
        mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);


        mActivities = new String[mInfoBean.getCategoryRatio().getList().size()];
        for (int i = 0; i < mInfoBean.getCategoryRatio().getList().size(); i++) {
            mActivities[i] = mInfoBean.getCategoryRatio().getList().get(i).getName();
        }


        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(mTfLight);
        xAxis.setTextSize(12f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is the category index; the modulo wraps it into the array, e.g. with
                // 5 names a value of 6 gives index 1.
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(Color.parseColor("#666666"));

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(mTfLight);
        // One label slot per category; false lets the library round the label positions instead of
        // forcing that exact count.
        yAxis.setLabelCount(mInfoBean.getCategoryRatio().getList().size(), false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // The web's outer ring is the total count, so each spoke shows a category's share; with a
        // total of 40, a category of 10 reaches a quarter of the radius.
        yAxis.setAxisMaximum(mInfoBean.getCategoryRatio().getTotalNum());
        yAxis.setDrawLabels(false);


        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTypeface(mTfLight);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setTextColor(Color.parseColor("#e4e4e4"));

    }


    public void setData() {
        ArrayList<RadarEntry> entries1 = new ArrayList<RadarEntry>();
        // Each RadarEntry holds a category's count; its position in the list is the x index the
        // formatter maps to a name.
        for (int i = 0; i < mInfoBean.getCategoryRatio().getList().size(); i++) {
            entries1.add(new RadarEntry(mInfoBean.getCategoryRatio().getList().get(i).getNum()));
        }

        RadarDataSet set1 = new RadarDataSet(entries1, "");
        // The outline color has alpha 00, so only the orange fill, at alpha 180 of 255, is
        // visible.
        set1.setColor(Color.parseColor("#00ffa73a"));
        set1.setFillColor(Color.parseColor("#ffa73a"));
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawValues(true);
        set1.setDrawHighlightCircleEnabled(false);
        set1.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set1);

        RadarData data = new RadarData(sets);
        data.setValueTypeface(mTfLight);
        data.setValueTextSize(8f);
        // Setting this on RadarData applies to all its data sets and overrides set1's true, so no
        // value labels are drawn.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // Turns off touch highlighting for the data that was just set.
        if(mChart.getData()!=null){
            mChart.getData().setHighlightEnabled(false);
        }
        mChart.invalidate();
    }

    /**
     * Category names indexed by x-axis position; filled in initChart and read by the axis
     * formatter.
     */
    String[] mActivities;


    @Override
    public int setLayout() {
        return R.layout.activity_growth_record;
    }

}
