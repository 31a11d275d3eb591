/*
 * Tests the order list screen under Robolectric with the Backend fake. setUp signs in and builds
 * the activity, and each test reaches a tab through tab(). tab() selects the tab, finds the page
 * fragment by the tag FragmentPagerAdapter gives it, and polls until the page's adapter holds the
 * expected row count. row() scrolls to a row and idles the main looper so a view holder exists,
 * and text() and tap() read or click that row. The tests cover tab titles and row texts, the
 * screen each row opens, paging and refresh, recreation, and destroy during a refresh.
 */
package com.branevel.liwushuo.order;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.branevel.liwushuo.gift.GiftDetailActivity;
import com.branevel.liwushuo.gift.GiftOrderCompletionActivity;
import com.branevel.liwushuo.gift.GiftOrderOtherActivity;
import com.branevel.liwushuo.gift.GiftUploadScreenshotActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.branevel.liwushuo.commission.WithdrawActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private MyOrderActivity activity;

    @Before
    public void setUp() {
        Backend.startSignedIn();
        activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
    }

    private RecyclerView tab(int index, final int rows) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(index).select();
        // This tag is the one FragmentPagerAdapter gives the page at this index of the
        // in_viewpager pager, so the list found belongs to the selected tab and not a neighbour.
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.in_viewpager + ":" + index)
                .getView().findViewById(R.id.recyclerView);
        // The expected count includes the empty-view row the adapter counts for an empty list, so
        // an empty tab is awaited with 1.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
        return list;
    }

    private static View row(RecyclerView list, int row) {
        list.scrollToPosition(row);
        // Scrolling only requests a layout; idling the main looper runs it, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    private Intent tap(RecyclerView list, int row) {
        row(list, row).performClick();
        // Row clicks start activities that the shadow records rather than launches; this returns
        // the next recorded Intent, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsAskForTheirGroupAndRowsShowOrders() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        String[] titles = {"全部", "待操作", "待审核", "待发货", "已发货", "已完成", "已取消"};
        // Each tab's expected row count in the fixture, in tab order; 20 is one first page, and
        // more rows come only on scrolling, as the paging test shows.
        int[] counts = {20, 2, 2, 4, 5, 20, 2};
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            RecyclerView list = tab(i, counts[i]);
            // The i > 0 guard skips the all tab, which mixes groups, so only the other tabs
            // require every row's type label to equal the tab title.
            for (int row = 0; i > 0 && row < counts[i]; row++) {
                assertEquals(titles[i], text(list, row, R.id.tv_OrderType));
            }
        }
        RecyclerView list = tab(2, 2);
        assertEquals("工单号：GD20250003", text(list, 0, R.id.tv_orderNo));
        assertEquals("纯棉四件套", text(list, 0, R.id.commodityTitle));
        assertEquals("2025-06-29 20:03:00", text(list, 0, R.id.tv_end_time));
        assertEquals("12.00元", text(list, 0, R.id.tv_price));
        assertEquals("淘宝订单号：2001000000000003", text(list, 0, R.id.tv_sendtitle));
        // Only the hours and minutes are fixed, because the countdown's seconds keep ticking while
        // the test runs.
        assertTrue(text(list, 0, R.id.tv_order_hint).startsWith("剩余审核时间：23:59:"));
        assertEquals("订单审核中，如有疑问请联系平台客服处理。", text(list, 1, R.id.tv_order_hint));
        list = tab(3, 4);
        assertTrue(text(list, 0, R.id.tv_order_hint).startsWith("剩余返款时间：119:59:"));
        assertEquals("等待发货中，如有疑问请联系平台客服处理。", text(list, 1, R.id.tv_order_hint));
        list = tab(4, 5);
        assertTrue(text(list, 0, R.id.tv_order_hint).startsWith("剩余返款时间：143:59:"));
        assertEquals("快递已发出，请耐心等待。", text(list, 1, R.id.tv_order_hint));
        list = tab(1, 2);
        assertEquals("请在30分钟内完成下单并回填订单号，超时自动失效。", text(list, 0, R.id.tv_order_hint));
        // Pending rows hide the line for the shop's order number, which the review-tab rows above
        // show.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_sendtitle).getVisibility());
    }

    @Test
    public void rowTapOpensTheScreenForItsType() {
        // A pending row opens the detail screen and passes its order and task ids as strings.
        Intent intent = tap(tab(1, 2), 0);
        assertEquals(GiftDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("orderId"));
        assertEquals("1", intent.getStringExtra("taskId"));
        // Shipped rows 0 to 4 open three different screens, so the target depends on each row's
        // own data and not only on its tab.
        RecyclerView shipped = tab(4, 5);
        intent = tap(shipped, 0);
        assertEquals(GiftOrderOtherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("orderId"));
        assertEquals("1", intent.getStringExtra("taskId"));
        assertEquals(GiftUploadScreenshotActivity.class.getName(), tap(shipped, 2).getComponent().getClassName());
        intent = tap(shipped, 3);
        assertEquals(GiftUploadScreenshotActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("orderId"));
        assertEquals("2", intent.getStringExtra("taskId"));
        assertEquals(GiftOrderCompletionActivity.class.getName(), tap(shipped, 4).getComponent().getClassName());
        assertEquals(GiftOrderCompletionActivity.class.getName(), tap(tab(5, 20), 0).getComponent().getClassName());
        assertEquals(GiftOrderOtherActivity.class.getName(), tap(tab(6, 2), 1).getComponent().getClassName());
    }

    @Test
    public void pagingStopsAtLastPageAndRefreshReloadsFirstPage() throws Exception {
        RecyclerView list = tab(5, 20);
        // Binding row 19, the last of the first page, triggers load more, and the second page
        // raises the count from 20 to 23.
        row(list, 19);
        tab(5, 23);
        assertEquals("工单号：GD20250038", text(list, 22, R.id.tv_orderNo));
        // After a pause the count is still 23, showing that no further page was requested once the
        // last one came back.
        Thread.sleep(300);
        tab(5, 23);
        // Pull-to-refresh must replace the list with the first 20 rows, after which scrolling to
        // the end loads the same 3 extra rows again.
        pull((SwipeRefreshLayout) list.getParent());
        tab(5, 20);
        row(list, 19);
        tab(5, 23);

        JsonObject state = Backend.state();
        for (JsonElement order : state.getAsJsonArray("orders")) {
            // Changing every type-0 order to 9 in the fake state leaves the pending tab with no
            // orders after its refresh.
            if (order.getAsJsonObject().get("orderType").getAsInt() == 0) {
                order.getAsJsonObject().addProperty("orderType", 9);
            }
        }
        Backend.setState(state);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) tab(1, 2).getParent());
        pull(swipe);
        list = tab(1, 1);
        // The empty view is the first child of the wrapper row and holds the no-data text.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        // The refresh spinner must stop even when the refreshed result is empty.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void recreatedTabsKeepTheirGroup() {
        // recreate() destroys and rebuilds the activity, so the pages come back from saved state
        // and must still ask for their own group.
        activity = Robolectric.buildActivity(MyOrderActivity.class).setup().recreate().get();
        assertEquals("待操作", text(tab(1, 2), 0, R.id.tv_OrderType));
    }

    @Test
    public void leavingBeforeAnEmptyListArrives() throws Exception {
        JsonObject state = Backend.state();
        // An empty orders array leaves every tab with only the empty row.
        state.add("orders", new JsonArray());
        Backend.setState(state);
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        activity = controller.get();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab(0, 1).getParent();
        pull(swipe);
        // Destroying right after the pull, before its reply lands, must not throw, and the spinner
        // must still stop.
        controller.destroy();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
    }
}
