/*
 * Drives three account screens in Robolectric against the server that AppTestCase provides: the
 * contact-service list that dials a chosen number, the help centre's web page, and the growth
 * record's counts and radar chart. Each test builds its activity with setup(), waits for the
 * server's reply to reach the views, then checks visible texts or view state. The dial test first
 * registers an activity for tel: calls, then goes through the permission request twice: once
 * refused and once already granted.
 */
package com.alvatix.yaerread;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.yaerread.activity.mine.ContactServiceActivity;
import com.alvatix.yaerread.activity.mine.GrowthRecord;
import com.alvatix.yaerread.activity.mine.HelpCenterActivity;
import com.github.mikephil.charting.charts.RadarChart;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestCase {

    @Test
    public void contactServiceDialsTheChosenNumberOnlyOnceAllowed() throws Exception {
        // Registers an activity whose filter takes ACTION_CALL with tel: data in the DEFAULT
        // category, which implicit startActivity intents carry, so the shadow package manager can
        // resolve the dial intent.
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.CallActivity");
        IntentFilter tel = new IntentFilter(Intent.ACTION_CALL);
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        tel.addDataScheme("tel");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(dialer);
        packages.addIntentFilterForActivity(dialer, tel);
        ContactServiceActivity contact = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        final RecyclerView rv = contact.findViewById(R.id.rv);
        // The rows appear only after the service numbers arrive, so the child count is read only
        // after the wait.
        waitFor("the service numbers", () -> rv.getChildCount() == 2);
        assertTrue(texts(contact).containsAll(Arrays.asList("客服一 400-000-0001", "客服二 400-000-0002")));

        // Tapping the first row opens a confirm dialog: its title holds the label with the number,
        // and its content holds the number alone.
        rv.getChildAt(0).performClick();
        assertEquals("客服一 400-000-0001", dialogText(R.id.tv_dialog_title));
        assertEquals("400-000-0001", dialogText(R.id.tv_dialog_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Without CALL_PHONE, confirming starts the permission library's activity instead of
        // dialling. Each started intent that names a component is built as a PermissionActivity.
        // The loop stops at the first intent without a component, the system permission request
        // checked below. permission keeps the last activity built, which receives the result.
        PermissionActivity permission = null;
        Intent ask;
        while ((ask = shadowOf(contact).getNextStartedActivity()).getComponent() != null) {
            permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        }
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // Answering "denied" must start nothing, so no dial intent follows.
        permission.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(contact).getNextStartedActivity());

        // With the permission granted beforehand, the same tap and confirm start ACTION_CALL on
        // tel:400-000-0001 directly, with no permission screen in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rv.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:400-000-0001", call.getAction() + " " + call.getData());
    }

    @Test
    public void helpCentreShowsTheHelpPage() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertTrue(texts(help).contains("帮助中心"));
        WebView page = help.findViewById(R.id.web_view);
        // The help page address is the server's base URL plus /web/page/help.html, so the
        // WebView's last loaded URL shows which host the screen targets.
        assertEquals(server.baseUrl() + "/web/page/help.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void growthRecordShowsReadsRanksAndCategoryChart() throws Exception {
        // The birthday is set exactly five years before today, so the record shows 5岁 on any run
        // date. The new nickname 乐乐妈妈 is checked later in the test.
        String token = signInVerified("13900000001", "1", "乐乐", "A001");
        post("/app/user/modifyInfo", "token", token, "userNickname", "乐乐妈妈", "userBirthday", LocalDate.now().minusYears(5).toString());
        // First visit, with no borrowings: the chart receives data but stays GONE, and the count
        // reads 0本.
        GrowthRecord none = Robolectric.buildActivity(GrowthRecord.class).setup().get();
        final RadarChart emptyChart = none.findViewById(R.id.chart1);
        waitFor("the record", () -> emptyChart.getData() != null);
        assertEquals(View.GONE, emptyChart.getVisibility());
        assertTrue(texts(none).contains("0本"));

        // A paid recharge funds the account, then one paid borrowing of books 1 and 3 gives two
        // reads this week and in total. Both progress bars are therefore full at 2/2, and as the
        // only reader the user ranks first in school and class.
        JSONObject order = post("/app/user/recharge", "token", token, "rechargeId", "1", "payType", "1");
        server.markOrderPaid(order.getJSONObject("data").getString("orderNo"));
        order = post("/app/userBorrow/add", "token", token, "bookcaseMacaddress", "YB-CASE-0001", "bookId", "1,3",
                "bookName", "好饿的毛毛虫,小蝌蚪找妈妈", "payType", "1");
        server.markOrderPaid(order.getJSONObject("data").getString("orderNo"));
        // A fresh activity loads the record again now that the borrowing exists.
        GrowthRecord record = Robolectric.buildActivity(GrowthRecord.class).setup().get();
        final RadarChart chart = record.findViewById(R.id.chart1);
        waitFor("the record", () -> chart.getData() != null);
        assertTrue(texts(record).containsAll(Arrays.asList("乐乐妈妈", "5岁", "加入芽儿0天", "第1名", "2本", "幼儿园排名：1", "班级排名：1")));
        ProgressBar week = record.findViewById(R.id.progress1), all = record.findViewById(R.id.progress2);
        assertEquals("2/2 2/2", week.getProgress() + "/" + week.getMax() + " " + all.getProgress() + "/" + all.getMax());
        assertEquals(View.VISIBLE, chart.getVisibility());
    }

    /**
     * Reads a TextView from the dialog shown last. It fails with an exception if no dialog was
     * shown or the view is missing.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
