/*
 * Runs a two-tab form where the user either sends general feedback or reports a damaged book,
 * optionally with up to nine pictures. Pictures come from the camera or the gallery through a
 * popup, each gated by a runtime permission, and arrive in onActivityResult, which appends their
 * paths to filePathList and hands that list to the grid adapter. On submit the active tab's fields
 * are checked and each picture is uploaded; once the number of responses equals the number of
 * pictures, mHandler waits one second and calls feedBack, which posts the text plus the
 * comma-joined URLs. A successful post opens a result screen, and a RESULT_OK from it closes this
 * activity.
 */
package com.alvatix.yaerread.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.adapter.FeedBackPhotoAdapter;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.GridSpacingItemDecoration;
import com.alvatix.yaerread.utils.RequestPer;
import com.alvatix.yaerread.utils.Tools;
import com.lzy.imagepicker.util.ProviderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈与报损
 */
public class FeedBackActivity extends AActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.tv_2)
    TextView mTv2;

    @BindView(R.id.et_feed_back)
    EditText mEtFeedBack;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_pic_num)
    TextView mTvPicNum;
    @BindView(R.id.ll_1)
    LinearLayout mLl1;
    @BindView(R.id.et_book_name)
    EditText mEtBookName;
    @BindView(R.id.ll_2)
    LinearLayout mLl2;
    @BindView(R.id.et_res)
    EditText mEtRes;
    @BindView(R.id.ll_3)
    LinearLayout mLl3;

    /**
     * Created lazily on the first footer tap and then reused, so its click wiring in initPopWindow
     * happens only once.
     */
    PopupWindow mPopWindow;
    /**
     * Kept index-aligned with filePathList: both get an entry per added picture and lose the same
     * index on delete, so their sizes stay equal.
     */
    private List<File> fileList = new ArrayList<>();
    private List<String> filePathList = new ArrayList<>();

    /**
     * Request codes that onActivityResult compares against to tell a gallery pick from a camera
     * shot.
     */
    public static final int PHOTO_ZOOM = 2;           // 相册
    public static final int TAKE_PHOTO = 4;
    /**
     * Holds the camera output path between takePhoto and onActivityResult, then is overwritten
     * with the compressed or gallery path of the latest picture.
     */
    private String tmpImage1 = "";
    /**
     * Millisecond timestamp naming the camera file; onActivityResult rebuilds the file name from
     * it, so it must stay unchanged until the camera result arrives.
     */
    String photoTime = "";

    GridLayoutManager mManager;
    FeedBackPhotoAdapter mPhotoAdapter;
    private static final String TAG = "FeedBackActivity";

    /**
     * Also sent as the "type" request parameter and decides which fields the submit check reads.
     */
    int type = 1;//1 用户反馈 2 报损

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class setup already sees it; the bound views are
        // used only after that call returns.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        mTvTitle.setText("反馈与报损");
        whichChoose(1);
    }

    @Override
    public void init() {
        mEtFeedBack.setOnClickListener(this);
        mEtBookName.setOnClickListener(this);
        mEtRes.setOnClickListener(this);
        // The adapter must exist before any tab click, since onViewClicked clears its data without
        // a null check.
        initAdapter();
    }

    /**
     * 底部加一张添加图片
     */
    private void initAdapter() {
        View footer = getLayoutInflater().inflate(R.layout.pop_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter size counts pictures already added: with 8 the ninth is allowed,
                // with 9 the check 9 > 8 stops the tenth.
                if (mPhotoAdapter.getDataSize() > 8) {
                    showToast("只能上传9张图片哦~");
                    return;
                }
                if (mPopWindow == null) {
                    initPopWindow();
                }
                mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        mPhotoAdapter = new FeedBackPhotoAdapter(this);
        mPhotoAdapter.setFooterView(footer);
        mPhotoAdapter.setDeleteListener(new FeedBackPhotoAdapter.DeleteListenerInterface() {
            @Override
            public void doDelete(int position) {
                // Both lists are trimmed at the adapter's position, which relies on the index
                // alignment kept in onActivityResult.
                filePathList.remove(position);
                fileList.remove(position);
                mTvPicNum.setText(mPhotoAdapter.getDataSize() + "/9");
            }
        });
        // Four columns, matching the span count given to GridSpacingItemDecoration below.
        mManager = new GridLayoutManager(this, 4);

        mRv.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        mRv.setLayoutManager(mManager);
        mRv.setAdapter(mPhotoAdapter);
    }

    /**
     * 初始化选择图片弹窗
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_head, null);
        // Full-screen popup whose translucent background dims the page; being focusable lets the
        // back key dismiss it.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setFocusable(true); //获取焦点，点击返回键能够让窗口消失
        mPopWindow.setTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        mPopWindow.setOutsideTouchable(true);
        // The three popup buttons route into this activity's onClick, which starts the camera, the
        // gallery or dismisses the popup.
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_pic).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public int setLayout() {
        return R.layout.activity_feed_back;
    }


    @OnClick({R.id.tv_1, R.id.tv_2, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                // Tab 1 clears the damage-report fields so that a later switch back starts empty.
                type = 1;
                mTv1.setBackgroundResource(R.drawable.bg_feed_type_y);
                mTv2.setBackgroundResource(R.drawable.bg_feed_type_n);
                whichChoose(1);
                mEtBookName.setText("");
                mEtRes.setText("");
                // Switching tabs drops the chosen pictures: the adapter, both lists and the counter.
                mPhotoAdapter.getAllData().clear();
                mPhotoAdapter.notifyDataSetChanged();
                filePathList.clear();
                fileList.clear();
                mTvPicNum.setText("0/9");
                break;
            case R.id.tv_2:
                // Tab 2 clears the feedback text; the picture reset below is the same as for tab
                // 1.
                type = 2;
                mTv1.setBackgroundResource(R.drawable.bg_feed_type_n);
                mTv2.setBackgroundResource(R.drawable.bg_feed_type_y);
                whichChoose(2);
                mEtFeedBack.setText("");
                mPhotoAdapter.getAllData().clear();
                mPhotoAdapter.notifyDataSetChanged();
                filePathList.clear();
                fileList.clear();
                mTvPicNum.setText("0/9");
                break;
            case R.id.btn_submit:

                if (type == 1) {
                    // Only an exactly empty string is rejected here; whatever text passes is sent
                    // as entered.
                    if (mEtFeedBack.getText().toString().equals("")) {
                        showToast("请输入反馈内容");
                        return;
                    }
                } else if (type == 2) {
                    if (mEtBookName.getText().toString().equals("")) {
                        showToast("请输入报损书名");
                        return;
                    } else if (mEtRes.getText().toString().equals("")) {
                        showToast("请输入报损原因");
                        return;
                    }
                }
                // Submission runs through the image upload first; the feedback post is started
                // from mHandler after the last upload response, or at once without pictures.
                upImageList(mPhotoAdapter.getAllData());
                break;
        }
    }


    /**
     * 提交反馈
     */
    private void feedBack(int type) {
        showProgressDialog("正在提交······");
        String bookName = "";
        String content = "";

        // The "img" parameter is built from the uploaded pictures' URLs, joined by commas.
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("type", "" + type);

        // For type 1 the book name is sent as an empty string; for type 2 the reason field becomes
        // the content.
        if (type == 1) {
            bookName = "";
            content = mEtFeedBack.getText().toString();
        } else if (type == 2) {
            bookName = mEtBookName.getText().toString();
            content = mEtRes.getText().toString();
        }
        params.put("bookName", bookName);
        params.put("content", content);
        // Example: upUrls ["a", "b"] gives "a,b"; without pictures it is "".
        params.put("img", listToString(upUrls));
        MyHttpUtils.post(activity, "/app/feedback/add", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "onFailure: " + e);
                showToast("系统维护中");
                dismissProgressDialog();

            }

            @Override
            public void onResponse(String result) throws JSONException {
                Log.e(TAG, ">>>>返回参数>>>>" + result);
                dismissProgressDialog();
                Intent intent = new Intent(FeedBackActivity.this, SuccessActivity.class);
                intent.putExtra("type", 2);
                // Request code 1000 is matched in onActivityResult, where a RESULT_OK finishes
                // this activity.
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Cleared at the start of every submit so URLs from an earlier attempt are not resent.
     */
    private ArrayList<String> upUrls = new ArrayList<>();

    /**
     * 上传图片
     */
    private void upImageList(final List<String> mList) {
        upUrls.clear();
        // With no pictures, feedBack is called directly, without going through mHandler or its
        // delay.
        if (mList.isEmpty()) {
            feedBack(type);
            return;
        }
        showProgressDialog("正在上传图片······");
        // One upload request is sent per picture, all at once; the URLs are kept in the order the
        // responses arrive.
        for (int i = 0; i < mList.size(); i++) {
            MyHttpUtils.RequestImg("/file/upload", mList.get(i), new MyHttpCallBack() {
                @Override
                public void onFailure(String e) {
                    Log.e(TAG, ">>图片返回失败>>>" + e);
                    showToast("系统维护中");

                    dismissProgressDialog();
                }

                @Override
                public void onResponse(String result) throws JSONException {
                    Log.e(TAG, ">>>>返回参数>>>>" + result);

                    JSONObject jsonobject = new JSONObject(result);
                    // Throws JSONException when "data" is missing, so that response goes to
                    // onFailure and never reaches the handler.
                    String url = jsonobject.getString("data");
                    Log.e(TAG, "onResponse: " + url);
                    // Called on every successful response, so with several pictures the upload
                    // dialog can close before the last one arrives.
                    dismissProgressDialog();
                    upUrls.add(url);
                    // The last upload response sends the one message that schedules feedBack.
                    if (upUrls.size() == mList.size()) {
                        mHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage, and feedBack with it, run
     * on that thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message schedules feedBack one second later; it reads the type field when the
            // runnable runs, not when the message was sent.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedBack(type);
                }
            }, 1000);
        }
    };

    /**
     * Shows ll_1 for feedback, or ll_2 and ll_3 for a damage report, and swaps the tab text
     * colors; other values change nothing.
     */
    private void whichChoose(int type) {
        switch (type) {
            case 1:
                mLl1.setVisibility(View.VISIBLE);
                mLl2.setVisibility(View.GONE);
                mLl3.setVisibility(View.GONE);
                mTv1.setTextColor(getResources().getColor(R.color.bg_normal));
                mTv2.setTextColor(getResources().getColor(R.color.tv_3));
                break;
            case 2:
                mLl1.setVisibility(View.GONE);
                mLl2.setVisibility(View.VISIBLE);
                mLl3.setVisibility(View.VISIBLE);
                mTv1.setTextColor(getResources().getColor(R.color.tv_3));
                mTv2.setTextColor(getResources().getColor(R.color.bg_normal));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_feed_back:
                // Each edit field turns its cursor on when tapped.
                mEtFeedBack.setCursorVisible(true);
                break;
            case R.id.et_book_name:
                mEtBookName.setCursorVisible(true);
                break;
            case R.id.et_res:
                mEtRes.setCursorVisible(true);
                break;
            case R.id.tv_photo:
                initPic();
                break;
            case R.id.tv_choose_pic:
                initChoose();

                break;
            case R.id.tv_cancel:
                // mPopWindow is non-null here because these buttons exist only inside the popup
                // built by initPopWindow.
                mPopWindow.dismiss();
                break;
        }
    }

    /**
     * Joins entries with commas between them but not after the last: ["a", "b", "c"] gives
     * "a,b,c"; null or empty gives "".
     */
    public String listToString(List<String> list) {
        StringBuilder imgUrls = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    imgUrls.append(list.get(i) + ",");
                } else {
                    imgUrls.append(list.get(i));
                }
            }
        }
        return imgUrls.toString();

    }

    /**
     * 照相申请权限
     */
    private void initPic() {
        String per[] = {Manifest.permission.CAMERA};
        // The callback is registered before RequestPermission so it is in place when the result
        // arrives; the popup closes only on a grant.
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
     * 相册申请权限
     */
    private void initChoose() {
        String per[] = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Same order as initPic: set the callback, then ask for storage read access before opening
        // the gallery.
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

    /**
     * 照相功能
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            photoTime = System.currentTimeMillis() + "";
            String imgCacheDir = getExternalCacheDir(activity);
            tmpImage1 = imgCacheDir + File.separator + photoTime + ".jpg";
            Uri photoPathUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoPathUri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), new File(tmpImage1));
            } else {
                photoPathUri = Uri.fromFile(new File(tmpImage1));
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPathUri);
            // The camera writes to photoPathUri; the result intent carries no image, so
            // onActivityResult reads the file from its known path.
            startActivityForResult(intent, TAKE_PHOTO); // 启动相机程序
        } else {

            Toast.makeText(getApplicationContext(), "SD卡不存在",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 获取图片
     */

    private void getPhoto() {
        /*
         * 启动相册
         */
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type; the picked item's URI comes back in onActivityResult under
        // PHOTO_ZOOM.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    /**
     * 获取拍照之后的存放路径
     */
    public String getExternalCacheDir(Context context) {
        String cacheDir = null;
        // 获取拍照之后的存放路径
        File file = context.getExternalCacheDir();
        if (file != null) {
            cacheDir = file.getPath();
        }
        return cacheDir;
    }

    /**
     * 拿到bitmap
     */
    public Bitmap getBitmap(File picture) {
        // Returns null when the file cannot be opened or decoded; the stream is closed in finally
        // whether decoding succeeded or not.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(picture);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String tmpImage = "";
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_ZOOM) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    // The content URI is turned into a file path so it can be uploaded and shown
                    // like a camera picture.
                    tmpImage1 = Tools.getImageAbsolutePath(activity, originalUri);
                    filePathList.add(tmpImage1);
                    fileList.add(new File(tmpImage1));
                    mPhotoAdapter.setDatas(filePathList);
                    mTvPicNum.setText(mPhotoAdapter.getDataSize() + "/9");
                }
            }
            if (requestCode == TAKE_PHOTO) {
                String imgCacheDir = getExternalCacheDir(getApplicationContext());
                String source = tmpImage1;
                // Rebuilt from the cache directory and the photoTime saved in takePhoto, then used
                // as the compression target.
                tmpImage = imgCacheDir + File.separator + photoTime + ".jpg";
                tmpImage1 = Tools.compressImage(source, tmpImage, 100);

                // The compressed path is what gets listed and later uploaded.
                filePathList.add(tmpImage1);
                fileList.add(new File(tmpImage1));
                mPhotoAdapter.setDatas(filePathList);
                mTvPicNum.setText(mPhotoAdapter.getDataSize() + "/9");
            }
            if (requestCode == 1000) {
                finish();
            }

        }
    }


}
