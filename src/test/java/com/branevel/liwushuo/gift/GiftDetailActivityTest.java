/*
 * Tests for the task detail screen, opened with orderId and taskId extras. open builds the screen,
 * keeps its controller for pause and resume, and waits until the price label has loaded. The tests
 * cover the shown task, copying the keyword or command, checking a product link taken from the
 * clipboard, submitting the order number and amount only once, the ACTION_VIEW link for a task
 * that opens a product page, and the refusals for missing input.
 */
package com.branevel.liwushuo.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.branevel.liwushuo.order.MyOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {
    /**
     * Kept so a test can pause and resume the same screen, as if the user switched apps.
     */
    private ActivityController<GiftDetailActivity> controller;
    private GiftDetailActivity activity;

    @Before
    public void setUp() {
        Backend.startSignedIn();
    }

    private void open(String orderId, String taskId) {
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("taskId", taskId);
        controller = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup();
        activity = controller.get();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The price label gains its 实拍价 prefix only when the details arrive, so this marks
                // the end of loading.
                return text(R.id.tv_dealWithMoney).startsWith("实拍价");
            }
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void waitForToast(final String toast) {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void taskDetailCopiesKeywordChecksLinkAndSubmitsOnce() throws Exception {
        open("1", "1");
        assertEquals("实拍价：29.90元", text(R.id.tv_dealWithMoney));
        assertEquals("店铺名：简居家居旗舰店", text(R.id.tv_tbShopName));
        assertEquals("29.90", text(R.id.tv_fanlijia));
        assertEquals("搜索关键词后按店铺名找到商品，货比两家再下单", text(R.id.tv_content));
        assertEquals("复制关键词打开淘宝", text(R.id.tv_open_tb));
        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(5, steps.getAdapter().getItemCount());
        // The first of the five step rows, numbered from 1.
        assertEquals("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比", ((TextView) steps.getChildAt(0)).getText());

        click(R.id.tv_open_tb);
        assertEquals("北欧 陶瓷 马克杯", clipboard().getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功,正在打开淘宝", ShadowToast.getTextOfLatestToast());

        String link = "https://item.taobao.com/item.htm?id=600100200300";
        // The link goes on the clipboard while the screen is paused, as if copied elsewhere; by
        // the time tv_yzll has been clicked, ed_tb_link holds it and the check toast follows
        // asynchronously.
        controller.pause();
        clipboard().setPrimaryClip(ClipData.newPlainText("text", link));
        controller.resume();
        click(R.id.tv_yzll);
        assertEquals(link, text(R.id.ed_tb_link));
        waitForToast("商品链接正确");

        ((TextView) activity.findViewById(R.id.et_dindanhao)).setText("2001000000009999");
        ((TextView) activity.findViewById(R.id.et_zhifujine)).setText("29.90");
        // Two quick submits must produce exactly one new toast. The 300 ms sleep gives a second
        // response time to show a toast of its own before the count is compared.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.tv_submit);
        click(R.id.tv_submit);
        waitForToast("提交成功");
        Thread.sleep(300);
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The submit stores orderType 1 plus the order number and amount on the first order.
        JsonObject order = Backend.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(1, order.get("orderType").getAsInt());
        assertEquals("2001000000009999", order.get("tbOrderSn").getAsString());
        assertEquals("29.90", order.get("outPocketMoney").getAsString());
    }

    @Test
    public void openTaobaoCopiesCommandOrOpensCommodityUrl() {
        // Only create runs, so no details have loaded; tapping the button then must show no toast.
        activity = Robolectric.buildActivity(GiftDetailActivity.class, new Intent().putExtra("orderId", "2")).create().get();
        click(R.id.tv_open_tb);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Each open replaces activity, so clicks and reads go to the newest screen. Order 2 copies
        // a command string, and order 7 with task 3 opens the product URL with ACTION_VIEW.
        open("2", "2");
        click(R.id.tv_open_tb);
        assertEquals("￥AbCd1234￥", clipboard().getPrimaryClip().getItemAt(0).getText());
        open("7", "3");
        assertEquals("核对好信息，按流程操作", text(R.id.tv_content));
        assertEquals("打开淘宝立即下单", text(R.id.tv_open_tb));
        click(R.id.tv_open_tb);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=600100200302", intent.getDataString());
    }

    @Test
    public void submitAndLinkCheckRefuseMissingInput() {
        // Refusals come in this order: missing link, missing order number, a number of five digits
        // (six passes), then missing amount. None of them changes orderType, which stays 0.
        open("1", "1");
        click(R.id.tv_yzll);
        assertEquals("请粘贴商品链接", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_submit);
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_dindanhao)).setText("12345");
        click(R.id.tv_submit);
        assertEquals("订单号位数大于6位", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_dindanhao)).setText("123456");
        click(R.id.tv_submit);
        assertEquals("请输支付金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("orderType").getAsInt());
    }
}
