/*
 * Each test signs in and sets a nickname through the backend, then opens one circle screen
 * directly and drives it with taps, scrolls and pull-to-refresh. Because replies arrive through
 * the main looper, the tests wait with waitFor before checking. They then check visible texts,
 * toasts and started intents, and read the backend's state back through post. Helpers find the
 * seeded post's id, open its detail screen, and answer the gallery and camera intents of the
 * release screen with real JPEG files.
 */
package com.alvatix.yaerread;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.DetailCircleActivity;
import com.alvatix.yaerread.activity.fun.MineCircleActivity;
import com.alvatix.yaerread.activity.fun.ReleaseCircleActivity;
import com.alvatix.yaerread.activity.fun.ReleasedActivity;
import com.alvatix.yaerread.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle (forum) screens, each opened directly: nothing in this version of the app opens them. */
public class CircleTest extends AppTestCase {
    private String token;

    @Before
    public void signInAsANamedParent() throws Exception {
        token = signIn("13900000001");
        // The detail tests expect this nickname to appear in the likes tab and under a newly sent
        // comment.
        post("/app/user/modifyInfo", "token", token, "userNickname", "豆豆妈妈");
    }

    @Test
    public void feedLikesAndOpensTheCircleScreens() throws Exception {
        MineCircleActivity feed = Robolectric.buildActivity(MineCircleActivity.class).setup().get();
        RecyclerView rv = feed.findViewById(R.id.rv);
        // The seeded post exists before any test adds posts, so it is the feed's only row here.
        waitFor("the seeded post", () -> texts(feed).contains("欢迎来到圈子！晒晒孩子最近在读的书吧。"));
        // One child in the grid means the seeded post carries exactly one picture.
        ViewGroup grid = rv.getChildAt(0).findViewById(R.id.nineGrid);
        assertEquals(1, grid.getChildCount());
        // The picture has loaded only once Glide has set its own drawable type on the first grid
        // cell.
        waitFor("its picture", () -> ((ImageView) grid.getChildAt(0)).getDrawable() instanceof GlideDrawable);
        assertTrue(texts(feed).containsAll(Arrays.asList("图书馆小编", "0 点赞", "1 评论")));

        // The same control toggles. The first tap takes the count from 0 to 1, and the second
        // takes it back to 0 with a different toast.
        rv.getChildAt(0).findViewById(R.id.ll_dianzan).performClick();
        waitFor("the like counted", () -> texts(feed).contains("1 点赞"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(0).findViewById(R.id.ll_dianzan).performClick();
        waitFor("the like taken back", () -> texts(feed).contains("0 点赞"));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());

        rv.getChildAt(0).findViewById(R.id.ll_detail).performClick();
        // getNextStartedActivity consumes intents in order, so each later call sees the next
        // screen started.
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(DetailCircleActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra must match row 0 of the backend's list, which is the seeded post shown at
        // the feed's top.
        assertEquals(firstPostId(), detail.getStringExtra("id"));
        feed.findViewById(R.id.iv_send).performClick();
        assertEquals(ReleaseCircleActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        // Lets the tap on tv_r count as a new click rather than a repeat of the tap on iv_send.
        pause();
        feed.findViewById(R.id.tv_r).performClick();
        assertEquals(ReleasedActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedPagesByTenAndRefreshes() throws Exception {
        // Ten own posts plus the seeded one make eleven. That fills page 1 with ten rows and
        // leaves one row for page 2.
        for (int i = 1; i <= 10; i++) {
            post("/app/forum/add", "token", token, "content", "帖子" + i);
        }
        MineCircleActivity feed = Robolectric.buildActivity(MineCircleActivity.class).setup().get();
        RecyclerView rv = feed.findViewById(R.id.rv);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, 100000);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 11);
        rv.scrollBy(0, 100000);
        // Page 2 returned fewer than ten rows, so a further scroll must not bring up the loading
        // dialog again.
        assertFalse("no third page asked for", ShadowDialog.getLatestDialog().isShowing());

        rv.scrollBy(0, -100000);
        post("/app/forum/add", "token", token, "content", "刚发的");
        pullToRefresh(feed.findViewById(R.id.srl));
        waitFor("the new post on top", () -> texts(feed).contains("刚发的"));
        // The refresh reloads page 1 instead of appending. Twelve posts now exist, yet the list
        // holds ten with the newest on top.
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void postsTextWithAGalleryAndACameraPhoto() throws Exception {
        ReleaseCircleActivity release = Robolectric.buildActivity(ReleaseCircleActivity.class).setup().get();
        pickFromGallery(release);
        takePhoto(release);
        // One gallery pick and one camera photo make two tiles, shown against the limit of nine.
        assertTrue(texts(release).contains("2/9"));
        ((EditText) release.findViewById(R.id.et_circle_content)).setText("今天读了两本绘本");
        release.findViewById(R.id.btn_submit).performClick();
        waitFor("the post sent", release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Reads the new post back from the backend; row 0 of the user's own list is the newest.
        JSONObject mine = post("/app/forum/myList", "token", token, "pageNo", "1", "pageSize", "10").getJSONArray("rows").getJSONObject(0);
        assertEquals("今天读了两本绘本", mine.getString("content"));
        String[] urls = mine.getString("img").split(",");
        assertEquals(2, urls.length);
        // Both pictures were uploaded before the post was sent, so the img field holds two
        // comma-joined URLs under the backend's /files/ path.
        assertTrue(urls[0].startsWith(server.baseUrl() + "/files/") && urls[1].startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void releaseRefusesEmptyTextAndATenthPhoto() throws Exception {
        ReleaseCircleActivity release = Robolectric.buildActivity(ReleaseCircleActivity.class).setup().get();
        // Empty text is refused on the device with a toast, before any request.
        release.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_circle_content)).setText("   ");
        // Whitespace-only text gets past the device's check and is refused by the backend. That is
        // why the test waits for a second toast. The pause keeps this tap from counting as a
        // repeat.
        pause();
        release.findViewById(R.id.btn_submit).performClick();
        waitFor("the server's refusal", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());

        // Nine picks fill the limit, so a tenth tap on the add tile must toast and start no
        // chooser.
        for (int i = 0; i < 9; i++) {
            pickFromGallery(release);
        }
        assertTrue(texts(release).contains("9/9"));
        footer(release).performClick();
        assertEquals("只能上传9张图片哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(release).getNextStartedActivity());
        // A total of zero shows that neither refused submit reached the backend as a post.
        assertEquals(0, post("/app/forum/myList", "token", token, "pageNo", "1", "pageSize", "10").getInt("total"));
    }

    @Test
    public void myPostsListsOnlyMineAndDeletes() throws Exception {
        // Two posts make two rows, newest first, so row 0 is the second post and deleting it
        // removes that text.
        post("/app/forum/add", "token", token, "content", "第一帖");
        post("/app/forum/add", "token", token, "content", "第二帖");
        ReleasedActivity released = Robolectric.buildActivity(ReleasedActivity.class).setup().get();
        RecyclerView rv = released.findViewById(R.id.rv);
        waitFor("my posts", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(released).containsAll(Arrays.asList("我发布的", "删除", "第二帖", "第一帖")));
        // The seeded post has another author and must not appear among the user's own posts.
        assertFalse(texts(released).contains("图书馆小编"));

        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor("the row removed", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(released).contains("第二帖"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        // The seeded id is read before posting, because row 0 of the list becomes the newest own
        // post afterward.
        String seeded = firstPostId();
        // Eleven own posts give the user's list ten rows, then eleven. The seeded post's comment
        // count reaches 12: its original comment plus eleven new ones.
        for (int i = 1; i <= 11; i++) {
            post("/app/forum/add", "token", token, "content", "帖子" + i);
            post("/app/forumComment/add", "token", token, "forumId", seeded, "comment", "评论" + i);
        }
        ReleasedActivity released = Robolectric.buildActivity(ReleasedActivity.class).setup().get();
        RecyclerView mine = released.findViewById(R.id.rv);
        waitFor("page 1 of my posts", () -> mine.getAdapter().getItemCount() == 10);
        loadMoreFailsThenComes(mine, 11);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCircleActivity.class).putExtra("id", seeded);
        DetailCircleActivity detail = Robolectric.buildActivity(DetailCircleActivity.class, intent).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rv);
        waitFor("page 1 of the comments", () -> texts(detail).contains("评论 12"));
        // Twelve comments at ten per page leave two for the second page, so the adapter must grow
        // by exactly two.
        loadMoreFailsThenComes(comments, comments.getAdapter().getItemCount() + 2);
    }

    @Test
    public void detailShowsThePostWithItsCommentsAndLikes() throws Exception {
        // The like is added through the backend first, so the detail shows one like and the likes
        // tab lists this user's nickname.
        post("/app/forumLike/add", "token", token, "forumId", firstPostId());
        DetailCircleActivity detail = openDetail();
        RecyclerView rv = detail.findViewById(R.id.rv);
        assertTrue(texts(detail).containsAll(Arrays.asList("图书馆小编", "欢迎来到圈子！晒晒孩子最近在读的书吧。",
                "评论 1", "点赞 1", "先推荐一本：《好饿的毛毛虫》。")));
        // The header row carries the post's picture grid with the single seeded picture.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.nineGrid)).getChildCount());

        // Row 0 is the header holding both tabs. Switching tabs replaces the rows below: the likes
        // tab shows the liker, the comments tab the seeded comment.
        rv.getChildAt(0).findViewById(R.id.rl_dz).performClick();
        waitFor("the likes tab", () -> texts(detail).contains("豆豆妈妈"));
        assertFalse(texts(detail).contains("先推荐一本：《好饿的毛毛虫》。"));
        rv.getChildAt(0).findViewById(R.id.rl_pl).performClick();
        waitFor("the comments tab", () -> texts(detail).contains("先推荐一本：《好饿的毛毛虫》。"));
        assertFalse(texts(detail).contains("豆豆妈妈"));
    }

    @Test
    public void detailLikesACommentAndRefusesEmptyOrEmojiComments() throws Exception {
        DetailCircleActivity detail = openDetail();
        RecyclerView rv = detail.findViewById(R.id.rv);
        // Row 1 is the first comment; its like control toggles the count from 0 to 1 and back.
        rv.getChildAt(1).findViewById(R.id.ll_dz).performClick();
        waitFor("the comment liked", () -> "1".equals(likeNum(rv)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(1).findViewById(R.id.ll_dz).performClick();
        waitFor("the like taken back", () -> "0".equals(likeNum(rv)));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.et_comment);
        View send = popup.getContentView().findViewById(R.id.tv_send_comment);
        send.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The escape is a surrogate pair, a character outside the Basic Multilingual Plane. Such
        // text is refused, and the popup stays open.
        input.setText("好书\uD83D\uDE00");
        send.performClick();
        assertEquals("输入的评论内容有误", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        input.setText("我们也在读");
        send.performClick();
        // A valid comment closes the popup at once, before the backend's reply adds the new row.
        assertFalse(popup.isShowing());
        waitFor("the new comment", () -> texts(detail).contains("我们也在读"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment count rises from 1 to 2, and the new comment shows the nickname set in
        // @Before.
        assertTrue(texts(detail).containsAll(Arrays.asList("评论 2", "豆豆妈妈")));
    }

    /**
     * Waits for both the post text and the seeded comment, so rows 0 and 1 exist for the callers'
     * taps.
     */
    private DetailCircleActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCircleActivity.class).putExtra("id", firstPostId());
        DetailCircleActivity detail = Robolectric.buildActivity(DetailCircleActivity.class, intent).setup().get();
        waitFor("the post and its comments", () -> texts(detail).contains("欢迎来到圈子！晒晒孩子最近在读的书吧。")
                && texts(detail).contains("先推荐一本：《好饿的毛毛虫》。"));
        return detail;
    }

    /**
     * Reads the like count of row 1, the first comment.
     */
    private static String likeNum(RecyclerView rv) {
        return ((TextView) rv.getChildAt(1).findViewById(R.id.tv_like_num)).getText().toString();
    }

    /**
     * Takes row 0 of page 1 of the full list. Before a test adds posts, this is the seeded post.
     */
    private String firstPostId() throws Exception {
        return post("/app/forum/list", "token", token, "pageNo", "1", "pageSize", "10").getJSONArray("rows").getJSONObject(0).getString("id");
    }

    /**
     * The add-photo tile is the adapter's footer view, so every pick starts with a tap on it.
     */
    private View footer(ReleaseCircleActivity release) {
        RecyclerView rv = release.findViewById(R.id.rv);
        return ((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getFooterView();
    }

    /** Taps the add tile, chooses the album and answers as a gallery app would, with a JPEG file. */
    private void pickFromGallery(ReleaseCircleActivity release) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        footer(release).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_pic).performClick();
        Intent request = shadowOf(release).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Uptime plus nanoTime gives each pick its own file, so nine picks in one test don't
        // overwrite one another.
        Uri picture = jpeg(Uri.fromFile(new File(release.getCacheDir(), SystemClock.uptimeMillis() + "-" + System.nanoTime() + ".jpg")));
        // Delivers the reply as the app's activity result; the idle then runs what that result
        // posts to the main looper.
        shadowOf(release).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    /** Taps the add tile, chooses the camera and answers as a camera app would: a JPEG in the file the app's provider serves at the given Uri. */
    private void takePhoto(ReleaseCircleActivity release) throws Exception {
        // The camera path needs mounted external storage and the camera permission before the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        footer(release).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        Intent request = shadowOf(release).getNextStartedActivity();
        // The app must hand the camera an output Uri; the JPEG is written through that Uri.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The query must report a size equal to this file's length. That shows the app's provider
        // maps the Uri to this file in the external cache directory.
        File photo = new File(release.getExternalCacheDir(), output.getLastPathSegment());
        jpeg(output);
        try (Cursor served = release.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals(photo.length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
        // A camera app answers with no data intent here, so the app has to use the output Uri it
        // handed out.
        shadowOf(release).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * Runs the main looper's pending tasks once, unlike waitFor, which repeats until its condition
     * holds.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
