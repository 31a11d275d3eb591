/*
 * Tests for the order-status and order-completion screens, uploading a picked audit screenshot,
 * and destroying screens before their data arrives. open builds a screen from orderId and taskId
 * extras and waits until the shop name is non-empty and each listed ImageView holds a
 * GlideDrawable, which shows the image load finished. uploadPicked answers the screen's
 * ACTION_PICK request with a picture from GiftUploadScreenshotActivityTest.picked, then checks the
 * toast and the stored auditImg URL.
 */
package com.branevel.liwushuo.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftOrderScreensTest {
    private Activity activity;

    @Before
    public void setUp() {
        Backend.startSignedIn();
    }

    private void open(Class<? extends Activity> screen, String orderId, String taskId, final int... images) {
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("taskId", taskId);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shop name is the text signal; with no image ids passed, it is the only
                // condition.
                boolean loaded = text(R.id.tv_tbShopName).length() > 0;
                for (int id : images) {
                    loaded = loaded && ((ImageView) activity.findViewById(id)).getDrawable() instanceof GlideDrawable;
                }
                return loaded;
            }
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int steps() {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void otherStateShowsStatusOrderAndImages() {
        open(GiftOrderOtherActivity.class, "5", "1", R.id.iv_img);
        assertEquals("任务状态：待发货", text(R.id.tv_state));
        assertEquals("订单金额：29.90元", text(R.id.tv_pay_price));
        assertEquals("订单号：2001000000000005", text(R.id.tv_tb_id));
        assertEquals("店铺名：简居家居旗舰店", text(R.id.tv_tbShopName));
        assertEquals("实拍价：29.90元", text(R.id.tv_dealWithMoney));
        assertEquals(5, steps());
        // For the cancelled order 13, the amount and order-number labels show only their prefixes.
        open(GiftOrderOtherActivity.class, "13", "1");
        assertEquals("任务状态：已取消", text(R.id.tv_state));
        assertEquals("订单金额：", text(R.id.tv_pay_price));
        assertEquals("订单号：", text(R.id.tv_tb_id));
    }

    @Test
    public void completedOrderShowsUploadStateStepsAndImages() {
        open(GiftOrderCompletionActivity.class, "11", "3");
        assertEquals("已上传，审核中", text(R.id.tv_hine));
        assertEquals("核对好信息，按流程操作", text(R.id.tv_content));
        open(GiftOrderCompletionActivity.class, "16", "1", R.id.iv_img, R.id.iv_upload);
        assertEquals("店铺名：简居家居旗舰店", text(R.id.tv_tbShopName));
        assertEquals("29.90", text(R.id.tv_fanlijia));
        assertEquals(5, steps());
    }

    /**
     * Clicking iv_upload must start ACTION_PICK; after the picked result is delivered, the upload
     * runs asynchronously and the screen finishes.
     */
    private void uploadPicked(Class<? extends Activity> screen, String orderId) throws Exception {
        open(screen, orderId, "1");
        activity.findViewById(R.id.iv_upload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, GiftUploadScreenshotActivityTest.picked(activity));
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Reads orders[orderId - 1], relying on the seeded orders being stored in id order from 1;
        // order 16, for example, is index 15.
        JsonObject order = Backend.state().getAsJsonArray("orders").get(Integer.parseInt(orderId) - 1).getAsJsonObject();
        assertTrue(order.get("auditImg").getAsString().matches("https://service\\.example/files/upload\\d+\\.jpg"));
    }

    @Test
    public void pickedPictureIsUploadedAsTheAuditImage() throws Exception {
        uploadPicked(GiftOrderCompletionActivity.class, "16");
        uploadPicked(GiftOrderOtherActivity.class, "5");
    }

    @Test
    public void leavingBeforeTheDetailsArriveLoadsNoImage() throws Exception {
        Intent intent = new Intent().putExtra("orderId", "16").putExtra("taskId", "1");
        // Each screen is created, starting its load, then destroyed at once. Twenty rounds of 50
        // ms sleep and a looper idle, about one second, let late responses arrive. Glide throws if
        // asked to load into a destroyed activity, and the idle would surface that exception here.
        Robolectric.buildActivity(GiftDetailActivity.class, intent).create().destroy();
        Robolectric.buildActivity(GiftOrderCompletionActivity.class, intent).create().destroy();
        Robolectric.buildActivity(GiftOrderOtherActivity.class, intent).create().destroy();
        Robolectric.buildActivity(GiftUploadScreenshotActivity.class, intent).create().destroy();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
