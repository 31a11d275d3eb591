/*
 * Tests the web page screen with the Backend fake in the ways it can be opened: an ad id routed
 * through RequestUtil.adsToActivity, a plain ad id, a url with a type number, and leaving by the
 * back button or back key. start() builds an activity from an Intent, and loaded() polls the
 * WebView shadow until some URL has been loaded. text() reads a label. ad() builds the extras of
 * an ad launch, including the isFromH5Acyivity flag that decides where back leads.
 */
package com.branevel.mine.MinePresenter;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branevel.Backend;
import com.branevel.R;
import com.branevel.activity.MainActivity;
import com.branevel.activity.TargetLinkWebActvity;
import com.branevel.home.RequestUtil;

import net.DataCenterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewWebViewActivityTest {

    @Before
    public void setUp() {
        Backend.startSignedIn();
    }

    private static Activity start(Class<? extends Activity> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static String loaded(final Activity a) {
        final WebView web = (WebView) a.findViewById(R.id.new_webview);
        Backend.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The page loads only after the ad details come back, so the last loaded URL stays
                // null until then.
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent ad(String id, boolean fromH5) {
        return new Intent().putExtra("ACTIVITY_ID", id).putExtra("isFromH5Acyivity", fromH5).putExtra("type", 1);
    }

    @Test
    public void adIdLoadsDetailsAndSeeDetailOpensTargetLink() {
        final MainActivity main = (MainActivity) start(MainActivity.class, new Intent());
        // The test waits until MainActivity has stored a non-empty USER_PID before routing the ad,
        // since the expected link below carries a full pid.
        Backend.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !DataCenterManager.Instance().get(main, "USER_PID").isEmpty();
            }
        });
        RequestUtil.adsToActivity(main, "1", "1001", true);
        // Building the screen from the Intent the routing recorded means it gets exactly the
        // extras adsToActivity put in.
        Activity a = start(NewWebViewActivity.class, shadowOf(main).getNextStartedActivity());
        String url = "https://s.click.taobao.com/t?e=abc&pid=mm_10086_2001_3001";
        assertEquals(url, loaded(a));
        assertEquals("天猫超市满减狂欢", text(a, R.id.tv_name));
        // Opening this ad also starts a view Intent for the same link, outside the WebView.
        Intent taobao = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals(url, taobao.getDataString());
        View seeDetail = a.findViewById(R.id.btn_seeDetail);
        assertEquals(View.VISIBLE, seeDetail.getVisibility());
        seeDetail.performClick();
        Intent target = shadowOf(a).getNextStartedActivity();
        assertEquals(TargetLinkWebActvity.class.getName(), target.getComponent().getClassName());
        Activity t = start(TargetLinkWebActvity.class, target);
        // The target-link screen holds its WebView as the first child of base_content, not under a
        // fixed id.
        WebView web = (WebView) ((ViewGroup) t.findViewById(R.id.base_content)).getChildAt(0);
        assertEquals("https://uland.taobao.com/coupon/edetail?e=xyz&pid=mm_", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void plainAdLinkLoadsAsGivenWithoutSeeDetail() {
        Activity a = start(NewWebViewActivity.class, ad("1002", false));
        assertEquals("https://app.example/h5/newcomer.html", loaded(a));
        assertEquals("新人专享礼包", text(a, R.id.tv_name));
        // A plain ad starts nothing else and hides the see-detail button.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.GONE, a.findViewById(R.id.btn_seeDetail).getVisibility());
    }

    @Test
    public void urlTypesLoadWithTitleAndType9SendsSignedHeaders() {
        String url = "https://app.example/h5/manager/data.html";
        Activity a = start(NewWebViewActivity.class, new Intent().putExtra("url", url).putExtra("type", 9).putExtra("title", "数据"));
        WebView web = (WebView) a.findViewById(R.id.new_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Only type 9 sends extra headers: channel, invite code, token and a sign, all fixed by
        // the signed-in fake account.
        Map<String, String> h = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("zhuzhuxia", h.get("channel"));
        assertEquals("INV10086", h.get("inviteCode"));
        assertEquals("10086", h.get("token"));
        assertEquals("F2FAFA04872179F753C5D238B98E24E9", h.get("sign"));
        assertEquals("数据", text(a, R.id.tv_name));
        assertEquals(View.GONE, a.findViewById(R.id.btn_seeDetail).getVisibility());
        // The other url types load the same way but send no extra headers at all, null rather than
        // an empty map.
        for (int type : new int[]{8, 10, 11, 12, 13, 14}) {
            a = start(NewWebViewActivity.class, new Intent().putExtra("url", url + type).putExtra("type", type).putExtra("title", "T" + type));
            web = (WebView) a.findViewById(R.id.new_webview);
            assertEquals(url + type, shadowOf(web).getLastLoadedUrl());
            assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
            assertEquals("T" + type, text(a, R.id.tv_name));
            assertEquals(View.GONE, a.findViewById(R.id.btn_seeDetail).getVisibility());
        }
    }

    @Test
    public void backOpensMainOnlyWhenFromH5() {
        // Each case is run twice, once with the on-screen back button (a) and once with a back-key
        // down and up pair (b).
        for (boolean fromH5 : new boolean[]{true, false}) {
            Activity a = start(NewWebViewActivity.class, ad("1002", fromH5));
            a.findViewById(R.id.iv_back).performClick();
            Activity b = start(NewWebViewActivity.class, ad("1002", fromH5));
            b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            for (Activity x : new Activity[]{a, b}) {
                Intent main = shadowOf(x).getNextStartedActivity();
                if (fromH5) {
                    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
                    // NEW_TASK with CLEAR_TASK makes the main screen replace the whole task
                    // instead of stacking on top of it.
                    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
                } else {
                    assertNull(main);
                    // Without the flag, back just finishes the screen and starts nothing.
                    assertTrue(x.isFinishing());
                }
            }
        }
    }
}
