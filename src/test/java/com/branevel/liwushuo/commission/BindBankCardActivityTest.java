/*
 * Robolectric tests for the bank-card binding screen, run against the Backend state that setUp
 * signs in. The first test follows the full path: the withdraw screen's card tile starts an
 * Intent, the bind screen is built from that same Intent and prefilled from its extras, a bank is
 * chosen from the picker dialog, the form is submitted, and the saved card shows on the withdraw
 * screen once the result returns. The second test walks the submit checks one refusal at a time.
 * Both use the static helpers text, find, user and waitText from WithdrawActivityTest.
 */
package com.branevel.liwushuo.commission;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.branevel.liwushuo.commission.WithdrawActivityTest.find;
import static com.branevel.liwushuo.commission.WithdrawActivityTest.text;
import static com.branevel.liwushuo.commission.WithdrawActivityTest.user;
import static com.branevel.liwushuo.commission.WithdrawActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the same signed-in state, so the seeded holder 张三, 中国银行 and the
        // card ending 5678 are what the assertions expect.
        Backend.startSignedIn();
    }

    /**
     * Polls until the newest toast equals want; it is for toasts that appear only after
     * asynchronous work, where an immediate read would still see the previous toast.
     */
    static void waitToast(final String want) {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return want.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bindFromWithdrawPicksBankStoresCardAndShowsIt() {
        // open() returns only after the balances have loaded, so the card details are present when
        // the tile is clicked and the Intent carries them as extras.
        WithdrawActivity withdraw = WithdrawActivityTest.open();
        withdraw.findViewById(R.id.rv_wechat_con2).performClick();
        Intent intent = shadowOf(withdraw).getNextStartedActivity();
        // Building the bind screen from the captured Intent, rather than from a bare one, is what
        // fills the five fields below.
        final BindBankCardActivity a = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        assertEquals("张三", text(a, R.id.ed_name));
        assertEquals("中国银行", text(a, R.id.ed_bankDeposit));
        assertEquals("6217856100012345678", text(a, R.id.ed_bankCard));
        assertEquals("110101199001011234", text(a, R.id.ed_idNumber));
        assertEquals("13800138000", text(a, R.id.ed_phone));

        // The bank list arrives asynchronously into arrayList, so the picker is opened only after
        // the list is non-empty.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !a.arrayList.isEmpty();
            }
        });
        a.findViewById(R.id.ed_bankDeposit).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        // Five listed banks must appear in the picker; clicking a sixth, 中国工商银行, must close the
        // dialog and write the choice into ed_bankDeposit.
        for (String bank : new String[] {"中国银行", "中国建设银行", "中国农业银行", "招商银行", "交通银行"}) {
            assertNotNull(find(banks.getWindow().getDecorView(), bank));
        }
        find(banks.getWindow().getDecorView(), "中国工商银行").performClick();
        assertFalse(banks.isShowing());
        assertEquals("中国工商银行", text(a, R.id.ed_bankDeposit));

        ((TextView) a.findViewById(R.id.ed_name)).setText("李四");
        ((TextView) a.findViewById(R.id.ed_bankCard)).setText("6222020200112233445");
        // Submitting is asynchronous, so the test waits for the screen to finish before it checks
        // the toast and the stored user.
        a.findViewById(R.id.tv_submit).performClick();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // Result code 0 is RESULT_CANCELED, the default, so the screen finishes without setting
        // RESULT_OK.
        assertEquals(0, shadowOf(a).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", user("bankUserName"));
        assertEquals("中国工商银行", user("bankDeposit"));
        assertEquals("6222020200112233445", user("bankCard"));

        // Delivering the result with code 0 must still make the withdraw screen reload its user
        // and show the new name, bank and card.
        shadowOf(withdraw).receiveResult(intent, 0, null);
        waitText(withdraw, R.id.tv_userName, "姓名：李四");
        assertEquals("银行：中国工商银行", text(withdraw, R.id.tv_khh));
        assertEquals("银行卡号：6222020200112233445", text(withdraw, R.id.tv_bankCard));
    }

    @Test
    public void submitChecksFieldsInOrderAndKeepsScreenOnRefusal() {
        BindBankCardActivity a = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        // Each step is the id name of a field to fill (empty means fill nothing), the text to put
        // in it, and the toast expected on submit. Filled fields stay filled, so each step clears
        // exactly one check: a 17-digit ID gives the 18-digit message, and a 10-digit phone
        // repeats the 11-digit message.
        String[][] steps = {
                {"", "", "请输入持卡人姓名"},
                {"ed_name", "李四", "请输入身份证号"},
                {"ed_idNumber", "11010119900101123", "请输入18位身份证号"},
                {"ed_idNumber", "110101199001011234", "请选择银行"},
                {"ed_bankDeposit", "招商银行", "请输入银行卡号"},
                {"ed_bankCard", "6222020200112233445", "请输入11位手机号"},
                {"ed_phone", "1380013800", "请输入11位手机号"},
        };
        for (String[] step : steps) {
            // getIdentifier maps the id name in package com.branevel to its R.id value, so the
            // table can name fields as strings.
            if (!step[0].isEmpty()) {
                ((TextView) a.findViewById(a.getResources().getIdentifier(step[0], "id", "com.branevel")))
                        .setText(step[1]);
            }
            a.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No refusal along the way may open any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) a.findViewById(R.id.ed_phone)).setText("13900139000");
        ((TextView) a.findViewById(R.id.ed_name)).setText("  ");
        a.findViewById(R.id.tv_submit).performClick();
        waitToast("请填写完整的银行卡信息");
        assertFalse(a.isFinishing());
        assertEquals("张三", user("bankUserName"));
    }
}
