/*
 * Robolectric tests of the mine tab inside MainActivity: the header that the server fills, the
 * grid and rows that start other screens, the invitation popup's share choices, and the wish-list
 * form. Each test signs a user in first and then clicks views directly. openMineTab is the shared
 * way in: it opens the tab, drains the main looper and waits for the grid's five items before a
 * test reads the fragment's views. Server state is changed through post and the server helper
 * between refreshes, and assertions compare the UI with values read back from that server.
 */
package com.alvatix.yaerread;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.MineWashListActivity;
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.fragment.MineFragment;
import com.alvatix.yaerread.utils.MySharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTestCase {

    @Test
    public void showsNicknameAndVipExpiryFromTheServer() throws Exception {
        String token = signInVerified("13900000001", "1", "乐乐", "A001");
        // A stale nickname goes into preferences before the activity starts, so the wait for the
        // 未填写 placeholder below shows that the header comes from the server reply, not from this
        // cached value.
        MySharedPreference.save("userNickname", "旧昵称", RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = openMineTab(main.get());
        final TextView name = mine.findViewById(R.id.tv_name);
        final TextView expiry = mine.findViewById(R.id.tv_expire_time);
        ImageView king = mine.findViewById(R.id.iv_king);
        waitFor("the empty nickname", () -> name.getText().toString().equals("未填写"));
        // Before any VIP purchase the crown is INVISIBLE, which keeps its layout space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, king.getVisibility());

        // Renames the user and buys VIP plan id 2, then marks that order paid so that getInfo
        // returns a userVipEndDate to compare against.
        post("/app/user/modifyInfo", "token", token, "userNickname", "乐乐妈妈");
        JSONObject order = post("/app/sysUserVip/add", "token", token, "id", "2", "payType", "1");
        server.markOrderPaid(order.getJSONObject("data").getString("orderNo"));
        long end = post("/app/user/getInfo", "token", token).getJSONObject("data").getLong("userVipEndDate");
        // The test relies on this pause/resume cycle to make the tab show the profile again; the
        // expiry check after it depends on the second load.
        main.pause().resume();
        waitFor("the VIP expiry", () -> expiry.getVisibility() == View.VISIBLE);
        // The expected label is the end timestamp formatted as yyyy/MM/dd in the JVM default time
        // zone, followed by 到期.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(end)) + "到期", expiry.getText().toString());
        assertEquals("乐乐妈妈", name.getText().toString());
        assertEquals(View.VISIBLE, king.getVisibility());
        // For plan id 2 the crown must be built from the icon_599 resource, which the drawable's
        // shadow records.
        assertEquals(R.mipmap.icon_599, shadowOf(king.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gridAndRowsOpenTheirScreens() throws Exception {
        signInVerified("13900000001", "1", "乐乐", "A001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMineTab(main);
        List<String> opened = new ArrayList<>();
        RecyclerView grid = mine.findViewById(R.id.rv);
        // For each of the five grid cells, pause() runs before the click, and the cell's label is
        // joined with the simple name of the activity it started.
        for (int i = 0; i < 5; i++) {
            pause();
            grid.getChildAt(i).performClick();
            opened.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText() + " " + nextScreen(main));
        }
        // The fixed rows, member-center link, settings, messages and avatar follow; each click is
        // expected to start exactly one activity.
        for (int id : new int[]{R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.tv_member_center, R.id.ll_set, R.id.ll_message, R.id.iv_head}) {
            pause();
            mine.findViewById(id).performClick();
            opened.add(nextScreen(main));
        }
        // Grid entries pair a label with a screen in click order, so reordering the grid or the id
        // array changes this expected list.
        assertEquals(Arrays.asList("我的钱包 MineWalletActivity", "我的借阅 MineBorrowActivity", "我的预约 MineAppointmentActivity",
                "愿望书单 MineWashListActivity", "我的共享 MineShareActivity", "ContactServiceActivity", "HelpCenterActivity",
                "FeedBackActivity", "MemberCenterActivity", "SetActivity", "MessageActivity", "InformationActivity"), opened);
    }

    @Test
    public void invitationSharesThroughWeChatOrQqAndCloses() throws Exception {
        signInVerified("13900000001", "1", "乐乐", "A001");
        View mine = openMineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Choosing WeChat must close the popup and toast that WeChat is not installed.
        PopupWindow popup = openInvitation(mine, R.id.ll_wx);
        assertFalse(popup.isShowing());
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());

        // The QQ choice reports its missing app on standard output instead of a toast, so
        // System.out is swapped for a buffer and restored in finally even if the assertion throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertFalse(openInvitation(mine, R.id.ll_qq).isShowing());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("未安装QQ"));
        // Both cancel and the empty area around the sheet must dismiss the popup.
        assertFalse(openInvitation(mine, R.id.tv_cancel).isShowing());
        assertFalse(openInvitation(mine, R.id.ll_empty).isShowing());
    }

    @Test
    public void wishListStoresTheBookOnlyWhenEveryFieldIsFilled() throws Exception {
        signIn("13900000001");
        final MineWashListActivity wish = Robolectric.buildActivity(MineWashListActivity.class).setup().get();
        ((EditText) wish.findViewById(R.id.et_1)).setText("好饿的毛毛虫");
        ((EditText) wish.findViewById(R.id.et_2)).setText("艾瑞·卡尔");
        // With the press field still blank, submit must toast 信息不能为空.
        wish.findViewById(R.id.btn_submit).performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        // pause() runs before the check that nothing started, so any later work from the click has
        // had its chance.
        pause();
        assertNull(shadowOf(wish).peekNextStartedActivity());

        ((EditText) wish.findViewById(R.id.et_3)).setText("明天出版社");
        wish.findViewById(R.id.btn_submit).performClick();
        waitFor("the success screen", () -> shadowOf(wish).peekNextStartedActivity() != null);
        // The first wish the server recorded must hold the three typed fields in bookName,
        // bookAuthor and bookPress.
        Map<String, Object> row = server.posted("wishes").get(0);
        assertEquals("好饿的毛毛虫 艾瑞·卡尔 明天出版社", row.get("bookName") + " " + row.get("bookAuthor") + " " + row.get("bookPress"));
        Intent next = shadowOf(wish).getNextStartedActivity();
        assertTrue(texts(Robolectric.buildActivity(SuccessActivity.class, next).setup().get()).contains("提交成功"));
    }

    /**
     * Clicks tab view lay4 and idles the main looper so that the fragment transaction commits. It
     * then finds MineFragment by its canonical class name tag and waits until the grid has five
     * children; callers use children 0 to 4 directly.
     */
    private View openMineTab(MainActivity main) throws Exception {
        main.findViewById(R.id.lay4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getCanonicalName()).getView();
        final RecyclerView grid = mine.findViewById(R.id.rv);
        waitFor("the five grid items", () -> grid.getChildCount() == 5);
        return mine;
    }

    /**
     * Opens the popup from row rl_1 and asserts it is showing, then clicks the chosen view inside
     * it. Idling the looper afterwards lets a dismissal or toast happen before the caller checks
     * isShowing. The popup is read as the application's latest one, so each call gets the one just
     * opened.
     */
    private PopupWindow openInvitation(View mine, int choice) {
        pause();
        mine.findViewById(R.id.rl_1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * Pops the next started intent, so a later call sees the one after it, and keeps the text
     * after the last dot; for example a.b.SetActivity becomes SetActivity. If nothing was started,
     * getNextStartedActivity gives null and this throws NullPointerException.
     */
    private static String nextScreen(MainActivity main) {
        String name = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
