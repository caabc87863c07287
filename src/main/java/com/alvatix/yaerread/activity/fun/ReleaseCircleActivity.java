/*
 * Builds a post for a "circle" from typed text and up to nine images, taken by camera or picked
 * from the gallery. Chosen paths are shown through FeedBackPhotoAdapter and kept in step in
 * filePathList and fileList. Submitting uploads the images one at a time to /file/upload and
 * chains through mHandler: message 0 uploads the image at index, and message 1 runs forumAdd.
 * forumAdd sends the text and the comma-joined returned URLs to /app/forum/add and closes the
 * screen when that succeeds. Camera and gallery access each go through a permission request before
 * their intent is started.
 */
package com.alvatix.yaerread.activity.fun;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.FeedBackPhotoAdapter;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.GridSpacingItemDecoration;
import com.alvatix.yaerread.utils.RequestPer;
import com.alvatix.yaerread.utils.Tools;
import com.lzy.imagepicker.util.ProviderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布圈子
 */
public class ReleaseCircleActivity extends AActivity implements View.OnClickListener {
    private static final String TAG = "ReleaseCircleActivity";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.et_circle_content)
    EditText mEtCircleContent;
    @BindView(R.id.tv_pic_num)
    TextView mTvPicNum;

    GridLayoutManager mManager;
    //上传图片
    FeedBackPhotoAdapter mPhotoAdapter;
    //相册弹窗
    PopupWindow mPopWindow;

    /**
     * fileList and filePathList are changed together and at the same positions, so one index
     * addresses the same image in both.
     */
    private List<File> fileList = new ArrayList<>();
    private List<String> filePathList = new ArrayList<>();
    /**
     * Snapshot of the adapter's paths taken at submit; index walks through it during the upload
     * chain.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * URLs returned by /file/upload, in upload order; cleared at each submit.
     */
    private List<String> imageList = new ArrayList<>();
    int index = 0;

    /**
     * Path the camera writes to, or the last gallery image resolved to a file path.
     */
    private String tmpImage1 = "";
    /**
     * Millisecond timestamp naming the camera file; onActivityResult rebuilds the same name for
     * the compressed output.
     */
    String photoTime = "";

    public static final int PHOTO_ZOOM = 2; // 相册选图
    public static final int TAKE_PHOTO = 4; // 相机拍照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("发布圈子");
    }

    @Override
    public void init() {
        initAdapter();
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mEtCircleContent.setOnClickListener(this);
    }

    private void initAdapter() {
        //页脚
        View footer = getLayoutInflater().inflate(R.layout.pop_footer,null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than 8 images means nine are already present, so the picker opens only
                // while fewer than nine are shown.
                if (mPhotoAdapter.getDataSize() > 8) {
                    showToast("只能上传9张图片哦~");
                } else {
                    // The popup is built on the first tap and reused afterwards.
                    if (mPopWindow == null) {
                        initPopWindow();
                    }
                    mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });

        //适配器
        mPhotoAdapter = new FeedBackPhotoAdapter(this);
        mPhotoAdapter.setFooterView(footer);
        mPhotoAdapter.setDeleteListener(new FeedBackPhotoAdapter.DeleteListenerInterface() {
            @Override
            public void doDelete(int position) {
                // Removes the same position from both path lists, then shows the adapter's count,
                // for example "4/9".
                filePathList.remove(position);
                fileList.remove(position);
                mTvPicNum.setText(mPhotoAdapter.getDataSize() + "/9");
            }
        });

        // Four-column grid with spacing 15 and edges enabled.
        mManager = new GridLayoutManager(this, 4);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, 15, true);
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(mManager);
        mRv.setAdapter(mPhotoAdapter);

    }

    private void initPopWindow() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.dialog_change_head, null);
        // Full-screen popup with a translucent black background; being focusable and
        // outside-touchable, it closes on a touch outside its content.
        mPopWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        mPopWindow.setOutsideTouchable(true);

        // The three popup buttons go to this activity's onClick.
        popLayout.findViewById(R.id.tv_photo).setOnClickListener(this);
        popLayout.findViewById(R.id.tv_choose_pic).setOnClickListener(this);
        popLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_release_circle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (ButtonUtils.isFastDoubleClick(ReleaseCircleActivity.this)) {

                } else {
                    // Empty text stops the submit; images alone can't be posted.
                    if (mEtCircleContent.getText().toString().equals("")) {
                        showToast("请输入内容");
                    } else {
                        // Resets the URL list and index so that a second submit starts a fresh
                        // upload chain.
                        imageList.clear();
                        pathList = mPhotoAdapter.getAllData();
                        if (pathList != null && pathList.size() > 0) {
                            index = 0;
                            upImageList(pathList.get(index));
                        } else {
                            // With no images, the post goes out straight away through message 1.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
                break;
            case R.id.et_circle_content:
                // The cursor is shown once the field is tapped.
                mEtCircleContent.setCursorVisible(true);
                break;
            case R.id.tv_photo:
                initPic();
                break;
            case R.id.tv_choose_pic:
                initChoose();
                break;
            case R.id.tv_cancel:
                mPopWindow.dismiss();
                break;
        }
    }

    private void upImageList(String path) {
        // A progress dialog is shown for each image in the chain.
        showProgressDialog("正在上传图片······");
        MyHttpUtils.RequestImg("/file/upload", path, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, ">>图片返回失败>>>" + e);
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                // The response's "data" string is taken as the uploaded image's URL.
                String url = jsonObject.getString("data");
                imageList.add(url);
                index++;
                // With three paths, index goes 1, 2, 3; at 3 the chain ends and the post is sent,
                // otherwise the next upload is queued.
                if (index == pathList.size()) {
                    dismissProgressDialog();

                    mHandler.sendEmptyMessage(1);//全部图片上传完成
                } else {//继续传下一张
                    mHandler.sendEmptyMessage(0);
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Created on the main thread, so each chained upload and the final post start there from the
     * message queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:                     //请求上转图片接口
                    upImageList(pathList.get(index));
                    break;
                case 1:                     //发布圈子数据对接口
                    forumAdd();
                    break;
            }
        }
    };

    private void forumAdd() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("content", mEtCircleContent.getText().toString());
        // Joins the URLs with commas, so ["a","b","c"] becomes "a,b,c"; the img key is omitted
        // when there are no images.
        if (imageList != null && imageList.size() > 0) {
            String img = imageList.get(0);
            for (int i = 1; i < imageList.size(); i++) {
                img = img + "," + imageList.get(i);
            }
            map.put("img", img);
        }
        MyHttpUtils.post(activity, "/app/forum/add", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                showToast(e);
                Log.d(">>", e);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                showToast("发布成功");
                // On success the screen closes; onFinish closes the dialog in either case.
                finish();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 拍照
     */
    private void initPic() {
        final String[] per = {Manifest.permission.CAMERA};
        // The callback is set before the request so it is in place when the result is reported;
        // the camera opens only if permission is granted, and the popup closes with it.
        setRequestPer(new RequestPer() {
            @Override
            public void isPermission(Boolean connect) {
                if (connect) {
                    takePhoto();
                    mPopWindow.dismiss();
                }
            }
        });
        RequestPermission(per);
    }

    /**
     * 相册
     */
    private void initChoose() {
        final String[] per = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Same pattern as initPic, but for storage read permission before opening the gallery.
        setRequestPer(new RequestPer() {
            @Override
            public void isPermission(Boolean connect) {
                if (connect) {
                    getPhoto();
                    mPopWindow.dismiss();
                }
            }
        });
        RequestPermission(per);
    }

    private void takePhoto() {
        // 执行拍照前，应该先判断SD卡是否存在
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String SDState = Environment.getExternalStorageState();
        // The camera is launched only while external storage is mounted.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            photoTime = "" + System.currentTimeMillis();
            String imgCacheDir = getExternalCacheDir(activity);
            tmpImage1 = imgCacheDir + File.separator + photoTime + ".jpg";
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), new File(tmpImage1));
            } else {
                uri = Uri.fromFile(new File(tmpImage1));
            }
            // The camera writes the full image to this URI, so the result intent's data is not
            // read for TAKE_PHOTO.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private void getPhoto() {
        //从相册中获取图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    /**
     * Returns the context's external cache directory path, or null when the context reports none.
     */
    public String getExternalCacheDir(Context context) {
        String cachePath = null;
        File file = context.getExternalCacheDir();
        if (null != file) {
            cachePath = file.getPath();
        }
        return cachePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_ZOOM) {
                if (data != null) {
                    Uri uri = data.getData();
                    //取图片的真实路径
                    tmpImage1 = Tools.getImageAbsolutePath(activity, uri);

                    filePathList.add(tmpImage1);
                    fileList.add(new File(tmpImage1));
                    // The adapter gets the whole path list each time, so it always mirrors
                    // filePathList.
                    mPhotoAdapter.setDatas(filePathList);
                    mTvPicNum.setText(mPhotoAdapter.getDataSize() + "/9");
                }
            }

            if (requestCode == TAKE_PHOTO) {
                String cachePath = getExternalCacheDir(getApplicationContext());
                // Built the same way as tmpImage1 in takePhoto, so the compressed result is
                // written under the same name at quality 100.
                String compressImage = cachePath + File.separator + photoTime + ".jpg";
                int quality = 100;
                tmpImage1 = Tools.compressImage(tmpImage1, compressImage, quality);
                filePathList.add(tmpImage1);
                fileList.add(new File(tmpImage1));
                mPhotoAdapter.setDatas(filePathList);
                mTvPicNum.setText(mPhotoAdapter.getDataSize() + "/9");
            }

            // Any RESULT_OK under request code 1000 closes this screen.
            if (requestCode == 1000) {
                finish();
            }
        }
    }
}
