/*
 * Drives MainActivity's home page under Robolectric against the test server. It covers category
 * tabs, settings saved at start, whether the image cache is cleared, header buttons with and
 * without a user, the classify grid, the clipboard popup and the refresh event. setUp resets the
 * server and signs in before each test, start() builds the activity and waits for tabs, and
 * tearDown closes it through controller, so every test calls start() first. Tests that change
 * server data or saved settings do so before start(), because the app reads them while starting.
 */
package com.branevel.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.StringSignature;
import com.branevel.Backend;
import com.branevel.R;
import com.branevel.activity.MainActivity;
import com.branevel.event.RefreshHomeEvent;
import com.branevel.mine.MessageCenterActivity;
import com.branevel.scan.CustomScanActivity;
import com.branevel.search.GoodsSearchActivityEx;
import com.branevel.search.GoodsSearchResultActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.DataCenterManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsMainFragmentTest {
    /**
     * Key of the single entry that cachedImage writes, checked later to tell whether the disk
     * cache was cleared.
     */
    private static final Key IMAGE = new StringSignature("image");
    private Context context;
    /**
     * Kept so that tearDown and the pause-resume in the clipboard test can move the activity
     * through its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Backend.startSignedIn();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Needs the controller set by start(); it runs the activity to destroyed so that it is not
        // left running into the next test.
        controller.pause().stop().destroy();
    }

    private void start() {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Non-empty tabs mean the category reply has been handled on the main looper.
                return !tabTitles().isEmpty();
            }
        });
    }

    private List<String> tabTitles() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than failing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private String saved(String key) {
        return DataCenterManager.Instance().get(context, key);
    }

    private void waitForSaved(final String key) {
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing key reads as an empty string, so this waits until the app has written
                // a non-empty value.
                return !saved(key).isEmpty();
            }
        });
    }

    private String clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Reading the next started activity also removes it, so each call sees only what this
        // click started; null means the click started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Called before start() so the clipboard already holds the text when the home page checks it.
     */
    private void setClip(String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private PopupWindow popupAfter(long millis) {
        // The paused main looper's clock moves forward by millis, running every task due by then.
        // Calls add up, so 1000 and then 500 reaches 1500 ms after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Returns the popup most recently shown anywhere in the app, or null if none has been
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Draws the screen once after the clock moved on, as the display does each frame. */
    private void drawFrameAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        View decor = activity.getWindow().getDecorView();
        // A full-size bitmap canvas gives the decor view a real surface to draw onto.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Glide's disk cache, holding one cached image. */
    private DiskCache cachedImage() {
        // Opens the directory Glide uses for its default disk cache, capped here at one megabyte,
        // so that clearing by the app removes this entry.
        DiskCache cache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), 1024 * 1024);
        cache.put(IMAGE, new DiskCache.Writer() {
            @Override
            public boolean write(File file) {
                try {
                    // An empty file is enough for the entry; createNewFile returns true when it
                    // made the file, which commits the write.
                    return file.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            }
        });
        // Confirms the entry exists before the app starts, so a later null can only come from
        // clearing.
        assertNotNull(cache.get(IMAGE));
        return cache;
    }

    @Test
    public void homeShowsServerCategoriesAsTabs() {
        start();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isVisible());
        // The seeded server categories become tabs in the order they are sent.
        assertEquals(Arrays.asList("精选", "女装", "美食", "数码", "母婴"), tabTitles());
        // Idling lets posted layout work set the tab margins before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The TabLayout's first child holds the tab views, so this is the first tab, whose left
        // margin must be 25 pixels.
        View tab = ((ViewGroup) ((TabLayout) activity.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(0);
        assertEquals(25, ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).leftMargin);
    }

    @Test
    public void startSavesSettingsAndClearsImageCacheOnNewDetails() {
        // Created before start() so that the app's clearing, if it happens, has something to
        // remove.
        final DiskCache cache = cachedImage();
        start();
        waitForSaved("USER_PID");
        waitForSaved("PROXY_UP");
        // Clearing runs off the main thread, so the test polls until the entry is gone.
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cache.get(IMAGE) == null;
            }
        });
        // Compared against the server's current data instead of literals, so the checks follow
        // whatever the seed holds.
        JsonObject newPattern = Backend.state().getAsJsonObject("newPattern");
        assertEquals("邀请好友一起领礼品，下单立返现", saved("CREATE_SHARE_HELP_TITLE"));
        assertEquals("5", saved("BANNER_SECONDS"));
        // Nothing was saved under this key before start. The next test saves this same v2
        // beforehand, and there the cache survives.
        assertEquals("v2", saved("IS_CLEAR_CACHE"));
        assertEquals(newPattern.get("dataOfManager").getAsString(), saved("DATA_MANAGER"));
        assertEquals(newPattern.get("managerUp").getAsString(), saved("MANAGER_UP"));
        assertEquals(newPattern.get("proxyUp").getAsString(), saved("PROXY_UP"));
        assertEquals("10086_2001_3001", saved("USER_PID"));
    }

    @Test
    public void unchangedDetailsKeepImageCacheAndNoGroupStoresNoPid() throws Exception {
        // Saving v2 beforehand, the value the previous test finds after its start, should leave
        // the image cache in place.
        DataCenterManager.Instance().save(context, "IS_CLEAR_CACHE", "v2");
        DiskCache cache = cachedImage();
        JsonObject state = Backend.state();
        // Removing groupName from the first seeded user shows what is saved when the user has no
        // group.
        state.getAsJsonArray("users").get(0).getAsJsonObject().remove("groupName");
        Backend.setState(state);
        start();
        waitForSaved("BANNER_SECONDS");
        waitForSaved("PROXY_UP");
        // A clear would run in the background, so the sleep and idle give it time to happen before
        // the cache check below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cache.get(IMAGE));
        // With no group, no PID is stored and the key stays empty.
        assertEquals("", saved("USER_PID"));
    }

    @Test
    public void headerOpensMessagesSearchAndScan() {
        start();
        // With the seeded user signed in, each header button starts its own screen.
        assertEquals(MessageCenterActivity.class.getName(), clickAndNext(activity, R.id.iv_message_all_btn));
        assertEquals(GoodsSearchActivityEx.class.getName(), clickAndNext(activity, R.id.search_contain));
        assertEquals(CustomScanActivity.class.getName(), clickAndNext(activity, R.id.iv_cat));
    }

    @Test
    public void headerWithoutUserOnlyAsksToSignIn() {
        // An empty UID reads as signed out; it is written after setUp and before start().
        DataCenterManager.Instance().save(context, "UID", "");
        start();
        for (int id : new int[]{R.id.iv_message_all_btn, R.id.search_contain, R.id.iv_cat}) {
            // Reset so that the toast being checked belongs to this click and not an earlier one.
            ShadowToast.reset();
            assertNull(clickAndNext(activity, id));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void classifyGridTogglesAndJumpsToCategory() {
        start();
        View layout = activity.findViewById(R.id.layout_classify);
        GridView grid = (GridView) activity.findViewById(R.id.gridview_goodscat);
        // The first press opens the category panel, whose grid has one cell per tab.
        activity.findViewById(R.id.btn_classify).performClick();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(5, grid.getAdapter().getCount());
        // Cell 2 carries the third category's title, matching the tab order.
        TextView cell = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.title);
        assertEquals("美食", cell.getText().toString());
        // A second press closes the panel and a third opens it again.
        activity.findViewById(R.id.btn_classify).performClick();
        assertEquals(View.GONE, layout.getVisibility());
        activity.findViewById(R.id.btn_classify).performClick();
        // Position and id 4 pick the fifth category; no view is passed.
        grid.performItemClick(null, 4, 4);
        // A second of clock plus a drawn frame lets the pager move and the panel close before the
        // checks.
        drawFrameAfter(1000);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.in_viewpager)).getCurrentItem());
        assertEquals(View.GONE, layout.getVisibility());
        activity.findViewById(R.id.btn_classify).performClick();
        cell = (TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.title);
        // After the jump, cell 4's title is drawn in a fixed opaque ARGB color.
        assertEquals(0xFFFF1A40, cell.getCurrentTextColor());
    }

    @Test
    public void clipboardTextPopsUpAndSearches() {
        setClip("北欧陶瓷马克杯");
        start();
        // There is no popup by 1000 ms and one by 1500 ms, so it appears after a delay within that
        // window.
        assertNull(popupAfter(1000));
        PopupWindow popup = popupAfter(500);
        assertEquals("北欧陶瓷马克杯", ((TextView) popup.getContentView().findViewById(R.id.tv_clip_content)).getText().toString());
        // Pressing search starts the result screen with the clipboard text as its title.
        popup.getContentView().findViewById(R.id.tv_clip_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("北欧陶瓷马克杯", intent.getStringExtra("title"));
        assertEquals("taobao", intent.getStringExtra("platform"));
        // The default passed is true, so the assertion holds only if the caller explicitly set
        // false.
        assertFalse(intent.getBooleanExtra("isInnerSearch", true));
    }

    @Test
    public void clipboardDoesNotPopUpForOfferedOrLongText() {
        // Storing the text as already offered suppresses the popup even though the clipboard holds
        // it.
        DataCenterManager.Instance().save(context, "CLIP_CONTENT", "北欧陶瓷马克杯");
        setClip("北欧陶瓷马克杯");
        start();
        assertNull(popupAfter(1500));
        // A 101-character clipboard text also gets no popup.
        char[] longText = new char[101];
        Arrays.fill(longText, '杯');
        setClip(new String(longText));
        // Pausing and resuming gives the home page another resume in which to look at the changed
        // clipboard.
        controller.pause().resume();
        assertNull(popupAfter(1500));
    }

    @Test
    public void refreshEventFollowsServerCategories() {
        start();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        // Tab 3 is selected so that, once the list shrinks to two, a stale selection would be out
        // of range.
        tabs.getTabAt(3).select();
        JsonObject state = Backend.state();
        // Replaces the server's categories with two new ones before the refresh is posted.
        state.add("categories", new JsonParser().parse("[{\"title\":\"家电\",\"picUrl\":\"https://service.example/files/cat1.png\"},"
                + "{\"title\":\"运动\",\"picUrl\":\"https://service.example/files/cat2.png\"}]"));
        Backend.setState(state);
        // The refresh event makes the home page fetch the categories again.
        EventBus.getDefault().post(new RefreshHomeEvent());
        Backend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabTitles().equals(Arrays.asList("家电", "运动"));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        int page = ((ViewPager) activity.findViewById(R.id.in_viewpager)).getCurrentItem();
        // The pager page must fall inside the new two-tab range and agree with the selected tab.
        assertTrue(page < 2);
        assertEquals(page, tabs.getSelectedTabPosition());
    }
}
