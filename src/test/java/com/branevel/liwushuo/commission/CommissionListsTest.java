/*
 * Tests for the two list screens reached from the withdraw screen: the team-commission list and
 * the withdrawal-record list. entry captures the Intent a withdraw-screen tile starts, each list
 * screen is built from it, and the static helpers then wait for an exact row count, scroll rows
 * into view to read them, or empty a named array in the Backend state. The tests cover a first
 * page of 20 entries, loading more when the last row is scrolled into view, a refresh starting
 * again from the first page, and the single 暂无数据 row shown when the list is empty.
 */
package com.branevel.liwushuo.commission;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.branevel.liwushuo.commission.WithdrawActivityTest.find;
import static com.branevel.liwushuo.commission.WithdrawActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommissionListsTest {

    @Before
    public void setUp() {
        Backend.startSignedIn();
    }

    /**
     * The WithdrawActivity is built only to obtain the Intent; its data is not waited for, because
     * the target screen is built separately from the returned Intent.
     */
    static Intent entry(int id) {
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        withdraw.findViewById(id).performClick();
        return shadowOf(withdraw).getNextStartedActivity();
    }

    /**
     * The wait is for an exact count, so each caller states how many rows a page should produce.
     */
    static RecyclerView waitRows(Activity a, final int count) {
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == count;
            }
        });
        return rv;
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling the main looper runs the layout pass the scroll schedules, so a holder is bound
        // at that position before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The named array is replaced with an empty one and the whole object is written back with
     * setState, which is what the screens load from next.
     */
    static void clear(String name) {
        JsonObject state = Backend.state();
        state.add(name, new JsonArray());
        Backend.setState(state);
    }

    @Test
    public void groupCommissionPagesRefreshesAndShowsEmpty() throws Exception {
        GroupCommissionActivity a = Robolectric.buildActivity(GroupCommissionActivity.class,
                entry(R.id.rv_group_con)).setup().get();
        // The first page holds 20 entries; scrolling to row 19, the last one, makes the screen
        // fetch the next page and reach 25.
        RecyclerView rv = waitRows(a, 20);
        View first = row(rv, 0);
        assertEquals("2025-05-25", text(first, R.id.tv_data));
        assertEquals("预测团队佣金：￥40.50", text(first, R.id.tv_predictIncome));
        assertEquals("实发团队佣金：￥32.00", text(first, R.id.tv_practicalIncome));

        row(rv, 19);
        waitRows(a, 25);
        assertEquals("2025-05-01", text(row(rv, 24), R.id.tv_data));
        assertEquals("实发团队佣金：￥3.20", text(row(rv, 24), R.id.tv_practicalIncome));
        // After the last page, waiting and idling must not add rows: the count stays at 25 with no
        // repeated fetch.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, rv.getAdapter().getItemCount());

        // A pull must reset the list to the first 20 entries, and load-more must work again after
        // it.
        pull((SwipeRefreshLayout) a.findViewById(R.id.swiperefresh));
        waitRows(a, 20);
        assertEquals("2025-05-25", text(row(rv, 0), R.id.tv_data));
        row(rv, 19);
        waitRows(a, 25);

        // With teamIncome empty, a refresh leaves one placeholder row reading 暂无数据.
        clear("teamIncome");
        pull((SwipeRefreshLayout) a.findViewById(R.id.swiperefresh));
        waitRows(a, 1);
        assertNotNull(find(row(rv, 0), "暂无数据"));
    }

    @Test
    public void recordsShowStatusesReasonAndHeader() {
        CommissionRecordActivity a = Robolectric.buildActivity(CommissionRecordActivity.class,
                entry(R.id.rv_tx)).setup().get();
        // Five rows means the 提现记录 header at position 0 plus the four seeded withdrawals, so
        // record i sits at row i + 1.
        RecyclerView rv = waitRows(a, 5);
        assertNotNull(find(row(rv, 0), "提现记录"));
        String[] statuses = {"待审核", "审核成功", "审核失败", "已发放"};
        for (int i = 0; i < 4; i++) {
            View row = row(rv, i + 1);
            assertEquals(statuses[i], text(row, R.id.tv_status));
            // Only the third status, 审核失败, shows tv_content, which holds the rejection reason; the
            // others hide it with GONE.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_content).getVisibility());
        }
        View row = row(rv, 1);
        assertEquals("(工单号W202506200001)", text(row, R.id.tv_id));
        assertEquals("2025-06-20 09:30:00", text(row, R.id.tv_updateTime));
        assertEquals("本金提现：￥20.00", text(row, R.id.tv_djPrincipalBalance));
        assertEquals("佣金提现：￥5.00", text(row, R.id.tv_djCommissionBalance));
        assertEquals("姓名：张三", text(row, R.id.tv_bankUsername));
        assertEquals("开户行：中国银行", text(row, R.id.tv_bankDeposit));
        assertEquals("银行卡号：6217856100012345678", text(row, R.id.tv_bankCard));
        assertEquals("驳回原因：银行卡信息与身份证不一致，请核对后重新提交", text(row(rv, 3), R.id.tv_content));
        // The rows show the full card number, but no log message may contain it.
        WithdrawActivityTest.assertCardNotLogged();

        // With no withdrawals, the screen shows only the 暂无数据 row and drops the header.
        clear("withdrawals");
        a = Robolectric.buildActivity(CommissionRecordActivity.class, entry(R.id.rv_tx)).setup().get();
        rv = waitRows(a, 1);
        assertNotNull(find(row(rv, 0), "暂无数据"));
        assertNull(find(row(rv, 0), "提现记录"));
    }

    @Test
    public void recordsLoadMoreAgainAfterRefresh() throws Exception {
        // Adding 21 copies of the first record to the four seeded ones gives 25 records. The first
        // page shows the header plus 20 rows, which is 21; loading more adds the last 5, giving
        // 26. The test checks that this works again after a refresh.
        JsonObject state = Backend.state();
        JsonArray records = state.getAsJsonArray("withdrawals");
        for (int i = 0; i < 21; i++) {
            records.add(records.get(0).deepCopy());
        }
        Backend.setState(state);
        CommissionRecordActivity a = Robolectric.buildActivity(CommissionRecordActivity.class,
                entry(R.id.rv_tx)).setup().get();
        RecyclerView rv = waitRows(a, 21);
        row(rv, 20);
        waitRows(a, 26);
        pull((SwipeRefreshLayout) a.findViewById(R.id.swiperefresh));
        waitRows(a, 21);
        row(rv, 20);
        waitRows(a, 26);
    }
}
