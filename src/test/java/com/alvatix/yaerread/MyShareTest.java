/*
 * Robolectric tests of MineShareActivity, which lists the signed-in user's shares by status tab,
 * and of its MineShareDetail page. Shares are created and moved between states through
 * ShareTestCase helpers and the test server before the screen opens. The tests then check paging,
 * the rows each tab shows, and recalling a share.
 */
package com.alvatix.yaerread;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvatix.yaerread.activity.mine.MineShareActivity;
import com.alvatix.yaerread.activity.mine.MineShareDetail;
import com.alvatix.yaerread.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyShareTest extends ShareTestCase {
    /**
     * Set by openMyShares and read by showTab, openDetail and the tests, so openMyShares has to
     * run first.
     */
    MineShareActivity mine;
    RecyclerView list;

    /** 我的 tab → 我的共享, waiting for the first tab (审核中) to show the named book. */
    private void openMyShares(final String book) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.lay4));
        RecyclerView grid = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentByTag(MineFragment.class.getCanonicalName()).getView().findViewById(R.id.rv);
        // Grid child 4 is the fifth cell, 我的共享, in the order MineTabTest expects.
        tap(grid.getChildAt(4));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started first, so intents are popped until the
        // MineShareActivity one; if none matches, the null intent throws NullPointerException.
        while (!open.getComponent().getClassName().equals(MineShareActivity.class.getName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        mine = Robolectric.buildActivity(MineShareActivity.class, open).setup().get();
        list = (RecyclerView) mine.findViewById(R.id.rv);
        waitFor("my shares", () -> texts(mine).contains(book));
    }

    /** Taps a status tab and waits for its list (the progress dialog closes on the reply). */
    private void showTab(int tab) throws Exception {
        tap(mine.findViewById(tab));
        waitFor("the tab's list", () -> !ShadowDialog.getLatestDialog().isShowing());
        pause();
    }

    private MineShareDetail openDetail(String book) throws Exception {
        tap(row(list, book));
        // The detail screen is built from the intent that tapping the row started.
        final MineShareDetail detail = Robolectric.buildActivity(MineShareDetail.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor("the detail", () -> texts(detail).contains(book));
        return detail;
    }

    @Test
    public void pagesMyPendingSharesAndRecallsOne() throws Exception {
        String me = signIn("13800000001");
        // Twelve pending shares against a page of ten: the first load holds 10 rows, and scrolling
        // to row 9, the last one loaded, fetches page two with the remaining 2, for 12.
        for (int i = 1; i <= 12; i++) {
            publish(me, "书" + i);
        }
        openMyShares("书12");
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        pause();
        final MineShareDetail detail = openDetail("书12");
        assertTrue(texts(detail).contains("审核中"));
        // A recall must close the detail screen, toast 撤回成功, and move the share to tab tv5 with
        // the state 已撤回.
        tap(detail.findViewById(R.id.btn_recall));
        waitFor("the recall", detail::isFinishing);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        showTab(R.id.tv5);
        assertEquals("已撤回", state(list, "书12"));
    }

    @Test
    public void eachStatusTabShowsItsShares() throws Exception {
        // me signs in second and is the user whose shares the screen then lists; other exists only
        // to claim a book.
        String other = signIn("13800000002");
        String me = signIn("13800000001");
        publish(me, "待审");
        publish(me, "被拒");
        // Going by the states the tabs report below, a non-empty reason rejects a share and an
        // empty one approves it.
        server.reviewShare("被拒", "图片不清晰");
        publish(me, "上架");
        publish(me, "被领");
        server.reviewShare("上架", "");
        server.reviewShare("被领", "");
        claim(other, "被领");
        openMyShares("待审");
        // The first tab holds only the unreviewed share.
        assertEquals(1, list.getAdapter().getItemCount());

        showTab(R.id.tv2);
        assertEquals("审核未通过", state(list, "被拒"));
        assertTrue(texts(mine).contains("失败原因：图片不清晰"));
        showTab(R.id.tv3);
        // The approved-then-claimed book has left tv3, so only 上架 remains there.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("共享中", state(list, "上架"));
        showTab(R.id.tv4);
        assertEquals("已认领", state(list, "被领"));
        String time = ((TextView) row(list, "被领").findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time.startsWith("认领时间："));
        MineShareDetail detail = openDetail("被领");
        // Once another user has claimed a share, its detail page offers no recall.
        assertFalse("no recall once claimed", texts(detail).contains("撤回共享"));
    }
}
