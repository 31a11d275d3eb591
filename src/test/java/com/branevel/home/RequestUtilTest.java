/*
 * Checks RequestUtil's routing from a MainActivity. adsToActivity turns a type string into a
 * screen, passing the id and a flag, or switches MainActivity to its task tab for type 5. Unknown
 * types, a context that is not MainActivity and a signed-out user start nothing. setUp gives each
 * test a freshly signed-in user and a new MainActivity.
 */
package com.branevel.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.branevel.AdsGoodsListActivity1;
import com.branevel.Backend;
import com.branevel.R;
import com.branevel.activity.ImageBigActivityEx1;
import com.branevel.activity.MainActivity;
import com.branevel.mine.MinePresenter.NewWebViewActivity;

import net.DataCenterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Backend.startSignedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A non-null resolveActivity means the target screen is declared and reachable by this
        // intent.
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    private boolean taskShown() {
        // Idling first lets the tab switch and fragment change take effect before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Both the task tab's selected state and the visibility of the second fragment must hold.
        return main.findViewById(R.id.tab_task).isSelected()
                && main.getSupportFragmentManager().getFragments().get(1).isVisible();
    }

    @Test
    public void adsToActivityOpensScreenByType() {
        Class<?>[] screens = {AdsGoodsListActivity1.class, NewWebViewActivity.class, ImageBigActivityEx1.class};
        // Types 0, 1 and 2 open three screens with ids 1000, 1001 and 1002; only type 1 gets the
        // flag false.
        for (int i = 0; i < 3; i++) {
            RequestUtil.adsToActivity(main, String.valueOf(i), "100" + i, i != 1);
            Intent intent = next(main, screens[i]);
            assertEquals("100" + i, intent.getStringExtra("ACTIVITY_ID"));
            // The default given is the opposite of the expected value, so a missing extra fails
            // the check.
            assertEquals(i != 1, intent.getBooleanExtra("isFromH5Acyivity", i == 1));
        }
        RequestUtil.adsToActivity(main, "1", "1001", true);
        // Type 1 also passes a type extra of 1; -1 would mean the extra is missing.
        assertEquals(1, next(main, NewWebViewActivity.class).getIntExtra("type", -1));
        assertFalse(taskShown());
        // Type 5 needs no id and switches the main screen to its task page instead of starting a
        // screen.
        RequestUtil.adsToActivity(main, "5", null, false);
        assertTrue(taskShown());
        RequestUtil.toBigImgActivity(main, "1003");
        assertEquals("1003", next(main, ImageBigActivityEx1.class).getStringExtra("ACTIVITY_ID"));
        RequestUtil.toNomalH5Activity(main, "https://app.example/h5/a.html", "标题", 10);
        Intent h5 = next(main, NewWebViewActivity.class);
        assertEquals("https://app.example/h5/a.html", h5.getStringExtra("url"));
        assertEquals("标题", h5.getStringExtra("title"));
        assertEquals(10, h5.getIntExtra("type", -1));
    }

    @Test
    public void nothingOpensForUnknownTypeOtherContextOrSignedOut() {
        // A plain Activity, used to show that routing does nothing outside MainActivity.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Null, empty and numbers outside the handled types start nothing from either context.
        for (String type : new String[]{null, "3", "4", "6", ""}) {
            RequestUtil.adsToActivity(main, type, "1001", false);
            RequestUtil.adsToActivity(other, type, "1001", false);
        }
        // Even type 5 does nothing when the context is not MainActivity.
        RequestUtil.adsToActivity(other, "5", null, false);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(other).getNextStartedActivity());
        // Clearing the UID signs the user out, so type 5 only shows the sign-in prompt.
        DataCenterManager.Instance().save(main, "UID", "");
        RequestUtil.adsToActivity(main, "5", null, false);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(taskShown());
    }
}
