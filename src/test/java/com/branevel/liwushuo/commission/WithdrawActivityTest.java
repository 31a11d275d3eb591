/*
 * Tests for the withdraw screen, plus static helpers that the other commission tests import. The
 * helpers read view text, poll for it, search a view tree for text, fire a pull-to-refresh, open a
 * loaded screen, and read or edit the first user in the Backend JSON state. Edits made with
 * setUser reach the screen only when it reloads, which the tests trigger with pull or by returning
 * a result. The tests cover entry from the main tab, balance and card display, rounding on
 * refresh, the confirm dialog, the card and minimum-total rules for withdrawing, and the title
 * bar's support link.
 */
package com.branevel.liwushuo.commission;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.branevel.activity.MainActivity;
import com.branevel.liwushuo.csa.CustomerServicesActivity;
import com.branevel.liwushuo.dialog.WithdrawDialog;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void setUp() {
        Backend.startSignedIn();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls because the screen fills its labels after an asynchronous load; a plain read right
     * after setup would see the empty layout.
     */
    static void waitText(final Activity a, final int id, final String want) {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return want.equals(text(a, id));
            }
        });
    }

    /** Finds the view showing this text under root. */
    static View find(View root, String want) {
        // Depth-first, parent before children, returning the first TextView whose whole text
        // equals want; it returns null when nothing matches.
        if (root instanceof TextView && want.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), want);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** What the pull gesture ends in: the spinner and the screen's refresh listener. */
    public static void pull(SwipeRefreshLayout s) throws Exception {
        // setRefreshing(true) alone never calls the refresh listener, so the private mListener
        // field is read by reflection and onRefresh is called directly. If the support library
        // renames the field, this throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        s.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }

    static WithdrawActivity open() {
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // 35.50元 is the seeded principal balance, so callers get a screen whose data has loaded.
        waitText(a, R.id.tv_principalBalance, "35.50元");
        return a;
    }

    /**
     * Edits users[0] and writes the state back; the screen shows the change only after its next
     * load.
     */
    static void setUser(String key, String value) {
        JsonObject state = Backend.state();
        state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty(key, value);
        Backend.setState(state);
    }

    /**
     * Checks every captured log message for the seeded card number and reports the offending
     * message on failure.
     */
    static void assertCardNotLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("6217856100012345678"));
        }
    }

    static String user(String key) {
        // A key missing from users[0] makes get return null, so the call fails with a
        // NullPointerException rather than returning null.
        return Backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void taskPageOpensBalancesCardAndEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_task).performClick();
        main.findViewById(R.id.tv_withdraw).performClick();
        final WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitText(a, R.id.tv_principalBalance, "35.50元");
        assertEquals("12.30元", text(a, R.id.tv_commissionBalance));
        // The total is the sum of the two balances: 35.50 + 12.30 = 47.80.
        assertEquals("47.80元", text(a, R.id.tv_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bank).getVisibility());
        assertEquals("姓名：张三", text(a, R.id.tv_userName));
        assertEquals("银行：中国银行", text(a, R.id.tv_khh));
        assertEquals("银行卡号：6217856100012345678", text(a, R.id.tv_bankCard));
        assertCardNotLogged();

        a.findViewById(R.id.rv_group_con).performClick();
        assertEquals(GroupCommissionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rv_tx).performClick();
        assertEquals(CommissionRecordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rv_wechat_con2).performClick();
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        // Extras p1 to p5 carry holder name, bank, card number, ID number and phone, the order the
        // bind screen uses to prefill its fields.
        assertEquals("张三", bind.getStringExtra("p1"));
        assertEquals("中国银行", bind.getStringExtra("p2"));
        assertEquals("6217856100012345678", bind.getStringExtra("p3"));
        assertEquals("110101199001011234", bind.getStringExtra("p4"));
        assertEquals("13800138000", bind.getStringExtra("p5"));

        // A balance of 2.675 must show as 2.68, and the total 2.675 + 12.30 as 14.98, after a pull
        // reloads the user.
        setUser("principalBalance", "2.675");
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh));
        waitText(a, R.id.tv_principalBalance, "2.68元");
        assertEquals("14.98元", text(a, R.id.tv_count));
        // Once the reload completes, the spinner that pull turned on must be stopped.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh)).isRefreshing();
            }
        });

        // Returning from the bind screen with code 0 must also reload, which the changed
        // commission balance shows.
        setUser("commissionBalance", "1.5");
        shadowOf(a).receiveResult(bind, 0, null);
        waitText(a, R.id.tv_commissionBalance, "1.50元");
    }

    @Test
    public void withdrawCancelOnlyClosesConfirmSendsAndReloads() {
        WithdrawActivity a = open();
        a.findViewById(R.id.tv_tixian).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WithdrawDialog && dialog.isShowing());
        assertEquals("确认提现？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The latest dialog is still the same one, so cancel opened nothing new.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        a.findViewById(R.id.tv_tixian).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提现申请已提交".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        waitText(a, R.id.tv_principalBalance, "0.00元");
        assertEquals("0.00元", text(a, R.id.tv_commissionBalance));
        // A zero total shows as 0元, not 0.00元, unlike the two balances.
        assertEquals("0元", text(a, R.id.tv_count));
        assertEquals("0.00", user("principalBalance"));
        // Four seeded withdrawals plus the one just submitted.
        assertEquals(5, Backend.state().getAsJsonArray("withdrawals").size());
    }

    @Test
    public void withdrawNeedsCardAndTotalOfTen() throws Exception {
        // Without a card, the bank block is hidden and withdraw is refused with a toast before any
        // dialog opens.
        setUser("bankCard", "");
        setUser("bankUserName", "");
        WithdrawActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.ll_bank).getVisibility());
        a.findViewById(R.id.tv_tixian).performClick();
        assertEquals("请设置银行卡信息", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        setUser("bankCard", "6217856100012345678");
        // 5.00 + 4.99 = 9.99, below ten: the total reads 0元, no dialog opens, and the toast count
        // stays at 1, so this refusal adds no toast.
        setUser("principalBalance", "5.00");
        setUser("commissionBalance", "4.99");
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh));
        waitText(a, R.id.tv_principalBalance, "5.00元");
        assertEquals("0元", text(a, R.id.tv_count));
        a.findViewById(R.id.tv_tixian).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());

        // 5.00 + 5 = 10.00 exactly is enough to open the confirm dialog, so the minimum is
        // inclusive.
        setUser("commissionBalance", "5");
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh));
        waitText(a, R.id.tv_count, "10.00元");
        a.findViewById(R.id.tv_tixian).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
    }

    @Test
    public void titleBarOpensSupportWhichCopiesId() {
        // The title bar's right view must be visible and must start the support screen, whose copy
        // button places the support ID on the clipboard.
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        View right = a.findViewById(R.id.nav_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerServicesActivity.class.getName(), intent.getComponent().getClassName());
        CustomerServicesActivity csa = Robolectric.buildActivity(CustomerServicesActivity.class, intent).setup().get();
        csa.findViewById(R.id.iv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) csa.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_example_support", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号", ShadowToast.getTextOfLatestToast());
    }
}
