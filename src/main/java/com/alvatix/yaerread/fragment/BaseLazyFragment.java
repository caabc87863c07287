/*
 * Base fragment that loads data lazily: the subclass's fetchData runs only once the fragment is
 * both visible to the user and its activity has been created. onCreateView inflates the layout
 * from setLayout and binds views, and onViewCreated then calls configViews. onActivityCreated and
 * setUserVisibleHint each call prepareFetchData, which checks three flags so the fetch happens
 * once per instance unless forced. The class also offers a single progress dialog, a toast helper,
 * and a permission request whose result reaches a RequestPer callback that must be set beforehand.
 */
package com.alvatix.yaerread.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvatix.yaerread.utils.MyToast;
import com.alvatix.yaerread.utils.RequestPer;
import com.alvatix.yaerread.utils.Tools;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Starts false, so a fragment whose visibility hint is never set does not fetch through
     * prepareFetchData.
     */
    protected boolean isVisibleToUser; // 对用户是否可见

    protected boolean isViewInitiated; // 视图是否已经初始化
    /**
     * Set after the first fetch and not reset in this class, so later checks skip the fetch unless
     * forceUpdate is passed.
     */
    protected boolean isDataInitiated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        // If the view is recreated, this replaces the earlier unbinder; only the latest one is
        // unbound in onDestroy.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran, or when a subclass replaces onCreateView without
        // setting this field.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so configViews can use the bound fields.
        configViews();
    }

    ProgressDialog progressDialog;

    public void showProgressDialog() {
        // Creates and shows a dialog only when none is held, so repeated calls while one is shown
        // do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
        }
    }


    protected abstract void configViews();

    protected abstract int setLayout();

    public abstract void fetchData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag must be set before the check; if the visibility hint arrived earlier while the
        // view was not ready, this is the call that starts the fetch.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; prepareFetchData then returns false and the
        // fetch waits for onActivityCreated.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    // 仅在可见、视图已初始化且尚未加载（或强制刷新）时加载数据
    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: the hint becomes true first and this returns false; onActivityCreated then
        // fetches and returns true; a later hint of true returns false, because isDataInitiated is
        // set.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            // Set after fetchData returns, so it records that the fetch was started; an
            // asynchronous request inside it may still be pending.
            isDataInitiated = true;
            return true;
        }
        return false;
    }


    protected <T> T findById(int id) {
        // The cast is unchecked, so a wrong T fails only where the result is assigned; this needs
        // getView to be non-null.
        return (T) getView().findViewById(id);
    }

    public void showToast(String msg) {
        // The server-busy message is shown only while the network is available; any other message
        // is shown as is. msg must not be null.
        if (msg.equals("服务器繁忙")) {
            if (Tools.isNetWorkAvailable(getActivity())) {
                MyToast.makeText(getActivity(), msg);
            }
        } else {
            MyToast.makeText(getActivity(), msg);
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Reset outside the check, so the next showProgressDialog builds a new dialog.
        progressDialog = null;
    }


    // 权限获取

    final int requestcode = 111111;

    /**
     * Receives true or false after a request; it must be set before RequestPermission, and if it
     * is null the result is dropped.
     */
    RequestPer requestPer;

    public void setRequestPer(RequestPer requestPer) {
        this.requestPer = requestPer;
    }

    /**
     * Requests the permissions under requestcode; grant and denial both arrive in
     * permissionListener.
     */
    public void RequestPermission(String[] permissionsArray) {
        // 请求权限
        AndPermission.with(this)
                .requestCode(requestcode)
                .permission(permissionsArray)
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // The user's answer to the rationale dialog reaches requestPer through
                        // permissionListener.
                        AndPermission.rationaleDialog(getActivity(), rationale).show();
                    }
                }).start();
    }


    /**
     * onSucceed reports only for requestcode, while onFailed reports for any request code.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode，用来区分多个不同的请求。
            switch (requestCode) {
                // requestcode is a final int set to a constant, which is why it can be used as a
                // case label.
                case requestcode: {

                    if (requestPer != null) {
                        requestPer.isPermission(true);
                    }

                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            // The denial is reported before the settings dialog is considered.
            if (requestPer != null) {
                requestPer.isPermission(false);
            }

            // When a permission was denied permanently, the system no longer asks again, so a
            // dialog sends the user to the settings screen instead.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), 111)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }

    };

}
