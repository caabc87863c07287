/*
 * Hosts the app's bottom-tab screen: four tabs swap fragments inside fl_root, and a center button
 * opens a camera scanner whose result starts a borrow screen. Each tab's text view carries a
 * fragment class name as its tag; freshTab resolves that fragment through getFragmentByTabView and
 * shows it with addOrShowFragment, which tracks currentFragment. On init the server's latest
 * version is fetched and either an update prompt or the authentication check follows. A Handler
 * registered with the application on each resume turns messages into QQ or WeChat shares. Back
 * presses go to a two-press exit.
 */
package com.alvatix.yaerread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsato.yb.util.Utils;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.scan.BorrowBookActivity;
import com.alvatix.yaerread.activity.scan.ScanActivity;
import com.alvatix.yaerread.fragment.AppointmentFragment;
import com.alvatix.yaerread.fragment.HomeFragment;
import com.alvatix.yaerread.fragment.MineFragment;
import com.alvatix.yaerread.fragment.ShareFragment;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.request.RequestApi;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.alvatix.yaerread.utils.RequestPer;
import com.alvatix.yaerread.utils.Tools;
import com.alvatix.yaerread.wxapi.func.HYWXShareFunc;
import com.alvatix.yaerread.wxapi.func.ShareBean;
import com.alvatix.yaerread.wxapi.func.ShareType;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AActivity {

    protected static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code for the scanner started from the center button; onActivityResult matches it to
     * pick up the scanned string.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Fragment now shown in fl_root; addOrShowFragment compares against it to skip a repeat and to
     * know which one to hide.
     */
    Fragment currentFragment;
    @BindView(R.id.iv_01)
    ImageView mIv01;
    @BindView(R.id.tv_01)
    TextView mTv01;
    @BindView(R.id.iv_02)
    ImageView mIv02;
    @BindView(R.id.tv_02)
    TextView mTv02;
    @BindView(R.id.iv_03)
    ImageView mIv03;
    @BindView(R.id.tv_03)
    TextView mTv03;
    @BindView(R.id.iv_04)
    ImageView mIv04;
    @BindView(R.id.tv_04)
    TextView mTv04;
    @BindView(R.id.iv_center)
    ImageView iv_center;
    @BindView(R.id.tv_center)
    TextView tv_center;
    /**
     * Tab text view last passed to freshTab, deselected when a different tab is chosen.
     */
    View lastSelect;
    /**
     * Set after a state restore so getFragmentByTabView builds a new fragment once instead of
     * reusing the one it finds.
     */
    private boolean isRestart = false;
    private long mExitTime;//记录用户两次按下退出键的时间间隔，以便判断用户的行为

    Tencent mTencent;
    ShareListener myListener;


    /**
     * Link, title and summary shared by both the QQ and WeChat shares.
     */
    private String shareUrl = RequestApi.BaseUrl + "/web/page/share.html";
    private String shareTitle = "芽儿阅读";
    private String shareContent = "芽儿阅读";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        // The tag is read by freshTab both as the FragmentManager tag and as the class to
        // instantiate, so it must be a loadable fragment class name.
        mTv01.setTag(HomeFragment.class.getCanonicalName());
        mTv02.setTag(AppointmentFragment.class.getCanonicalName());
        mTv03.setTag(ShareFragment.class.getCanonicalName());
        mTv04.setTag(MineFragment.class.getCanonicalName());
        lastSelect = mTv02;
        if (savedInstanceState != null) {
            // After a restore, the framework's re-created fragments are cleared and new ones are
            // built, with isRestart forcing a fresh instance for the first tab shown.
            Utils.clearAllFragments(this);
            // Falls back to the first tab's id when none was saved; the restored view only becomes
            // lastSelect, because the second tab is still the one shown below.
            int tabID = savedInstanceState.getInt("selectTabID", R.id.tv_01);
            lastSelect = findViewById(tabID);
            isRestart = true;
        }
        // The second tab is shown first whether or not state was restored, and freshTab deselects
        // a different restored tab.
        freshTab(mTv02);
        setSelected(mIv02);
        setSelected(mTv02);

        // The other icons and labels, the center button included, are cleared so only the second
        // tab looks selected.
        setNoSelected(mIv01);
        setNoSelected(mTv01);
        setNoSelected(mIv03);
        setNoSelected(mTv03);
        setNoSelected(mIv04);
        setNoSelected(mTv04);
        setNoSelected(tv_center);
        setNoSelected(iv_center);

        // doShareToQQ uses this instance and listener, and skips the share while mTencent is null.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        myListener = new ShareListener();
    }


    @Override
    public void init() {
        // Starts the version check, whose response leads to an update prompt or the authentication
        // check.
        getAppVerion();
    }

    /**
     * Posts an empty parameter map to the version endpoint and compares data.vesion with the
     * installed version code. For example, installed 5 and server "6" calls Tools.UpdataVersiom
     * with data.url, while server "5" or an empty string runs Tools.isVerification if the user is
     * not authenticated. A non-numeric version makes Integer.valueOf throw NumberFormatException.
     */
    private void getAppVerion() {
        Map<String, String> params = new HashMap<>();
        MyHttpUtils.post(activity, "/app/appVerion/getAppVerion", params, new MyHttpCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String e) {
                Log.e("zww", "onError: " + e);

                // Any request failure is shown to the user as a maintenance message.
                Toast.makeText(activity, "系统维护中", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e("zww", ">>>>返回参数>>>>" + result);
                JSONObject json = new JSONObject(result);
                String vesion = json.getJSONObject("data").getString("vesion");
                if (!vesion.equals("")) {
                    int versionCode = Tools.getVersionCode(activity);
                    int v = Integer.valueOf(vesion);
                    if (versionCode < v) {
                        Tools.UpdataVersiom(activity, json.getJSONObject("data").getString("url"));
                    } else {
                        if (!Tools.isAuthentication(activity)) {
                            Tools.isVerification(activity);
                        }
                    }

                } else {
                    if (!Tools.isAuthentication(activity)) {
                        Tools.isVerification(activity);
                    }
                }
            }
        });
    }


    @Override
    public int setLayout() {
        return R.layout.new_activity_main;
    }


    /**
     * lay1 to lay4 switch fragments and update selection; center_rl opens the scanner instead and
     * leaves the tabs as they are.
     */
    @OnClick({R.id.lay3, R.id.lay1, R.id.lay4, R.id.lay2, R.id.center_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay3:
                freshTab(mTv03);
                setSelected(mIv03);
                setSelected(mTv03);

                setNoSelected(mIv01);
                setNoSelected(mTv01);
                setNoSelected(mIv02);
                setNoSelected(mTv02);
                setNoSelected(mIv04);
                setNoSelected(mTv04);
                setNoSelected(tv_center);
                setNoSelected(iv_center);

                break;

            case R.id.lay1:
                freshTab(mTv01);

                setSelected(mIv01);
                setSelected(mTv01);

                setNoSelected(mIv02);
                setNoSelected(mTv02);
                setNoSelected(mIv03);
                setNoSelected(mTv03);
                setNoSelected(mIv04);
                setNoSelected(mTv04);
                setNoSelected(tv_center);
                setNoSelected(iv_center);
                break;


            case R.id.lay2:
                freshTab(mTv02);

                setSelected(mIv02);
                setSelected(mTv02);

                setNoSelected(mIv01);
                setNoSelected(mTv01);
                setNoSelected(mIv03);
                setNoSelected(mTv03);
                setNoSelected(mIv04);
                setNoSelected(mTv04);
                setNoSelected(tv_center);
                setNoSelected(iv_center);
                // Only the second tab repeats the authentication check when selected.
                if (!Tools.isAuthentication(activity)) {
                    Tools.isVerification(activity);
                }
                break;

            case R.id.center_rl:
                // The callback is set before RequestPermission so it is in place when the camera
                // result arrives; when permission is refused nothing happens.
                String[] per = {"android.permission.CAMERA"};
                setRequestPer(new RequestPer() {
                    @Override
                    public void isPermission(Boolean connect) {
                        if (connect) {
                            if (!Tools.isAuthentication(activity)) {
                                Tools.isVerification(activity);
                            }else {
                                // Started for result so onActivityResult receives the scanned
                                // string under REQUEST_CODE.
                                Intent intent = new Intent(MainActivity.this, ScanActivity.class);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        }
                    }
                });
                RequestPermission(per);
                break;


            case R.id.lay4:
                freshTab(mTv04);
                setSelected(mIv04);
                setSelected(mTv04);

                setNoSelected(mIv01);
                setNoSelected(mTv01);
                setNoSelected(mIv02);
                setNoSelected(mTv02);
                setNoSelected(mIv03);
                setNoSelected(mTv03);
                setNoSelected(tv_center);
                setNoSelected(iv_center);
                break;
        }
    }

    public void setSelected(View v) {
        v.setSelected(true);
    }

    public void setNoSelected(View v) {
        v.setSelected(false);
    }

    /**
     * Marks the chosen tab selected, deselects the previous one, remembers it, and shows the
     * fragment named by its tag in a new transaction.
     */
    private void freshTab(View selectTab) {
        selectTab.setSelected(true);

        if (lastSelect != null && lastSelect != selectTab) {
            lastSelect.setSelected(false);
        }
        lastSelect = selectTab;
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), getFragmentByTabView((String) selectTab.getTag()));
    }

    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment fragment) {
        // Picking the fragment already shown returns before any commit, leaving the begun
        // transaction unused.
        if (currentFragment == fragment)
            return;
        // Before any fragment is shown there is nothing to hide, so the first one is only added.
        if (currentFragment == null) {
            // Added under its canonical class name, the same tag getFragmentByTabView looks up, so
            // later switches find and reuse it.
            transaction.add(R.id.fl_root, fragment,
                    fragment.getClass().getCanonicalName())
                    .commitAllowingStateLoss();
        } else if (!fragment.isAdded()) { // 如果没被添加
            transaction.hide(currentFragment)
                    .add(R.id.fl_root, fragment,
                            fragment.getClass().getCanonicalName())
                    .commitAllowingStateLoss();
        } else {
            // Fragments already added are hidden and shown rather than replaced, so their views
            // and state are kept.
            transaction.hide(currentFragment).show(fragment)
                    .commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    /**
     * Looks the fragment up by tag, otherwise creates it reflectively from the tag as a class
     * name, which needs a public no-argument constructor; on failure the trace is printed and null
     * is returned.
     */
    private Fragment getFragmentByTabView(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || isRestart) {
            // Only the first tab shown after a restore is forced new; later switches reuse what
            // is added from then on.
            isRestart = false;
            try {
                fragment = (Fragment) Class.forName(tag).newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return fragment;
    }


    /**
     * Receives share requests posted through MyApplication, where onResume registers it: what 1
     * shares to QQ, what 2 to WeChat, other values are ignored. Built without a Looper, it handles
     * messages on the thread that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    shareToQQ();
                    break;
                case 2:
                    HYWXShareFunc.shareWX(activity, ShareType.shareWechat, new ShareBean(shareUrl, R.mipmap.icon_logo, shareTitle, shareContent, null));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds the QQ share bundle from the shared title, link and summary plus a fixed image URL,
     * with cflag set to 0.
     */
    private void shareToQQ() {
        final Bundle params = new Bundle();
        params.putString("title", shareTitle);
        params.putString("targetUrl", shareUrl);
        params.putString("summary", shareContent);
        params.putString("appName", shareTitle);
        params.putString("imageUrl", "http://203.0.113.10:8080/yaeryuedu/group1/M00/E8/78/51811521192582372.png");
        params.putInt("cflag", 0);
        doShareToQQ(params);
    }

    public void doShareToQQ(final Bundle params) {
        // Posted to Tencent's main-thread handler so the share call runs on the UI thread.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ(MainActivity.this, params, myListener);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored "isExit" of "true" closes this screen on resume; a missing key defaults to
        // empty and keeps it open.
        String s = MySharedPreference.get("isExit", "", getApplicationContext());
        if (s.equals("true")) {
            finish();
        }
        // Re-registered on every resume so share messages reach this activity's handler; user info
        // is then refreshed.
        MyApplication.getInstance().setHandler(handler);
        Tools.getUserInfo(activity);
    }

    /**
     * Receives QQ share outcomes; only errors are acted on, by printing their message.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {
            System.out.println(uiError.errorMessage);
        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareListener myListener = new ShareListener();
        // Tencent sees every result first so a returning QQ share reaches its listener; the scan
        // handling below still runs.
        Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
        super.onActivityResult(requestCode, resultCode, data);

        // A scan result needs REQUEST_CODE, non-null extras and RESULT_OK; its result_string is
        // passed as the "result" extra to BorrowBookActivity under request code 11.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null && resultCode == RESULT_OK) {
                String result = bundle.getString("result_string");
                Log.e(TAG, "onActivityResult: " + result);
                Intent intent = new Intent(activity, BorrowBookActivity.class);
                intent.putExtra("result", result);
                startActivityForResult(intent, 11);
            }
        }
    }

    //点击两次退出程序方法
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = true;
        // The back key is always consumed here, so back never reaches the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event of a press counts, so holding the key or releasing it is
            // not taken as a second press.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                openQuitDialog();
            }
        } else {
            dispatch = super.dispatchKeyEvent(event);
        }
        return dispatch;
    }

    /**
     * A press more than 2000 ms after the recorded time shows a hint and records the time; one
     * within 2000 ms finishes. With mExitTime 10000, a press at 11500 (gap 1500) finishes, while
     * one at 12500 (gap 2500) hints again and records 12500. The first press always hints, since
     * mExitTime starts at 0.
     */
    private void openQuitDialog() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
