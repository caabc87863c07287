/*
 * Drives the feedback screen under Robolectric against the test server, as a signed-in user whose
 * storage and camera permissions are granted and whose external storage is mounted. Photos are
 * added by tapping the grid's footer, picking an option in the popup and answering the intent the
 * screen started with receiveResult, as the gallery or camera would. Each test then fills the
 * form, submits and checks the photo counter, the toasts and the rows the server received under
 * "feedback". openScreen runs before each test, so every test starts on a new screen with no
 * photos.
 */
package com.alvatix.yaerread;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.activity.mine.FeedBackActivity;
import com.alvatix.yaerread.adapter.FeedBackPhotoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackTest extends AppTestCase {
    private FeedBackActivity screen;

    @Before
    public void openScreen() throws Exception {
        signIn("13900000001");
        // Granted before the screen is built, so any permission check it runs on the way to the
        // gallery or camera already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @Test
    public void feedbackUploadsEachPhotoThenPostsOnceWithTheirUrls() throws Exception {
        // One photo from each source, which the counter then reports as 2 of the 9 allowed.
        addFromGallery();
        addFromCamera();
        assertTrue(texts(screen).contains("2/9"));
        ((EditText) screen.findViewById(R.id.et_feed_back)).setText("书柜门不好关");
        Intent next = submitAndAwaitSuccess();

        // Both photos go into a single feedback row rather than one row per photo.
        assertEquals(1, server.posted("feedback").size());
        Map<String, Object> row = server.posted("feedback").get(0);
        // Type 1 is the tab the screen opens on; type and content are joined with a space so one
        // assertion checks both.
        assertEquals("1 书柜门不好关", row.get("type") + " " + row.get("content"));
        String files = server.baseUrl() + "/files/";
        // img must hold exactly two entries, each under the server's /files/ path, joined by one
        // comma; a third photo or an empty entry fails the match, and the actual value is the
        // failure message.
        assertTrue(row.get("img").toString(), row.get("img").toString().matches(files + "[^,]+," + files + "[^,]+"));
        // The success screen is built from the very intent the feedback screen started, so it also
        // checks what that intent carries.
        assertTrue(texts(Robolectric.buildActivity(SuccessActivity.class, next).setup().get()).contains("提交成功"));
    }

    @Test
    public void damageReportDropsTheOtherTabsPhotosAndNeedsBookAndReason() throws Exception {
        // With nothing filled in, the first check is for the feedback text.
        tap(R.id.btn_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        addFromGallery();
        // Switching to the second tab drops the photo added on the first, so the counter goes back
        // to 0/9.
        tap(R.id.tv_2);
        assertTrue(texts(screen).contains("0/9"));
        tap(R.id.btn_submit);
        // Checks come in order: book name first, then reason, each blocking the post.
        assertEquals("请输入报损书名", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_book_name)).setText("三字经");
        tap(R.id.btn_submit);
        assertEquals("请输入报损原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.posted("feedback").size());

        ((EditText) screen.findViewById(R.id.et_res)).setText("封面撕破了");
        submitAndAwaitSuccess();
        assertEquals(1, server.posted("feedback").size());
        Map<String, Object> row = server.posted("feedback").get(0);
        // Type 2 with an empty img: the gallery photo from the other tab is not sent, which is why
        // the joined string ends in a space.
        assertEquals("2 三字经 封面撕破了 ", row.get("type") + " " + row.get("bookName") + " " + row.get("content") + " " + row.get("img"));
    }

    @Test
    public void atMostNinePhotosAndDeletingOneFreesASlot() throws Exception {
        for (int i = 0; i < 9; i++) {
            addFromGallery();
        }
        assertTrue(texts(screen).contains("9/9"));
        // With 9 photos the footer refuses with a toast instead of opening the picker.
        footer().performClick();
        assertEquals("只能上传9张图片哦~", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = screen.findViewById(R.id.rv);
        rv.scrollToPosition(0);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so the
        // grid is scrolled to the top and given time to lay out first.
        pause();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertTrue(texts(screen).contains("8/9"));
        // Deleting one photo frees exactly one slot, and the counter returns to 9/9 after a new
        // add.
        addFromGallery();
        assertTrue(texts(screen).contains("9/9"));
    }

    /**
     * Polls with peek, which leaves the started intent queued, then takes it with
     * getNextStartedActivity, which removes it, and hands it back so a caller can build the next
     * screen from it.
     */
    private Intent submitAndAwaitSuccess() throws Exception {
        tap(R.id.btn_submit);
        waitFor("the success screen", () -> {
            pause();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    /** ButterKnife takes the next click once the main thread has run. */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        // Idles the main looper after each click so that the next tap is accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-picture cell at the end of the grid. */
    private View footer() {
        // Relies on the grid's adapter being a FeedBackPhotoAdapter, whose footer is the cell that
        // opens the picker.
        return ((FeedBackPhotoAdapter) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter()).getFooterView();
    }

    /**
     * Taps the footer, asserts its popup is showing and taps the given option; it returns the
     * intent that the option started, or null if none was started.
     */
    private Intent choose(int option) {
        footer().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Answers the gallery request as a file manager would: with the file of the picked photo. */
    private void addFromGallery() throws Exception {
        Intent request = choose(R.id.tv_choose_pic);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // A temp file in the app's cache is filled with a JPEG and its file Uri is returned as the
        // picked item.
        Uri photo = jpeg(Uri.fromFile(File.createTempFile("picked", ".jpg", screen.getCacheDir())));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Answers the camera request as a camera app would: writes the photo through the Uri it was handed. */
    private void addFromCamera() throws Exception {
        Intent request = choose(R.id.tv_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The camera answer carries no data: the photo is written to the EXTRA_OUTPUT Uri taken
        // from the request, and the screen is expected to read it from there.
        jpeg((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
    }
}
