/*
 * Lets a user publish a shared book: four image slots take a photo from the camera or gallery, and
 * there are text fields and a publication date. Tapping a slot sets type, which stays shared
 * across the pop-up menu, onActivityResult and the upload callback, so each result lands in the
 * right slot. Each chosen image is uploaded at once, and the returned URL is stored in the
 * matching shareBook field and shown in its ImageView. Publishing checks that all four URLs and
 * the required fields are filled, posts them, and opens SuccessActivity. When that activity
 * returns OK, this screen finishes with OK too.
 */
package com.alvatix.yaerread.activity.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.activity.mine.ExplainActivity;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.RequestPer;
import com.alvatix.yaerread.utils.Tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookRelease extends AActivity {
    @BindView(R.id.tv_r)
    TextView mTvR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_author)
    EditText edAuthor;
    @BindView(R.id.ed_press)
    EditText edPress;
    @BindView(R.id.ed_content1)
    EditText edContent1;
    @BindView(R.id.ed_content2)
    EditText edContent2;

    /**
     * Request codes for the camera and gallery intents; the literal 3 is the request code used for
     * SuccessActivity in publish.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int GET_PHOTO = 2;
    /**
     * Created lazily by initDialogHead on the first slot tap, then reused by all four slots.
     */
    PopupWindow popWindow1;
    /**
     * Holds the camera's target file path from launch until onActivityResult, because the camera
     * result is read from this path and not from the returned Intent.
     */
    private String tmpImage1 = "";
    String imagePath1 = "";
    String imagePath2 = "";
    String imagePath3 = "";
    String imagePath4 = "";
    /**
     * Selected image slot, 1 to 4, matching iv1 to iv4; -1 until a slot is tapped, and then no
     * switch case matches.
     */
    int type = -1;
    /**
     * Server URLs from the upload response; an empty string means not yet uploaded, which is what
     * the publish check tests.
     */
    String shareBookThumbnail = "";
    String shareBookBackcover = "";
    String shareBookContentpage = "";
    String shareBookInfopage = "";
    /**
     * The last picked date, with a zero-based month; all three at zero means nothing has been
     * picked yet.
     */
    int year = 0;
    int month=0;
    int day=0;

    @Override
    public void init(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after super.onCreate, so they must already be bound by
        // then.
        super.onCreate(savedInstanceState);
        tvTitle.setText("发布共享");
        mTvR.setVisibility(View.VISIBLE);
        mTvR.setText("发布说明");

    }

    @Override
    public int setLayout() {
        return R.layout.activity_book_release;
    }

    @OnClick({R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.tv_time, R.id.tv_fabu,R.id.tv_r})
    public void onViewClicked(View view) {
              // The four image cases differ only in the type they set; the menu is built once and
              // shown centred over the tapped view. Taps that ButtonUtils reports as fast double
              // clicks are ignored.
              switch (view.getId()) {
            case R.id.iv1:
                if (!ButtonUtils.isFastDoubleClick(getApplicationContext())) {
                    type = 1;
                    if (popWindow1 == null) {
                        initDialogHead();
                    }
                    popWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv2:
                if (!ButtonUtils.isFastDoubleClick(getApplicationContext())) {
                    type = 2;
                    if (popWindow1 == null) {
                        initDialogHead();
                    }
                    popWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv3:
                if (!ButtonUtils.isFastDoubleClick(getApplicationContext())) {
                    type = 3;
                    if (popWindow1 == null) {
                        initDialogHead();
                    }
                    popWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv4:
                if (!ButtonUtils.isFastDoubleClick(getApplicationContext())) {
                    type = 4;
                    if (popWindow1 == null) {
                        initDialogHead();
                    }
                    popWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_time:
                popWindowTime();
                break;
            case R.id.tv_fabu:
                // Checks run in a fixed order, and only the first empty item gets a toast; publish
                // runs only when every check passes. edContent2 is not checked, so the message may
                // be sent empty.
                if (shareBookThumbnail.equals("")) {
                    showToast("请上传书籍封面");
                } else if (shareBookBackcover.equals("")) {
                    showToast("请上传书籍封底");
                } else if (shareBookContentpage.equals("")) {
                    showToast("请上传书籍内容页");
                } else if (shareBookInfopage.equals("")) {
                    showToast("请上传书籍信息页");
                } else if (edName.getText().toString().equals("")) {
                    showToast("请输入书籍名称");
                } else if (edAuthor.getText().toString().equals("")) {
                    showToast("请输入书籍作者");
                } else if (edPress.getText().toString().equals("")) {
                    showToast("请输入书籍出版社");
                } else if (tvTime.getText().toString().equals("")) {
                    showToast("请选择书籍出版日期");
                } else if (edContent1.getText().toString().equals("")) {
                    showToast("请输入书籍内容");
                } else {
                    publish();
                }
                break;
              case R.id.tv_r:
                  if (!ButtonUtils.isFastDoubleClick(getApplicationContext())) {
                      // Opens the explanation screen with type 3 when the right-hand title text is
                      // tapped.
                      Intent intent = new Intent(activity, ExplainActivity.class);
                      intent.putExtra("type", 3);
                      startActivity(intent);
                  }
                  break;

            default:
                break;
        }
    }




    /**
     * Builds a date-only picker each time. It preselects the last chosen date, or 1 January 1990
     * if none was chosen, and allows dates from 1 January 1900 to today.
     */
    private void popWindowTime() {
        Calendar selectedDate = Calendar.getInstance();
        if (year == 0 && month == 0 && day == 0) {
            selectedDate.set(1990, 0, 1);
        } else {
            selectedDate.set(year, month, day);
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        // Today's upper bound comes from the same yyyy/MM/dd text, split on slashes into year,
        // month and day.
        String[] split = getTime(Calendar.getInstance().getTime()).split("/");
        // Calendar months are zero-based, the formatted text is one-based
        endDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        TimePickerView pickerView = new TimePickerView.Builder(BookRelease.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Example: picking 9 March 2005 gives "2005/03/09", which stores year 2005, month
                // 2 and day 9 and shows that text in tvTime.
                String s = getTime(date);
                String[] t = s.split("/");
                year = Integer.parseInt(t[0]);
                month = Integer.parseInt(t[1]) - 1;
                day = Integer.parseInt(t[2]);
                tvTime.setText(s);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setDate(selectedDate).setRangDate(startDate, endDate).build();
        pickerView.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Zero-padded year/month/day text; the picker and the range code both split it on "/", so
        // its format must stay in step with them.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        return df.format(date);
    }

    /**
     * Full-screen menu with three actions: camera, gallery, or cancel. The translucent background
     * together with outside-touchable lets a tap outside close it.
     */
    private void initDialogHead() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_head, null);
        popWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow1.setFocusable(true);
        popWindow1.setTouchable(true);
        popWindow1.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popWindow1.setOutsideTouchable(true);
        view.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The camera and gallery actions start their permission flow and then close the
                // menu; the chosen slot stays in type.
                initPic();
                popWindow1.dismiss();
            }
        });
        view.findViewById(R.id.tv_choose_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                initChoose();
                popWindow1.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popWindow1.dismiss();
            }
        });
    }

    /**
     * Registers the permission callback first and then requests CAMERA; nothing happens if
     * permission is refused.
     */
    private void initPic() {
        String[] per = {Manifest.permission.CAMERA};
        setRequestPer(new RequestPer() {
            @Override
            public void isPermission(Boolean connect) {
                if (connect) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // The photo target is a cache file named with the current time in
                        // milliseconds, so each shot gets a new name.
                        String imgCacheDir = getExternalCacheDir(activity);
                        String name = "" + System.currentTimeMillis();
                        tmpImage1 = imgCacheDir + File.separator + name + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;
                        //判断系统版本是否大于 7。0，兼容7.0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getApplicationContext(), activity.getPackageName() + ".FileProvider", new File(tmpImage1));
                        } else {
                            uri = Uri.fromFile(new File(tmpImage1));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, TAKE_PHOTO);

                    } else {
                        // Shown when external storage is not mounted; no camera intent is sent.
                        Toast.makeText(
                                getApplicationContext(), "SD卡不存在", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });
        RequestPermission(per);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE, then opens any app that can return an image; the result
     * comes back under GET_PHOTO.
     */
    private void initChoose() {
        String[] per = {Manifest.permission.READ_EXTERNAL_STORAGE};
        setRequestPer(new RequestPer() {
            @Override
            public void isPermission(Boolean connect) {
                if (connect) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, GET_PHOTO);
                    popWindow1.dismiss();
                }
            }
        });
        RequestPermission(per);
    }

    /**
     * Returns the path of the context's external cache directory, or null when the context has
     * none.
     */
    public String getExternalCacheDir(Context context) {
        String cacheDir = null;
        File file = context.getExternalCacheDir();
        if (file != null) {
            cacheDir = file.getPath();
        }
        return cacheDir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 3 is SuccessActivity returning OK after a publish; this screen then
            // passes OK back to its caller and closes.
            if (requestCode == 3) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == GET_PHOTO && data != null) {
                Uri uri = data.getData();
                // The gallery returns a content Uri, while the upload takes a file path, so Tools
                // turns the Uri into an absolute path first.
                tmpImage1 = Tools.getImageAbsolutePath(activity, uri);
                switch (type) {
                    case 1:
                        imagePath1 = tmpImage1;
                        upLoadImage(imagePath1);
                        break;
                    case 2:
                        imagePath2 = tmpImage1;
                        upLoadImage(imagePath2);
                        break;
                    case 3:
                        imagePath3 = tmpImage1;
                        upLoadImage(imagePath3);
                        break;
                    case 4:
                        imagePath4 = tmpImage1;
                        upLoadImage(imagePath4);
                        break;
                }
            }
            // Camera results use the path saved before launch, since with EXTRA_OUTPUT the image
            // is written to that file. The photo is passed through Tools.compressImage with a
            // cache destination and 100, and the returned path is what gets uploaded.
            if (requestCode == TAKE_PHOTO) {
                String imgCacheDir = getExternalCacheDir(getApplicationContext());
                String tmpImage = imgCacheDir + File.separator + ".jpg";
                tmpImage1 = Tools.compressImage(tmpImage1, tmpImage, 100);
                switch (type) {
                    case 1:
                        imagePath1 = tmpImage1;
                        upLoadImage(imagePath1);
                        break;
                    case 2:
                        imagePath2 = tmpImage1;
                        upLoadImage(imagePath2);
                        break;
                    case 3:
                        imagePath3 = tmpImage1;
                        upLoadImage(imagePath3);
                        break;
                    case 4:
                        imagePath4 = tmpImage1;
                        upLoadImage(imagePath4);
                        break;
                }
            }
        }
    }

    /**
     * Sends the four image URLs, the text fields and the date text exactly as shown, along with
     * the login token and the "id" extra from the launching Intent.
     */
    private void publish() {
        showProgressDialog("加载中······");
        Map<String, String> params = new HashMap<>();
        params.put("token", Tools.getToken(activity));
        params.put("id", getIntent().getStringExtra("id"));
        params.put("shareBookThumbnail", shareBookThumbnail);
        params.put("shareBookBackcover", shareBookBackcover);
        params.put("shareBookContentpage", shareBookContentpage);
        params.put("shareBookInfopage", shareBookInfopage);
        params.put("shareBookName", edName.getText().toString());
        params.put("shareBookAuthor", edAuthor.getText().toString());
        params.put("shareBookPress", edPress.getText().toString());
        params.put("shareBookDate", tvTime.getText().toString());
        params.put("shareBookDescribe", edContent1.getText().toString());
        params.put("shareBookMessage", edContent2.getText().toString());
        MyHttpUtils.post(activity, "/app/bookShare/publish", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                // On failure, shows the callback's message and hides the progress dialog; the form
                // stays as it was, so publishing can be retried.
                showToast(e);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                // On success, opens SuccessActivity under request code 3 so that its OK result
                // closes this screen as well.
                showToast("发布成功");
                Intent intent = new Intent(activity, SuccessActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("scanType", "");
                startActivityForResult(intent, 3);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uploads one local file; the progress dialog is hidden in onFinish and also in onFailure.
     */
    private void upLoadImage(String filePath) {
        showProgressDialog("正在上传······");
        MyHttpUtils.RequestImg("/file/upload", filePath, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                showToast("系统维护中");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                // Expects a JSON body whose "data" string is the stored image URL; if that key is
                // missing, getString throws JSONException and no slot is updated.
                JSONObject jsonObject = new JSONObject(result);
                String url = jsonObject.getString("data");
                // The slot comes from type as it stands when the response arrives, and the URL
                // both fills that slot's publish field and is loaded into its ImageView, with
                // chuanpic shown if loading fails.
                switch (type) {
                    case 1:
                        shareBookThumbnail = url;
                        Glide.with(activity).load(url).error(R.mipmap.chuanpic).into(iv1);
                        break;
                    case 2:
                        shareBookBackcover = url;
                        Glide.with(activity).load(url).error(R.mipmap.chuanpic).into(iv2);
                        break;
                    case 3:
                        shareBookContentpage = url;
                        Glide.with(activity).load(url).error(R.mipmap.chuanpic).into(iv3);
                        break;
                    case 4:
                        shareBookInfopage = url;
                        Glide.with(activity).load(url).error(R.mipmap.chuanpic).into(iv4);
                        break;
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });

    }
}
