/*
 * Base for the app's screens. onCreate inflates the layout a subclass gives through setLayout,
 * wires the back row, binds views with ButterKnife and stores itself in activity, and only then
 * calls init, so init can use bound views and activity. dispatchTouchEvent watches every touch for
 * a rightward drag that starts at the left edge and closes the screen, unless a subclass turned
 * isCanSlideClose off. Shared helpers keep one progress dialog per screen, filter toasts and hide
 * the keyboard. Permission requests go through AndPermission and report their outcome to the
 * RequestPer given beforehand with setRequestPer.
 */
package com.alvatix.yaerread.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.utils.MyToast;
import com.alvatix.yaerread.utils.RequestPer;
import com.alvatix.yaerread.utils.Tools;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * Base activity: inflates setLayout(), binds views, then runs init(). The title bar's ll_back closes
 * the screen unless the subclass binds ll_back itself.
 */
public abstract class AActivity extends FragmentActivity {

    /**
     * Same object as this; assigned in onCreate just before init runs.
     */
    protected Activity activity;
    /**
     * Subclasses set this to false before calling super.onCreate to turn off the edge-swipe close.
     */
    protected boolean isCanSlideClose = true;

    /**
     * Created on first use and reused, so each screen has at most one progress dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Receives permission results; stays null, and results are dropped, until setRequestPer is
     * called.
     */
    private RequestPer requestPer;
    private static final int REQUEST_CODE_PERMISSION = 111111;

    /**
     * X of an ACTION_DOWN that landed in the left edge strip, or -1 when no edge drag is in
     * progress.
     */
    private float slideDownX = -1;

    public abstract int setLayout();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before findViewById and ButterKnife.bind can find any
        // view.
        setContentView(setLayout());
        // Set before binding, so a subclass that binds ll_back itself replaces this listener.
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ButterKnife.bind(this);
        // Set before init so subclasses can pass activity to requests and dialogs from init
        // onward.
        activity = this;
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanSlideClose) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The edge strip is 20dp wide, e.g. 60px on a density-3 screen; a touch
                    // further right resets slideDownX to -1.
                    float edge = 20 * getResources().getDisplayMetrics().density;
                    slideDownX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The drag must pass a third of the screen width, e.g. 360px on a 1080px
                    // screen; returning true consumes that move so the views below never see it.
                    if (slideDownX >= 0 && ev.getX() - slideDownX > getResources().getDisplayMetrics().widthPixels / 3f) {
                        slideDownX = -1;
                        finish();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    slideDownX = -1;
                    break;
            }
        }
        // All events, including those tracked above, still reach the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Closes a visible dialog before the activity goes away, so it does not outlive its
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中······");
    }

    public void showProgressDialog(String msg) {
        // A second call while the dialog is already up only changes its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // As in BaseLazyFragment: the busy-server text only while the network is up.
        if ("服务器繁忙".equals(msg) && !Tools.isNetWorkAvailable(this)) {
            return;
        }
        MyToast.makeText(this, msg);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null) {
            // Without a focused view, the decor view's token still lets the keyboard be hidden.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // 权限获取
    public void setRequestPer(RequestPer requestPer) {
        this.requestPer = requestPer;
    }

    /**
     * The result comes back through permissionListener, which forwards it to requestPer.
     */
    public void RequestPermission(String[] permissionsArray) {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION)
                .permission(permissionsArray)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(AActivity.this, rationale).show();
                    }
                }).start();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Only answers to this class's own request code count as a grant.
            if (requestCode == REQUEST_CODE_PERMISSION && requestPer != null) {
                requestPer.isPermission(true);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestPer != null) {
                requestPer.isPermission(false);
            }
            // Permissions the user blocked for good can no longer be asked for, so the user is
            // offered the system settings page instead.
            if (AndPermission.hasAlwaysDeniedPermission(AActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AActivity.this, 111)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
}
