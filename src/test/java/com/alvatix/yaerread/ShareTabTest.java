/*
 * Tests MainActivity's book-sharing tab: claiming another user's share through a confirm dialog,
 * how the user's own shares show without asking anything, a claim lost to another account, and
 * paging with pull-to-refresh. Shares are set up on the server through ShareTestCase helpers
 * before the tab opens. Every test opens the tab through openShareTab, which fills main and grid
 * for the row and state lookups.
 */
package com.alvatix.yaerread;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvatix.yaerread.fragment.ShareFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTabTest extends ShareTestCase {
    /**
     * Set by openShareTab, so each test must call it before using these fields.
     */
    MainActivity main;
    RecyclerView grid;

    /** Opens MainActivity's third tab and waits for its grid to show the named book. */
    private void openShareTab(final String book) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.lay3));
        // The lookup depends on the fragment being added with its canonical class name as tag;
        // otherwise findFragmentByTag gives null.
        grid = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentByTag(ShareFragment.class.getCanonicalName()).getView().findViewById(R.id.rv);
        waitFor("the shared books", () -> texts(main).contains(book));
    }

    @Test
    public void claimsABookFromTheShareTab() throws Exception {
        signIn("13800000001");
        openShareTab("不一样的卡梅拉");
        assertEquals("立即认领", state(grid, "不一样的卡梅拉"));

        tap(row(grid, "不一样的卡梅拉"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定认领《不一样的卡梅拉》吗？", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
        tap(ask.findViewById(R.id.tv_dialog_sure));
        waitFor("the reloaded grid", () -> texts(main).contains("已认领"));
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已认领", state(grid, "不一样的卡梅拉"));
    }

    @Test
    public void offersOnlyOthersOpenBooksAndReportsALostRace() throws Exception {
        String other = signIn("13800000002");
        String me = signIn("13800000001");
        publish(me, "我的书");
        publish(me, "我的上架书");
        // Only the second share passes review, so the first stays 审核中 and the second becomes 共享中.
        server.reviewShare("我的上架书", "");
        openShareTab("我的上架书");
        assertEquals("审核中", state(grid, "我的书"));
        assertEquals("共享中", state(grid, "我的上架书"));
        // Keeping the last dialog lets the assertion below prove that tapping the user's own rows
        // opened none.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(row(grid, "我的书"));
        tap(row(grid, "我的上架书"));
        assertSame("own books ask nothing", last, ShadowDialog.getLatestDialog());

        tap(row(grid, "不一样的卡梅拉"));
        // Cancelling claims nothing, so the other account can still claim the book with code 0.
        // That account then holds it, and the later confirm here gets the refusal toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel));
        assertEquals("取消 left it open", 0, claim(other, "不一样的卡梅拉").getInt("code"));

        tap(row(grid, "不一样的卡梅拉"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        waitFor("the refusal", () -> "该书已被认领".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagesByTwentySevenAndRefreshesFromTheTop() throws Exception {
        String other = signIn("13800000002");
        // The 27 new shares plus the seeded 不一样的卡梅拉 make 28: one more than a first page of 27.
        for (int i = 1; i <= 27; i++) {
            publish(other, "书" + i);
        }
        signIn("13800000001");
        openShareTab("书27");
        assertEquals(27, grid.getAdapter().getItemCount());
        grid.scrollToPosition(26);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 28);
        // Row 28, on the second page, is the seeded book.
        grid.scrollToPosition(27);
        pause();
        assertTrue(texts(main).contains("不一样的卡梅拉"));

        publish(other, "新书");
        // After 新书 is added there are 29 shares. Refreshing from the top reloads only the first
        // page of 27, now including 新书, and this replaces the 28 rows.
        grid.scrollToPosition(0);
        pause();
        pullDown((SwipeRefreshLayout) grid.getParent());
        waitFor("the first page again", () -> grid.getAdapter().getItemCount() == 27 && texts(main).contains("新书"));
    }
}
