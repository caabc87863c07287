/*
 * Tests the binding requests between accounts that claim the same student. The owner is verified
 * for the student; every other account signs in, gets -2 from the validation call and sends a
 * binding message, which the owner then sees in MessageActivity. The owner opens a request in
 * BindRemindersActivity and agrees or refuses, and the requester's userVerifyStatus from getInfo
 * shows the outcome. signIn changes the current account, so each screen shows the list of whoever
 * signed in last.
 */
package com.alvatix.yaerread;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alvatix.yaerread.activity.mine.BindRemindersActivity;
import com.alvatix.yaerread.activity.mine.MessageActivity;
import com.alvatix.yaerread.activity.mine.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestCase {
    private static final String OWNER = "13900000001";

    @Test
    public void agreedBindingVerifiesTheRequesterWhoReadsTheAnswer() throws Exception {
        signInVerified(OWNER, "1", "乐乐", "A001");
        // requestBinding leaves the requester signed in, so the owner must sign in again before
        // opening the list.
        String requester = requestBinding("13900000002");
        signIn(OWNER);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        rows(list, 1).getChildAt(0).performClick();
        assertTrue(texts(list).contains(request("13900000002")));
        final BindRemindersActivity bind = Robolectric.buildActivity(BindRemindersActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The request screen shows exactly these texts, in this order, with the requester's number
        // and the student's name.
        assertEquals(Arrays.asList("返回", "绑定申请", "您手机号为 13900000002 的好友", "申请绑定 乐乐 小朋友", "同意", "拒绝"), texts(bind));
        bind.findViewById(R.id.btn_agree).performClick();
        waitFor("the request screen to close", bind::isFinishing);
        // Agreeing sets the requester's status to 1.
        assertEquals(1, verifyStatus(requester));

        signIn("13900000002");
        ActivityController<MessageActivity> theirs = Robolectric.buildActivity(MessageActivity.class).setup();
        View row = rows(theirs.get(), 1).getChildAt(0);
        // An unread answer shows the bg_tip_y marker.
        assertEquals(R.drawable.bg_tip_y, tip(row));
        row.performClick();
        final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(theirs.get()).getNextStartedActivity()).setup().get();
        waitFor("the message", () -> texts(detail).containsAll(Arrays.asList("绑定申请已通过", "您绑定学生乐乐的申请已通过，身份验证完成。")));
        // Pausing and resuming makes the list reload, which now shows the read marker.
        theirs.pause().resume();
        final RecyclerView rv = theirs.get().findViewById(R.id.rv);
        waitFor("the message marked read", () -> rv.getChildCount() == 1 && tip(rv.getChildAt(0)) == R.drawable.bg_tip_n);
    }

    @Test
    public void aFailedAnswerCanBeRetriedAndARefusalLeavesTheRequesterUnverified() throws Exception {
        signInVerified(OWNER, "1", "乐乐", "A001");
        String requester = requestBinding("13900000002");
        signIn(OWNER);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        rows(list, 1).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        final BindRemindersActivity answer = Robolectric.buildActivity(BindRemindersActivity.class, open).setup().get();
        networkDown();
        answer.findViewById(R.id.btn_refuse).performClick();
        // A failed answer only closes the progress dialog, leaving the screen open for another
        // try.
        waitFor("the failure to close the dialog", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(answer.isFinishing());
        networkUp();
        // pause lets the first click settle so that the retry is taken.
        pause();
        answer.findViewById(R.id.btn_refuse).performClick();
        waitFor("the request screen to close", answer::isFinishing);
        // A refusal leaves the requester's status at 0.
        assertEquals(0, verifyStatus(requester));
    }

    @Test
    public void listPagesByTenAndRefreshesFromTheTop() throws Exception {
        signInVerified(OWNER, "1", "乐乐", "A001");
        // Eleven requests, from 13900000010 to 13900000020: one full page of 10 and one on a
        // second page.
        for (int i = 10; i < 21; i++) {
            requestBinding("139000000" + i);
        }
        signIn(OWNER);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView rv = rows(list, 10);
        rv.scrollBy(0, 10000);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 11);

        // A twelfth request, after which the owner signs in again and refreshes: the list resets
        // to its first page of 10, with the newest request among its rows.
        requestBinding("13900000099");
        signIn(OWNER);
        pullToRefresh((SwipeRefreshLayout) list.findViewById(R.id.srl));
        waitFor("the first page again", () -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, -10000);
        assertTrue(texts(list).contains(request("13900000099")));
    }

    /** A new account finds the student already bound to the owner and asks the owner to share it. */
    private String requestBinding(String mobile) throws Exception {
        String token = signIn(mobile);
        String[] student = {"token", token, "schoolId", "1", "classId", "1", "name", "乐乐", "studentNo", "A001"};
        // -2 tells that the student is already bound to another account, which is what allows the
        // binding message.
        assertEquals(-2, post("/app/user/validation", student).getInt("data"));
        assertEquals(0, post("/app/userMessage/sendBindingMsg", student).getInt("code"));
        return token;
    }

    private static String request(String mobile) {
        return "您的手机号为" + mobile + "的好友申请绑定乐乐小朋友，点击进入详情进行相应操作。";
    }

    private int verifyStatus(String token) throws Exception {
        return post("/app/user/getInfo", "token", token).getJSONObject("data").getInt("userVerifyStatus");
    }

    private RecyclerView rows(MessageActivity list, final int count) throws Exception {
        final RecyclerView rv = list.findViewById(R.id.rv);
        // Waits for both the item count and a laid-out row, so callers can click child 0 straight
        // away.
        waitFor(count + " messages", () -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    private static int tip(View row) {
        // Gives the resource id that the marker's drawable was loaded from, so the marker can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_tip)).getDrawable()).getCreatedFromResId();
    }
}
