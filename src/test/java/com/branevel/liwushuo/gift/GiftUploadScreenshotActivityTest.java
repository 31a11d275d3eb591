/*
 * Drives the screenshot-upload screen end to end under Robolectric against the Backend fake. It
 * signs in and opens the screen for order 14, task 2, then waits for the shop details and checks
 * that submitting without a picture only warns. It then feeds a generated picture back as the pick
 * result and waits for a JPEG in the external image folder, for Glide to show it, and for submit
 * to finish the screen. Last, it reads the stored order back from Backend.state().
 */
package com.branevel.liwushuo.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftUploadScreenshotActivityTest {

    /** What the picker hands back: a noisy picture, large enough to be compressed. */
    static Intent picked(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise identical on every run, so the PNG written below and the work the
        // screen does on it are repeatable.
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                // OR-ing 0xFF000000 forces the alpha byte to full, so each pixel is opaque
                // whatever random bits come back.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        // The picture is written under the cache dir and handed back as a file Uri in the result
        // Intent's data.
        File picture = new File(context.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(picture);
        // PNG is lossless and ignores the quality of 100, so the .jpg the test later waits for can
        // only come from the screen itself.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return new Intent().setData(Uri.fromFile(picture));
    }

    @Test
    public void uploadPicksCompressesAndStoresScreenshot() throws Exception {
        Backend.startSignedIn();
        // The ids travel as string extras; MyOrderActivityTest expects these same values, 14 and
        // 2, when row 3 of the shipped tab is tapped.
        Intent start = new Intent().putExtra("orderId", "14").putExtra("taskId", "2");
        final GiftUploadScreenshotActivity activity = Robolectric.buildActivity(GiftUploadScreenshotActivity.class, start).setup().get();
        final TextView shop = (TextView) activity.findViewById(R.id.tv_tbShopName);
        // The shop name arrives asynchronously from Backend, so the test polls until the text is
        // non-empty before comparing it.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shop.getText().length() > 0;
            }
        });
        assertEquals("店铺名：暖途户外专营店", shop.getText().toString());
        assertEquals("重新上传确认收货截图", ((TextView) activity.findViewById(R.id.tv_up_hint)).getText().toString());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Submitting before any picture is chosen must only toast the prompt and leave the screen
        // open.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择确认收货截图", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_upload).performClick();
        // The shadow records the pick Intent instead of launching a gallery, so the test can check
        // its action and image type.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult delivers the picked data to the activity as the result of the recorded
        // pick request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(activity));
        final File folder = new File(Environment.getExternalStorageDirectory() + "/data/image/");
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // list() returns null while the folder does not exist yet, hence the null check;
                // exactly one file means one compressed copy for one pick.
                return folder.list() != null && folder.list().length == 1;
            }
        });
        assertTrue(folder.listFiles()[0].getName().endsWith(".jpg"));
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picture counts as shown only once Glide's bitmap drawable sits in the upload
                // ImageView.
                return ((ImageView) activity.findViewById(R.id.iv_upload)).getDrawable() instanceof GlideBitmapDrawable;
            }
        });

        activity.findViewById(R.id.tv_submit).performClick();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful submit finishes the activity, so the toast is read only after that.
                return activity.isFinishing();
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = Backend.state().getAsJsonArray("orders").get(13).getAsJsonObject();
        // Submitting must set the order's type to 11 and store the uploaded file's URL as
        // auditImg.
        assertEquals(11, order.get("orderType").getAsInt());
        String url = order.get("auditImg").getAsString();
        // The URL is passed as the failure message, so a mismatch shows the actual value.
        assertTrue(url, url.matches("https://service\\.example/files/upload\\d+\\.jpg"));
    }
}
