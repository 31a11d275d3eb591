/*
 * Checks that MainActivity opens on GoodsMainFragment, that setSelectLiWuShuoPage shows the
 * TaskFragment held second in the fragment manager, and that the order and withdraw buttons start
 * their screens.
 */
package com.branevel.activity;

import android.content.Intent;
import android.os.Looper;

import com.branevel.Backend;
import com.branevel.R;
import com.branevel.home.GoodsMainFragment;
import com.branevel.liwushuo.TaskFragment;
import com.branevel.liwushuo.commission.WithdrawActivity;
import com.branevel.liwushuo.order.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndSwitchesToTaskPage() {
        Backend.startSignedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs pending fragment transactions, so the fragment list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof GoodsMainFragment);
        activity.setSelectLiWuShuoPage();
        shadowOf(Looper.getMainLooper()).idle();
        TaskFragment task = (TaskFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(task.isVisible());
        activity.findViewById(R.id.tv_my_order).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // withdraw screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        activity.findViewById(R.id.tv_withdraw).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
    }
}
