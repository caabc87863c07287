/*
 * Shows a result message chosen by the "type" extra and returns to MainActivity after a
 * five-second countdown, or at once on the button or the back key. A Timer fires once a second on
 * a background thread and posts each step to the UI thread, where sec is counted down and shown on
 * the button. Each exit path cancels the timer before starting MainActivity.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.MainActivity;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SuccessActivity extends AActivity {

    @BindView(R.id.btn_success)
    Button mBtnSuccess;
    @BindView(R.id.tv_success)
    TextView mTvSuccess;
    @BindView(R.id.tv_success_2)
    TextView mTvSuccess2;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    int type = 0;
    /**
     * Seconds left. The first tick, one second after onCreate, shows 4, and the tick that reaches
     * 0 leaves the screen.
     */
    int sec = 5;
    String scan = "";

    Timer mTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        // Extras are read before super.onCreate, so type already holds its value even if init()
        // runs during the base class's onCreate.
        scan = getIntent().getStringExtra("scanType");
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        mTimer.schedule(mTask, 1000, 1000);
    }

    @Override
    public void init() {
        // Types 1, 2, 3, 9 and 4 each set their own message and title, and type 4 also reveals the
        // second line. Any other value keeps what the layout shows.
        if (type == 1) {
            mTvSuccess.setText("支付成功");
            mTvTitle.setText("支付成功");
        } else if (type == 2){
            mTvSuccess.setText("提交成功");
            mTvTitle.setText("提交成功");
        } else if (type == 3) {
            mTvSuccess.setText("验证成功");
            mTvTitle.setText("身份验证");
        } else if (type == 9){
            mTvSuccess.setText("恭喜您~借书成功");
            mTvTitle.setText("借书成功");
        } else if (type == 4){
            mTvSuccess.setText("书籍信息提交成功");
            mTvTitle.setText("提示");
            mTvSuccess2.setVisibility(View.VISIBLE);
        }
    }

    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs off the main thread, so the countdown and the button update are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sec--;
                    mBtnSuccess.setText("返回(" + sec + "s)");
                    // Cancelling here stops further ticks before MainActivity is started.
                    if (sec == 0) {
                        mTimer.cancel();
                        Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_success;
    }

    @OnClick(R.id.btn_success)
    public void onViewClicked() {
        mTimer.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // 处理自己的逻辑
                    mTimer.cancel();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Every back-key event is consumed, including the up event and repeats, so the
                // default back handling never runs. Only the first down press leaves for
                // MainActivity.
                handled = true;
                break;

            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks are scheduled after the activity is destroyed.
        mTimer.cancel();
    }
}
