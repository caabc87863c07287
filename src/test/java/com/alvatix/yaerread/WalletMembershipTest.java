/*
 * Tests screens reached from the user's tab in MainActivity: the borrowings list and loan details,
 * the wallet with its paged log and the deals page, choosing a recharge amount, and the member
 * centre with a plan purchase. Accounts are prepared by posting to the server, and pay marks
 * orders paid there, so balances and membership change without any payment app. fromMine opens the
 * fourth tab and taps a grid cell or the member-centre link, then returns the intent that starts
 * the screen under test. layOut gives a RecyclerView a size so its holders are bound before the
 * test reads or taps them.
 */
package com.alvatix.yaerread;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.DetailBorrowActivity;
import com.alvatix.yaerread.activity.fun.DetailDealActivity;
import com.alvatix.yaerread.activity.fun.MemberRechargeActivity;
import com.alvatix.yaerread.activity.fun.MineBorrowActivity;
import com.alvatix.yaerread.activity.fun.MineWalletActivity;
import com.alvatix.yaerread.activity.fun.RechargeActivity;
import com.alvatix.yaerread.activity.mine.ExplainActivity;
import com.alvatix.yaerread.activity.mine.MemberCenterActivity;
import com.alvatix.yaerread.fragment.MineFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 4-7: my borrowings, wallet, recharge, membership. */
public class WalletMembershipTest extends AppTestCase {
    /**
     * server.orders and server.returnBooks look the account up by this number.
     */
    private static final String MOBILE = "13900000016";

    @Test
    public void myBorrowingsListsAndDetailsALoan() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        pay(post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1"));
        pay(post("/app/sysUserVip/add", "token", token, "id", "1", "payType", "1"));
        // The borrowing is posted with an empty payType and is not passed to pay, unlike the
        // recharge and membership above it.
        post("/app/userBorrow/add", "token", token, "bookcaseMacaddress", "YB-CASE-0001", "bookId", "1", "bookName", "好饿的毛毛虫", "payType", "");

        // Cell 1 of the user's grid opens the borrowings list.
        MineBorrowActivity borrowings = Robolectric.buildActivity(MineBorrowActivity.class, fromMine(1)).setup().get();
        RecyclerView rv = borrowings.findViewById(R.id.rv);
        waitFor("the loan", () -> rv.getAdapter().getItemCount() == 1);
        layOut(rv);
        assertTrue(texts(borrowings).containsAll(Arrays.asList("好饿的毛毛虫", "借阅中", "逾期状态：剩余13天")));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(borrowings).getNextStartedActivity();
        DetailBorrowActivity detail = Robolectric.buildActivity(DetailBorrowActivity.class, detailIntent).setup().get();
        waitFor("the loan's details", () -> texts(detail).contains("剩余13天"));
        assertTrue(texts(detail).containsAll(Arrays.asList("好饿的毛毛虫", "借阅中", "阳光幼儿园一楼大厅书柜")));
        WebView web = detail.findViewById(R.id.web_view);
        // The detail page's WebView must refuse mixed content, and its URL carries loan id 1
        // followed by the token.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl() + "/web/page/details.html?id=1&token="));

        // Once the server marks the books returned, tapping tv_right reloads the list and the loan
        // shows as 已归还.
        server.returnBooks(MOBILE);
        borrowings.findViewById(R.id.tv_right).performClick();
        waitFor("the returned tab", () -> texts(borrowings).contains("已归还"));
        assertTrue(texts(borrowings).contains("好饿的毛毛虫"));
    }

    @Test
    public void walletShowsBalanceAndPagesTheLog() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        // Eleven paid recharges of rechargeId 1: one more than a page of 10, and the balance of
        // 550.00 is 11 × 50.
        for (int i = 0; i < 11; i++) {
            pay(post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1"));
        }
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class, fromMine(0)).setup().get();
        RecyclerView rv = wallet.findViewById(R.id.rv);
        waitFor("the first page of the log", () -> rv.getAdapter().getItemCount() == 10);
        waitFor("the balance", () -> texts(wallet).contains("550.00"));
        // Laying out reaches the end of the list, which loads a second page holding one item. A
        // second layout and a pause must not add a third page.
        layOut(rv);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 11);
        layOut(rv);
        pause();
        assertEquals("no page past the last", 11, rv.getAdapter().getItemCount());

        wallet.findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        DetailDealActivity deals = Robolectric.buildActivity(DetailDealActivity.class).setup().get();
        RecyclerView log = deals.findViewById(R.id.rv);
        waitFor("the first page of deals", () -> log.getAdapter().getItemCount() == 10);
        loadMoreFailsThenComes(log, 11);
        // 50.00 is a single recharge of rechargeId 1.
        assertTrue(texts(deals).containsAll(Arrays.asList("交易明细", "充值", "50.00")));
    }

    @Test
    public void rechargeTakesOneAmountAndLeavesItUnpaid() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView grid = recharge.findViewById(R.id.rv);
        waitFor("the amounts", () -> grid.getAdapter().getItemCount() == 3);
        layOut(grid);
        assertTrue(texts(recharge).containsAll(Arrays.asList("50阅读豆", "￥50", "100阅读豆", "￥100", "200阅读豆", "￥200")));

        // Paying before choosing an amount only shows the toast and creates no order, so exactly
        // two orders exist below.
        recharge.findViewById(R.id.tv_sure_pay).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // pause() lets the previous click settle before the next one counts.
        pause();
        // Position 1 is the 100 amount, shown as the total ￥100.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("￥100", ((TextView) recharge.findViewById(R.id.tv_all_money)).getText().toString());
        recharge.findViewById(R.id.tv_sure_pay).performClick();
        // The toast says the payment app is missing, but the order already exists on the server by
        // then.
        waitFor("Alipay's answer", () -> "您尚未安装支付宝！！".equals(ShadowToast.getTextOfLatestToast()));
        pause();
        // ll_3 switches the payment method, so the next tap creates a second order.
        recharge.findViewById(R.id.ll_3).performClick();
        pause();
        recharge.findViewById(R.id.tv_sure_pay).performClick();
        waitFor("WeChat's answer", () -> "您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // Both orders are 100.0 recharges left at status 0, and since neither was paid the balance
        // stays 0.
        List<Map<String, Object>> orders = server.orders(MOBILE);
        assertEquals(2, orders.size());
        for (Map<String, Object> order : orders) {
            assertEquals("recharge", order.get("kind"));
            assertEquals(100.0, order.get("amount"));
            assertEquals(0, order.get("status"));
        }
        assertEquals(0, post("/app/user/getInfo", "token", token).getJSONObject("data").getDouble("userGold"), 0);
    }

    @Test
    public void membershipShowsTheStatusAndSellsAPlan() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        // The controller is kept so that the centre can be paused and resumed after the purchase.
        ActivityController<MemberCenterActivity> controller = Robolectric.buildActivity(MemberCenterActivity.class, fromMine(-1)).setup();
        MemberCenterActivity center = controller.get();
        waitFor("the status", () -> texts(center).contains("您还不是年费会员哦~"));

        // ll_2 opens the explanation page with type=6, and ll_1 opens the plan list.
        center.findViewById(R.id.ll_2).performClick();
        ExplainActivity explain = Robolectric.buildActivity(ExplainActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals(server.baseUrl() + "/web/page/explain.html?type=6", shadowOf((WebView) explain.findViewById(R.id.web_view)).getLastLoadedUrl());
        pause();
        center.findViewById(R.id.ll_1).performClick();
        MemberRechargeActivity buy = Robolectric.buildActivity(MemberRechargeActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        RecyclerView plans = buy.findViewById(R.id.rv);
        waitFor("the plans", () -> plans.getAdapter().getItemCount() == 2);
        layOut(plans);
        assertTrue(texts(buy).containsAll(Arrays.asList("399年费会员", "599年费会员", "￥200")));

        pause();
        buy.findViewById(R.id.tv_sure_pay).performClick();
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        pause();
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The total shows the price as a double, ￥799.0, unlike the recharge screen's ￥100.
        assertEquals("￥799.0", ((TextView) buy.findViewById(R.id.tv_all_money)).getText().toString());
        buy.findViewById(R.id.tv_sure_pay).performClick();
        waitFor("Alipay's answer", () -> "您尚未安装支付宝！！".equals(ShadowToast.getTextOfLatestToast()));
        // The test treats the account's first order as the plan order just created.
        Map<String, Object> order = server.orders(MOBILE).get(0);
        assertEquals("vip", order.get("kind"));
        assertEquals(799.0, order.get("amount"));
        assertEquals(0, order.get("status"));

        server.markOrderPaid((String) order.get("orderNo"));
        // Pausing and resuming makes the centre show the bought plan and an expiry date in
        // yyyy/MM/dd form.
        controller.pause().resume();
        waitFor("the plan bought", () -> texts(center).contains("599年费会员"));
        assertTrue(texts(center).toString().matches(".*\\d{4}/\\d{2}/\\d{2}到期.*"));
    }

    /** What the user's tab opens: a cell of its grid, or the member centre for -1. */
    private Intent fromMine(int cell) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lay4).performClick();
        pause();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getCanonicalName());
        // -1 taps the member-centre link. Any other value is a grid position, which needs layOut
        // before its view holder exists.
        if (cell < 0) {
            mine.getView().findViewById(R.id.tv_member_center).performClick();
        } else {
            RecyclerView grid = mine.getView().findViewById(R.id.rv);
            layOut(grid);
            grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        }
        pause();
        // The intent that MainActivity was asked to start, or null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Takes the order number from a create reply and marks that order paid on the server.
     */
    private void pay(JSONObject reply) throws Exception {
        server.markOrderPaid(reply.getJSONObject("data").getString("orderNo"));
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both specs. The fixed 1080×1800 layout then gives the
     * list room to create and bind holders, which findViewHolderForAdapterPosition and the visible
     * texts depend on.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1800);
    }
}
