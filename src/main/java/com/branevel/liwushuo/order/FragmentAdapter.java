/*
 * Pager adapter over a fixed list of order list fragments and their tab titles.
 */
package com.branevel.liwushuo.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<OrderListFragment> fragments;
    private final List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<OrderListFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instances each time; the adapter keeps the caller's lists, so titles
        // needs at least as many entries as fragments.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
