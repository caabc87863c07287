/*
 * Confirms a book reservation with a live message that counts down the thirty-minute pickup
 * window. The screen closes with RESULT_OK when the window ends, when the close button is tapped
 * or when back is pressed. A CountDownTimer created in init rebuilds the message on each
 * one-second tick from the bookName and bookAddress extras. Every exit path cancels it, and
 * onDestroy cancels it as well.
 */
package com.alvatix.yaerread.activity.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppSuccessActivity extends AActivity {

    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Null until init runs, hence the null checks before each cancel.
     */
    MyCount mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("预约成功");
    }

    @Override
    public void init() {
        // Thirty-minute countdown (1800000 ms), the pickup window the message names, ticking
        // every second.
        mCount = new MyCount(1800000, 1000);
        mCount.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // 处理自己的逻辑
                    if (mCount != null) {
                        mCount.cancel();
                    }
                    // RESULT_OK tells the caller the booking flow is done; AppointmentPay then
                    // finishes with RESULT_OK as well.
                    setResult(RESULT_OK);
                    finish();
                }
                handled = true;
                break;

            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_appointment_success;
    }

    @OnClick(R.id.ll_close)
    public void onViewClicked() {
        if (mCount != null) {
            mCount.cancel();
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Its callbacks run on the thread that created it, here the main thread, so onTick may update
     * views directly.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // mm:ss of the remaining milliseconds, e.g. 540000 shows 09:00; read in GMT so no
            // zone offset shifts the minutes.
            SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.CHINA);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            String time = df.format(new Date(millisUntilFinished));

            StringBuffer buff = new StringBuffer();
            String name = "恭喜您，《";
            String bookName = "";
            // A missing or empty extra leaves the book name blank between the brackets instead of
            // showing null.
            if (getIntent().getStringExtra("bookName") != null && !getIntent().getStringExtra("bookName").equals("")) {
                bookName = getIntent().getStringExtra("bookName");
            }
            String detail = "》已成功预约，您可以在30分钟内";
            // The remaining time and the address are wrapped in orange font tags, which
            // Html.fromHtml turns into coloured text.
            String date = "<font color=\"#f08501\">(" + time + ")</font>";
            String pre = "前往";

            String address = "";
            if (getIntent().getStringExtra("bookAddress") != null && !getIntent().getStringExtra("bookAddress").equals("")) {
                address = getIntent().getStringExtra("bookAddress");
            }
            String changeAddress = "<font color=\"#f08501\">" + address + "</font>";
            String last = "取走该书籍，过期将取消您的预约。";
            buff.append(name).append(bookName).append(detail).append(date).append(pre).append(changeAddress).append(last);
            mTvDetail.setText(Html.fromHtml(buff.toString()));
        }

        @Override
        public void onFinish() {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCount != null) {
            // Cancelling stops later ticks, so neither onTick nor onFinish runs on a destroyed
            // activity.
            mCount.cancel();
        }
    }
}
