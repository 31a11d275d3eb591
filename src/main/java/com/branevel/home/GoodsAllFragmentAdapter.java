/*
 * Pager adapter with one page per title; every page is a new, empty BaseFragment.
 */
package com.branevel.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branevel.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个一级分类一页
 */
public class GoodsAllFragmentAdapter extends FragmentPagerAdapter {
    private List<String> pageTitles = new ArrayList<>();

    public GoodsAllFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageTitles(List<String> pageTitles) {
        // Keeps the caller's list and does not notify; call notifyDataSetChanged afterwards.
        this.pageTitles = pageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return new BaseFragment();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each data change, so a new
        // title list is shown in full.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }
}
