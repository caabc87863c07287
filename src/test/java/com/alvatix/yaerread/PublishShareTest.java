/*
 * Drives the whole publish flow on BookRelease: open it from the share tab, read the rules page,
 * then tap 发布 after each step. Validation must name the next missing item in a fixed order: four
 * photos (cover, back, content page, info page), then name, author, press, date and description.
 * Photos come from faked gallery or camera results fed back through the activity shadow, and a
 * tile counts as done once Glide has put a GlideDrawable on it. At the end the stored share is
 * read back from the server to check the name, the date format and the thumbnail URL.
 */
package com.alvatix.yaerread;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.activity.mine.ExplainActivity;
import com.alvatix.yaerread.activity.share.BookRelease;
import com.alvatix.yaerread.fragment.ShareFragment;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishShareTest extends ShareTestCase {
    /**
     * Set once the form opens in the test; every helper below reads it.
     */
    BookRelease screen;

    /** Taps 发布 and returns the toast it shows. */
    private String publishTap() {
        // Resetting first means a tap that shows no toast returns null instead of an earlier
        // toast's text.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.tv_fabu));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the photo popup of a tile and picks one of its two sources; returns the request made. */
    private Intent choose(int tile, int source) {
        tap(screen.findViewById(tile));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source));
        // Pops the request that the popup choice made; receiveResult later matches this same
        // intent to route the answer back.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private void shown(final int tile) throws Exception {
        // A GlideDrawable on the tile shows that the photo was loaded through Glide after the
        // result was handled.
        waitFor("the uploaded photo", () -> ((ImageView) screen.findViewById(tile)).getDrawable() instanceof GlideDrawable);
    }

    /** The gallery answers with a file:// Uri of a JPEG. */
    private void fromGallery(int tile) throws Exception {
        Intent request = choose(tile, R.id.tv_choose_pic);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Each tile gets its own file in the cache dir, named after the tile id; the Uri that jpeg
        // returns becomes the result's data.
        Uri photo = jpeg(Uri.fromFile(new File(screen.getCacheDir(), tile + ".jpg")));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        shown(tile);
    }

    /** The camera writes a JPEG through the Uri the screen handed it. */
    private void fromCamera(int tile) throws Exception {
        Intent request = choose(tile, R.id.tv_photo);
        // For the camera, the JPEG is written at the EXTRA_OUTPUT Uri the screen put into its own
        // request, and the result intent is null, so the screen has to find the photo through that
        // Uri.
        jpeg((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        shown(tile);
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void publishesABookFromTheShareTab() throws Exception {
        String token = signIn("13800000001");
        // Camera and storage permissions plus mounted external storage are set before the screen
        // starts, since both photo sources need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.lay3));
        tap(main.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getCanonicalName()).getView().findViewById(R.id.tv_r));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Intents are popped until the BookRelease one, in case the tab started others first.
        while (!open.getComponent().getClassName().equals(BookRelease.class.getName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("", open.getStringExtra("id"));
        screen = Robolectric.buildActivity(BookRelease.class, open).setup().get();

        tap(screen.findViewById(R.id.tv_r));
        Intent explain = shadowOf(screen).getNextStartedActivity();
        // The rules link opens ExplainActivity with type 3, and the same value reaches the loaded
        // page as type=3 in its query.
        assertEquals(3, explain.getIntExtra("type", 0));
        ExplainActivity rules = Robolectric.buildActivity(ExplainActivity.class, explain).setup().get();
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/web/page/explain.html?type=3"));

        assertEquals("请上传书籍封面", publishTap());
        fromGallery(R.id.iv1);
        assertEquals("请上传书籍封底", publishTap());
        fromCamera(R.id.iv2);
        assertEquals("请上传书籍内容页", publishTap());
        fromGallery(R.id.iv3);
        assertEquals("请上传书籍信息页", publishTap());
        fromCamera(R.id.iv4);
        assertEquals("请输入书籍名称", publishTap());
        type(R.id.ed_name, "小猪佩奇");
        assertEquals("请输入书籍作者", publishTap());
        type(R.id.ed_author, "英国快乐瓜");
        assertEquals("请输入书籍出版社", publishTap());
        type(R.id.ed_press, "中国少年儿童出版社");
        assertEquals("请选择书籍出版日期", publishTap());
        tap(screen.findViewById(R.id.tv_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker opens at 1990.
        assertEquals(1990, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so month 5 is June, which gives the 06 in the label.
        picker.updateDate(2015, 5, 1);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2015/06/01", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("请输入书籍内容", publishTap());
        type(R.id.ed_content1, "佩奇一家的日常。");

        // This tap's immediate toast is ignored; success is known only once the 发布成功 toast from
        // the server reply appears.
        publishTap();
        waitFor("the published reply", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent success = shadowOf(screen).getNextStartedActivity();
        // The success screen is opened with type 4 and must show the publish-specific wording.
        assertEquals(4, success.getIntExtra("type", 0));
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, success).setup().get();
        assertTrue(texts(done).contains("书籍信息提交成功"));
        assertTrue(texts(done).contains("我们会尽快审核，请耐心等待"));

        // Reads the first row on page one of the user's shareStaus 2 list, then fetches that share
        // by id.
        JSONObject row = post("/app/bookShare/myList", "token", token, "shareStaus", "2", "pageNo", "1", "pageSize", "10")
                .getJSONArray("rows").getJSONObject(0);
        JSONObject stored = post("/app/bookShare/get", "token", token, "id", row.getString("id")).getJSONObject("data");
        assertEquals("小猪佩奇", stored.getString("bookName"));
        // The label 2015/06/01 must be stored with dashes, as 2015-06-01.
        assertEquals("2015-06-01", stored.getString("bookDate"));
        // The thumbnail URL points under the test server's /files/ path, so the photos were
        // uploaded there.
        assertTrue(stored.getString("bookThumbnail").startsWith(server.baseUrl() + "/files/"));
    }
}
