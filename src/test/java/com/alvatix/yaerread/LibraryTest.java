/*
 * Exercises the home tab, library grid, book news, search, book detail, reservation payment and
 * reservation list against the test server. Each test signs in through signInVerified, which
 * yields the token, seeds data with server.addBook, server.addNews or direct post calls, builds
 * screens with Robolectric and waits on asynchronous replies with waitFor. Moving between screens
 * takes the intent the current activity started and builds the target from it (follow), and
 * results are passed back with receiveResult to check the chain of screens closing. The list
 * helpers read only the rows currently laid out in a RecyclerView, so a row scrolled out of view
 * does not count.
 */
package com.alvatix.yaerread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.yaerread.activity.fun.DetailAppointmentActivity;
import com.alvatix.yaerread.activity.fun.MineAppointmentActivity;
import com.alvatix.yaerread.activity.fun.RechargeActivity;
import com.alvatix.yaerread.activity.home.AppSuccessActivity;
import com.alvatix.yaerread.activity.home.AppointmentPay;
import com.alvatix.yaerread.activity.home.BookDetailActivity;
import com.alvatix.yaerread.activity.home.BookNewsActivity;
import com.alvatix.yaerread.activity.home.SearchActivity;
import com.alvatix.yaerread.common.MyDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, library, book news, search, book detail, reserving and my reservations. */
public class LibraryTest extends AppTestCase {

    @Test
    public void homeTabShowsTheBookListPage() throws Exception {
        String token = signInVerified("13800000001", "1", "乐乐", "A001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.findViewById(R.id.tv_01).getParent()).performClick();
        // The web view exists only once the home tab has been shown, so its presence marks the
        // switch as done.
        waitFor("the home tab", () -> main.findViewById(R.id.web_view) != null);
        // The page URL is the server base plus the list page, with the signed-in token as its
        // query.
        assertEquals(server.baseUrl() + "/web/page/bookList.html?token=" + token,
                shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void libraryBookOpensItsDetail() throws Exception {
        String token = signInVerified("13800000001", "1", "乐乐", "A001");
        MainActivity main = library();
        // The grid shows authors as well as titles, so the author name counts as shown text too.
        assertTrue(texts(main).containsAll(Arrays.asList("好饿的毛毛虫", "艾瑞·卡尔", "小蝌蚪找妈妈")));
        bookCell(main, "小蝌蚪找妈妈").performClick();
        BookDetailActivity detail = follow(main, BookDetailActivity.class);
        waitFor("the detail", () -> texts(detail).contains("小蝌蚪找妈妈"));
        // An unborrowed book shows its status, author, publisher and publish date, and offers the
        // reserve button.
        assertTrue(texts(detail).containsAll(Arrays.asList("未借阅", "鲁兵", "少年儿童出版社", "2011/05/01", "立即预约")));
        WebView web = detail.findViewById(R.id.web_view);
        // The detail page is loaded with the book's id (3 for this title) and the current token.
        assertEquals(server.baseUrl() + "/web/page/details.html?id=3&token=" + token, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void libraryFiltersCombine() throws Exception {
        // Borrowing book 5 from a bookcase is what makes it show up under the borrowed filter
        // below.
        borrow(signInVerified("13800000001", "1", "乐乐", "A001"), "5", "YB-CASE-0002");
        MainActivity main = library();
        // Filters add up: age 3-6 leaves three books, 国学 narrows them to two, and borrowed leaves
        // the one borrowed above.
        choose(main, R.id.rl_1, "3-6岁");
        waitFor("age 3-6", () -> books(main).equals(Arrays.asList("小蝌蚪找妈妈", "三字经", "弟子规")));
        choose(main, R.id.rl_2, "国学");
        waitFor("3-6 and 国学", () -> books(main).equals(Arrays.asList("三字经", "弟子规")));
        choose(main, R.id.rl_3, "已借阅");
        waitFor("borrowed", () -> books(main).equals(Arrays.asList("三字经")));
        bookCell(main, "三字经").performClick();
        BookDetailActivity detail = follow(main, BookDetailActivity.class);
        waitFor("the detail", () -> texts(detail).contains("已借阅"));
        // A borrowed book offers no reserve button.
        assertFalse(texts(detail).contains("立即预约"));
        choose(main, R.id.rl_3, "未借阅");
        waitFor("not borrowed", () -> books(main).equals(Arrays.asList("弟子规")));
        // Setting the category back to 全部 keeps the age and borrow filters, so the two unborrowed
        // 3-6 books remain.
        choose(main, R.id.rl_2, "全部");
        waitFor("any category", () -> books(main).equals(Arrays.asList("小蝌蚪找妈妈", "弟子规")));
        // The filter tabs show the option chosen in each.
        assertTrue(texts(main).containsAll(Arrays.asList("3-6岁", "全部", "未借阅")));
    }

    @Test
    public void libraryLoadsMoreAndRefreshes() throws Exception {
        // Twenty more books on top of the seeded ones, so the library runs past one page.
        for (int i = 1; i <= 20; i++) {
            server.addBook("小熊故事" + i, 1, 1);
        }
        signInVerified("13800000001", "1", "乐乐", "A001");
        MainActivity main = library();
        RecyclerView rv = main.findViewById(R.id.rv);
        // The first page fills to 27 items, scrolling to its last position loads a second page
        // that brings the count to 28, and pulling to refresh goes back to 27, so refreshing
        // replaces the list rather than adding to it.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 27);
        rv.scrollToPosition(26);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 28);
        rv.scrollToPosition(0);
        pullToRefresh(main.findViewById(R.id.srl));
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 27);
    }

    @Test
    public void bookNewsListsAndOpensAnItem() throws Exception {
        signInVerified("13800000001", "1", "乐乐", "A001");
        MainActivity main = library();
        main.findViewById(R.id.ll_left).performClick();
        BookNewsActivity news = follow(main, BookNewsActivity.class);
        waitFor("the news", () -> texts(news).contains("借阅小贴士"));
        List<String> shown = texts(news);
        // The screen's texts list titles and their timestamps in turn after the first two entries,
        // so titles sit at 2, 4 and 6 and the first timestamp at 3.
        assertEquals(Arrays.asList("国学启蒙推荐", "借阅小贴士", "新书上架：神奇校车"),
                Arrays.asList(shown.get(2), shown.get(4), shown.get(6)));
        assertTrue(shown.get(3).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        row(news, 1).performClick();
        // A news item opens in a MyDialog on the same screen, not in a new activity.
        waitFor("the item", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("借阅小贴士",
                "每本书可借14天，请按时归还到任意书柜，逾期每天0.5元。")));
    }

    @Test
    public void bookNewsLoadsMoreAndRefreshes() throws Exception {
        for (int i = 1; i <= 10; i++) {
            server.addNews("新书速递" + i, "第" + i + "期");
        }
        signInVerified("13800000001", "1", "乐乐", "A001");
        BookNewsActivity news = Robolectric.buildActivity(BookNewsActivity.class).setup().get();
        RecyclerView rv = news.findViewById(R.id.rv);
        // With ten extra items the first page holds 10, the second brings the total to 13, and a
        // refresh goes back to 10.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(9);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13);
        rv.scrollToPosition(0);
        pullToRefresh(news.findViewById(R.id.srl));
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void searchFindsBooksAndKeepsHistory() throws Exception {
        signInVerified("13800000001", "1", "乐乐", "A001");
        MainActivity main = library();
        main.findViewById(R.id.ll_right).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        // Each search rebuilds the results; ll_clear empties them and shows the history tags
        // again.
        search(search, "童话");
        assertEquals(Arrays.asList("安徒生童话"), books(search));
        search.findViewById(R.id.ll_clear).performClick();
        assertEquals(Arrays.asList("童话"), tags(search));
        search(search, "毛毛虫");
        assertEquals(Arrays.asList("好饿的毛毛虫"), books(search));
        search.findViewById(R.id.ll_clear).performClick();
        // History is newest first and keeps each keyword once.
        assertEquals(Arrays.asList("毛毛虫", "童话"), tags(search));
        ((ViewGroup) search.findViewById(R.id.flow_layout)).getChildAt(1).performClick();
        waitFor("the tag's results", () -> books(search).equals(Arrays.asList("安徒生童话")));
        assertEquals("童话", ((EditText) search.findViewById(R.id.et_search_content)).getText().toString());
        search.findViewById(R.id.ll_clear).performClick();
        // The clear-all icon is tapped with the idling tap, since it follows the ll_clear click
        // straight away.
        tap(search.findViewById(R.id.iv_clear_all));
        waitFor("the history cleared", () -> "已清空历史记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new ArrayList<String>(), tags(search));
        // With the input cleared, the same ll_cancel view that search() uses to run a search now
        // closes the screen.
        search.findViewById(R.id.ll_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchTabsPagesAndHistoryKeepTheirRules() throws Exception {
        for (int i = 1; i <= 20; i++) {
            server.addBook("小熊故事" + i, 1, 1);
        }
        // Book 9 is borrowed before searching; the borrowed tab later shows it as 小熊故事1.
        borrow(signInVerified("13800000001", "1", "乐乐", "A001"), "9", "YB-CASE-0001");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv);
        search(search, "小熊故事");
        // The first page of matches holds 12; the second brings 19, the 20 added books less the
        // borrowed one, which the default tab leaves out.
        assertEquals(12, rv.getAdapter().getItemCount());
        rv.scrollToPosition(11);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 19);
        assertFalse(books(search).contains("小熊故事1"));
        search.findViewById(R.id.tv_right).performClick();
        waitFor("the borrowed tab", () -> books(search).equals(Arrays.asList("小熊故事1")));
        search(search, "小熊");
        // A search run on the borrowed tab stays on that tab.
        assertEquals(Arrays.asList("小熊故事1"), books(search));
        search.findViewById(R.id.ll_clear).performClick();
        // Both keywords go into history, the newest first.
        assertEquals(Arrays.asList("小熊", "小熊故事"), tags(search));
    }

    @Test
    public void reserveShowsPickupAndReturns() throws Exception {
        // The recharge gives this account enough beans, so no shortage warning is expected.
        recharge(signInVerified("13800000001", "1", "乐乐", "A001"));
        BookDetailActivity detail = detail("3");
        detail.findViewById(R.id.btn_yy).performClick();
        // The intent is peeked before follow takes it, because it is needed again to send the
        // payment screen's result back to the detail.
        Intent toPay = shadowOf(detail).peekNextStartedActivity();
        AppointmentPay pay = follow(detail, AppointmentPay.class);
        waitFor("the balance", () -> texts(pay).contains("2.00个阅读豆"));
        assertTrue(texts(pay).contains("￥20.00"));
        assertFalse(texts(pay).contains("阅读豆不足"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the reservation", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent toSuccess = shadowOf(pay).peekNextStartedActivity();
        AppSuccessActivity success = follow(pay, AppSuccessActivity.class);
        TextView shown = success.findViewById(R.id.tv_detail);
        String first = shown.getText().toString();
        // The message names the book and the pickup place, with a pickup time in hh:mm inside the
        // 30-minute window.
        assertTrue(first, first.matches("恭喜您，《小蝌蚪找妈妈》已成功预约，您可以在30分钟内\\(\\d\\d:\\d\\d\\)前往阳光幼儿园一楼大厅书柜取走该书籍，过期将取消您的预约。"));
        // A minute of main-looper time passes and the detail text changes, so the success screen
        // keeps updating it while it is open.
        shadowOf(success.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotEquals(first, shown.getText().toString());
        // Closing sets RESULT_OK; passing that to the payment screen finishes it, and passing the
        // payment screen's result code on to the detail finishes the detail too.
        success.findViewById(R.id.ll_close).performClick();
        assertTrue(success.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        shadowOf(pay).receiveResult(toSuccess, Activity.RESULT_OK, null);
        assertTrue(pay.isFinishing());
        shadowOf(detail).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reserveNeedsBeansAndAFreeBook() throws Exception {
        // A second verified account that later takes the book first.
        String other = signInVerified("13800000002", "2", "小明", "A002");
        String token = signInVerified("13800000001", "1", "乐乐", "A001");
        BookDetailActivity detail = detail("3");
        detail.findViewById(R.id.btn_yy).performClick();
        // The intent is taken (not peeked) so that it can be reused to build a second payment
        // screen below.
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        AppointmentPay pay = Robolectric.buildActivity(AppointmentPay.class, toPay).setup().get();
        waitFor("the balance", () -> texts(pay).contains("2.00个阅读豆"));
        // Without a recharge the balance is too low and the warning shows at once.
        assertTrue(texts(pay).contains("阅读豆不足"));
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("阅读豆不足！", "去充值")));
        // Confirming the shortage dialog goes straight to the recharge screen.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertStarted(pay, RechargeActivity.class);

        recharge(token);
        recharge(other);
        // The other account reserves book 3 through the API, so this account's attempt must be
        // refused.
        post("/app/userReserve/reserve", "token", other, "payType", "1", "bookId", "3");
        networkDown();
        AppointmentPay again = Robolectric.buildActivity(AppointmentPay.class, toPay).setup().get();
        // With the network down the balance request fails and the screen shows the server's
        // failure toast.
        waitFor("the failed balance", () -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
        networkUp();
        // After that failure a pay tap asks for the balance again instead of paying.
        again.findViewById(R.id.tv_pay).performClick();
        waitFor("the balance asked for again", () -> texts(again).contains("2.00个阅读豆"));
        assertFalse(texts(again).contains("阅读豆不足"));
        // pause lets the first click settle so that the second tap is taken.
        pause();
        again.findViewById(R.id.tv_pay).performClick();
        waitFor("the refusal", () -> "该书已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reservation opens no success screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void myReservationsShowTheCode() throws Exception {
        String token = signInVerified("13800000001", "1", "乐乐", "A001");
        recharge(token);
        // Reserves book 4 through the API so the list has one ongoing reservation.
        post("/app/userReserve/reserve", "token", token, "payType", "1", "bookId", "4");
        MineAppointmentActivity mine = Robolectric.buildActivity(MineAppointmentActivity.class).setup().get();
        waitFor("the list", () -> texts(mine).contains("十万个为什么"));
        assertTrue(texts(mine).contains("预约中"));
        row(mine, 0).performClick();
        DetailAppointmentActivity detail = follow(mine, DetailAppointmentActivity.class);
        waitFor("the detail", () -> texts(detail).contains("十万个为什么"));
        String reserveNo = ((TextView) detail.findViewById(R.id.tv_no)).getText().toString();
        assertTrue(reserveNo.startsWith("YY"));
        assertTrue(texts(detail).containsAll(Arrays.asList("预约中", "阳光幼儿园一楼大厅书柜")));
        // Reads the code image's pixels into an ARGB array that ZXing's RGBLuminanceSource can
        // take.
        Bitmap code = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // The image is the code alone, upright: read it as such.
        Map<DecodeHintType, Object> pure = Collections.<DecodeHintType, Object>singletonMap(DecodeHintType.PURE_BARCODE, true);
        // The QR code must decode to exactly the reservation number shown on the screen.
        assertEquals(reserveNo, new QRCodeReader().decode(image, pure).getText());

        mine.findViewById(R.id.tv_right).performClick();
        // The only reservation is still ongoing, so the second tab is empty.
        waitFor("the expired tab", () -> ((RecyclerView) mine.findViewById(R.id.rv)).getAdapter().getItemCount() == 0);
    }

    // ---- helpers ----

    private MainActivity library() throws Exception {
        // Returns the main screen once the library grid has at least one item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.rv);
        waitFor("the library", () -> rv.getAdapter().getItemCount() > 0);
        return main;
    }

    private BookDetailActivity detail(String bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", bookId);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The reserve button showing means the detail has loaded and the book can be reserved; a
        // book that cannot be reserved would stall here until waitFor gives up.
        waitFor("the detail", () -> detail.findViewById(R.id.btn_yy).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Opens a filter popup and taps the option with this label. */
    private void choose(MainActivity main, int tab, String option) throws Exception {
        // The options are searched among the popup's laid-out rows; a missing label fails with the
        // labels that were found.
        main.findViewById(tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("the popup", popup::isShowing);
        RecyclerView options = popup.getContentView().findViewById(R.id.rv);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (texts(options.getChildAt(i)).contains(option)) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(option + " not in " + texts(options));
    }

    /** Types the keyword, taps 搜索 and waits for the reply. */
    private void search(SearchActivity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(keyword);
        // With text in the box, ll_cancel runs the search; the wait ends when the latest dialog,
        // the one shown while loading, has closed.
        tap(search.findViewById(R.id.ll_cancel));
        waitFor("the search", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A tap after the previous one has settled: ButterKnife takes one click per frame. */
    private static void tap(View view) {
        // Idles before the click, so any click still pending is handled first and this one is not
        // dropped.
        shadowOf(view.getContext().getMainLooper()).idle();
        view.performClick();
    }

    private static List<String> tags(SearchActivity search) {
        return texts(search.findViewById(R.id.flow_layout));
    }

    /** The book names of the grid, in order. */
    private static List<String> books(Activity activity) {
        // Reads only laid-out rows, in screen order.
        List<String> names = new ArrayList<>();
        RecyclerView rv = activity.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString());
        }
        return names;
    }

    private static View bookCell(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches a cell by any of its texts, so a name that is part of an author or another
            // title can match too.
            if (texts(rv.getChildAt(i)).contains(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static View row(Activity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(index);
    }

    /**
     * Takes the next started intent, asserts it targets the expected screen and builds that screen
     * from it, so each intent can be followed once.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing start compares null with the expected class name, so it fails as a plain
        // mismatch.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** 50 reading beans, bought with a recharge order the payment side marks paid. */
    private void recharge(String token) throws Exception {
        // The server's payment step is skipped by marking the order paid by its orderNo.
        JSONObject order = post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1");
        server.markOrderPaid(order.getJSONObject("data").getString("orderNo"));
    }

    /** Borrows a book from a bookcase: its deposit order is marked paid. */
    private void borrow(String token, String bookId, String bookcase) throws Exception {
        recharge(token);
        // The book is borrowed by id, with an empty name, and its order is marked paid the same
        // way as the recharge.
        JSONObject order = post("/app/userBorrow/add", "token", token, "bookcaseMacaddress", bookcase, "bookId", bookId,
                "bookName", "", "payType", "1");
        server.markOrderPaid(order.getJSONObject("data").getString("orderNo"));
    }
}
