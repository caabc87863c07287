/*
 * Covers scanning a bookcase and borrowing from it. MainActivity's center button starts
 * ScanActivity, whose capture callback is called directly with a decoded string, and the scanner's
 * result is fed back to MainActivity by hand, which then opens BorrowBookActivity. Picked books
 * pass to BorrowBookTwoActivity, which totals reading beans and deposit and starts payment. Tests
 * first prepare the account on the test server by verifying it and by posting recharge or VIP
 * orders and marking them paid. They then assert totals, dialogs, toasts and the orders the server
 * recorded.
 */
package com.alvatix.yaerread;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.RechargeActivity;
import com.alvatix.yaerread.activity.fun.SuccessActivity;
import com.alvatix.yaerread.activity.login.AuthenticationActivity;
import com.alvatix.yaerread.activity.scan.BorrowBookActivity;
import com.alvatix.yaerread.activity.scan.BorrowBookTwoActivity;
import com.alvatix.yaerread.activity.scan.ScanActivity;
import com.alvatix.yaerread.bean.ScanBorrowBean;
import com.alvatix.yaerread.common.MyDialog;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 1-3: scan a bookcase, pick its books, borrow them. */
public class ScanBorrowTest extends AppTestCase {
    private static final String MOBILE = "13900000006";
    /**
     * The bookcase whose four books the tests expect; YB-CASE-9999 below is a code the server does
     * not recognise.
     */
    private static final String CASE = "YB-CASE-0001";

    @Test
    public void scanningABookcaseOpensItsBooks() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.center_rl).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        // Calls the capture fragment's analysis callback directly, with no bitmap, as a finished
        // decode would.
        camera(scan).onAnalyzeSuccess(null, CASE);
        waitFor("the scanner to close", scan::isFinishing);
        // The scanner was started for a result, so its result code and intent are handed back to
        // MainActivity manually; that makes MainActivity start the picking screen.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        Intent books = shadowOf(main).getNextStartedActivity();
        assertEquals(BorrowBookActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(CASE, books.getStringExtra("result"));
        BorrowBookActivity pick = Robolectric.buildActivity(BorrowBookActivity.class, books).setup().get();
        RecyclerView rv = pick.findViewById(R.id.rv);
        waitFor("the bookcase's books", () -> rv.getAdapter().getItemCount() == 4);
        // Laying the list out creates the row views, so texts() can find the book titles.
        layOut(rv);
        assertTrue(texts(pick).containsAll(Arrays.asList("好饿的毛毛虫", "猜猜我有多爱你", "小蝌蚪找妈妈", "十万个为什么")));
        // 三字经 belongs to another bookcase and must not appear here.
        assertFalse("a book of the other bookcase", texts(pick).contains("三字经"));
    }

    @Test
    public void scanningNeedsVerificationAndAKnownBookcase() throws Exception {
        // A plain signIn leaves the account unverified.
        signIn(MOBILE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.center_rl).performClick();
        List<String> started = new ArrayList<>();
        // Drains every started intent: an unverified user must be sent to AuthenticationActivity
        // and never reach the scanner.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(AuthenticationActivity.class.getName()));
        assertFalse(started.contains(ScanActivity.class.getName()));

        ScanActivity blurred = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A failed decode toasts and finishes at once, with no server call, so no wait is needed.
        camera(blurred).onAnalyzeFailed();
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
        assertTrue(blurred.isFinishing());

        ScanActivity unknown = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // An unknown code needs a server lookup, hence the wait, and it closes with
        // RESULT_CANCELED and a toast.
        camera(unknown).onAnalyzeSuccess(null, "YB-CASE-9999");
        waitFor("the scanner to close", unknown::isFinishing);
        assertEquals("未识别的书柜", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
    }

    @Test
    public void pickingBooksNeedsANameToSearchAndASelection() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        BorrowBookActivity pick = bookcase();
        click(pick, R.id.tv_next);
        assertEquals("请选择要借阅的书籍", ShadowToast.getTextOfLatestToast());
        // Tapping ll_cancel runs the search, which needs a non-empty name.
        click(pick, R.id.ll_cancel);
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());

        ((EditText) pick.findViewById(R.id.et_search_content)).setText("蝌蚪");
        click(pick, R.id.ll_cancel);
        RecyclerView rv = pick.findViewById(R.id.rv);
        waitFor("the search result", () -> rv.getAdapter().getItemCount() == 1);
        layOut(rv);
        assertTrue(texts(pick).contains("小蝌蚪找妈妈"));
        // Taps toggle selection, so two taps leave the book unselected and 下一步 still refuses.
        tap(rv, 0);
        tap(rv, 0);
        click(pick, R.id.tv_next);
        assertEquals("a book chosen twice is unchosen", "请选择要借阅的书籍", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pick).getNextStartedActivity());

        tap(rv, 0);
        // A third tap selects the book again and shows its iv_choose mark.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_choose).getVisibility());
        click(pick, R.id.tv_next);
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(BorrowBookTwoActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives the bookcase code under bookcaseMacaddress and the chosen
        // ScanBorrowBean list; the one book here has id 3.
        assertEquals(CASE, next.getStringExtra("bookcaseMacaddress"));
        List<?> chosen = (List<?>) next.getSerializableExtra("borrow_book_list");
        assertEquals(1, chosen.size());
        assertEquals(3, ((ScanBorrowBean) chosen.get(0)).getBookId());
    }

    @Test
    public void aMemberBorrowsAtOnce() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        // Recharge option 1 and VIP plan 1 are bought and both marked paid, so this user is a
        // member with beans.
        pay(post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1"));
        pay(post("/app/sysUserVip/add", "token", token, "id", "1", "payType", "1"));
        BorrowBookTwoActivity borrow = borrowScreen(0, 1);
        // Two books cost 2.00 beans and a member pays a ¥0.00 deposit, so no deposit payment
        // choice is shown.
        waitFor("the member's totals", () -> texts(borrow).contains("2.00个阅读豆"));
        assertTrue(texts(borrow).contains("￥0.00"));
        assertTrue(texts(borrow).toString().contains("(押金有效期："));
        assertFalse("no deposit to pay", texts(borrow).contains("押金支付方式"));

        click(borrow, R.id.tv_pay);
        waitFor("the success screen", () -> shadowOf(borrow).peekNextStartedActivity() != null);
        Intent done = shadowOf(borrow).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(texts(Robolectric.buildActivity(SuccessActivity.class, done).setup().get()).contains("支付成功"));
        // Paying records one borrow per book, and userGold ends at 48 after the 2.00 beans.
        assertEquals(2, post("/app/userBorrow/list", "token", token, "borrowStatus", "3").getInt("total"));
        assertEquals(48, post("/app/user/getInfo", "token", token).getJSONObject("data").getDouble("userGold"), 0);
    }

    @Test
    public void payBeforeTheUserInfoCameAsksForItFirst() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        pay(post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1"));
        BorrowBookActivity pick = bookcase();
        tap(pick.findViewById(R.id.rv), 0);
        click(pick, R.id.tv_next);
        // The network is cut before the borrow screen starts, so its user-info request fails with
        // 系统维护中. After the network returns, tapping pay must load the totals first, not offer a
        // recharge, and must add no order beyond the recharge.
        networkDown();
        BorrowBookTwoActivity borrow = Robolectric.buildActivity(BorrowBookTwoActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        waitFor("the failed user info", () -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
        networkUp();
        click(borrow, R.id.tv_pay);
        waitFor("the totals", () -> texts(borrow).contains("1.00个阅读豆"));
        assertFalse("no recharge offer", ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertEquals("only the recharge", 1, server.orders(MOBILE).size());
    }

    @Test
    public void aPayingUsersDepositStaysUnpaid() throws Exception {
        String token = signInVerified(MOBILE, "1", "乐乐", "A001");
        pay(post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1"));
        // Cell 0 alone totals 1.00 beans in the other tests, so 4.00 here puts the cell-3 book at
        // 3.00; this non-member also owes a ¥60.00 deposit.
        BorrowBookTwoActivity borrow = borrowScreen(0, 3);
        waitFor("the totals", () -> texts(borrow).contains("4.00个阅读豆"));
        assertTrue(texts(borrow).contains("￥60.00"));
        assertFalse(texts(borrow).contains("阅读豆不足"));

        click(borrow, R.id.tv_pay);
        // Alipay is the default payment choice; ll_wx switches to WeChat, and neither app is
        // installed.
        waitFor("Alipay's answer", () -> "您尚未安装支付宝！！".equals(ShadowToast.getTextOfLatestToast()));
        click(borrow, R.id.ll_wx);
        click(borrow, R.id.tv_pay);
        waitFor("WeChat's answer", () -> "您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // Three orders: the paid recharge, then one unpaid borrow order of 60.0 for each of the
        // two payment attempts.
        List<Map<String, Object>> orders = server.orders(MOBILE);
        assertEquals(3, orders.size());
        for (Map<String, Object> order : orders.subList(1, 3)) {
            assertEquals("borrow", order.get("kind"));
            assertEquals(60.0, order.get("amount"));
            assertEquals(0, order.get("status"));
        }
        // With the deposit unpaid, nothing is started and no borrow is recorded.
        assertNull(shadowOf(borrow).getNextStartedActivity());
        assertEquals(0, post("/app/userBorrow/list", "token", token, "borrowStatus", "3").getInt("total"));
    }

    @Test
    public void tooFewBeansOffersRecharge() throws Exception {
        signInVerified(MOBILE, "1", "乐乐", "A001");
        // With no recharge, the balance cannot cover even one book at 1.00.
        BorrowBookTwoActivity borrow = borrowScreen(0);
        waitFor("the totals", () -> texts(borrow).contains("1.00个阅读豆"));
        assertTrue(texts(borrow).contains("阅读豆不足"));

        click(borrow, R.id.tv_pay);
        // Paying opens the shortage dialog instead of creating an order, and its confirm button
        // starts RechargeActivity with pay_for set to true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阅读豆不足！", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent recharge = shadowOf(borrow).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getBooleanExtra("pay_for", false));
        assertTrue(server.orders(MOBILE).isEmpty());
    }

    /** The borrowing screen for the given cells of the bookcase, chosen on the picking screen. */
    private BorrowBookTwoActivity borrowScreen(int... cells) throws Exception {
        // Cells are tapped in the given order; a repeated cell would unselect itself, since taps
        // toggle.
        BorrowBookActivity pick = bookcase();
        for (int cell : cells) {
            tap(pick.findViewById(R.id.rv), cell);
        }
        click(pick, R.id.tv_next);
        return Robolectric.buildActivity(BorrowBookTwoActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
    }

    /**
     * Builds the picking screen directly from the result extra that MainActivity passes after a
     * scan, skipping the scanner, and waits for the bookcase's four books.
     */
    private BorrowBookActivity bookcase() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowBookActivity.class).putExtra("result", CASE);
        BorrowBookActivity pick = Robolectric.buildActivity(BorrowBookActivity.class, intent).setup().get();
        RecyclerView rv = pick.findViewById(R.id.rv);
        waitFor("the bookcase's four books", () -> rv.getAdapter().getItemCount() == 4);
        return pick;
    }

    /**
     * The CaptureFragment sits in container fl, and its analysis callback is what receives decode
     * results, so tests call it directly.
     */
    private static CodeUtils.AnalyzeCallback camera(ScanActivity scan) {
        return ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl)).getAnalyzeCallback();
    }

    /**
     * Marks the order named by data.orderNo in the reply as paid on the server, without any
     * payment app.
     */
    private void pay(JSONObject reply) throws Exception {
        server.markOrderPaid(reply.getJSONObject("data").getString("orderNo"));
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out, so the
     * list is laid out first; the click goes to the row's ll view, and pause() follows it.
     */
    private void tap(RecyclerView rv, int cell) {
        layOut(rv);
        rv.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.ll).performClick();
        pause();
    }

    /**
     * Clicks the view with the given id in the activity, then calls pause().
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        pause();
    }

    /**
     * A measure spec of 0 means UNSPECIFIED with size 0. The fixed 1080 by 1800 layout then makes
     * RecyclerView create holders for the rows that fit, which tap and texts() need.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1800);
    }
}
