/*
 * Shows the user's orders as tabs: a ViewPager holds one OrderListFragment per title, and a
 * TabLayout is linked to it. onCreate inflates the layout, looks up the two views and then builds
 * the pages. initView must run before getData, or the ViewPager and TabLayout would still be null.
 */
package com.branevel.liwushuo.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import base.BaseLwsActivity;

import com.branevel.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseLwsActivity {
    private ViewPager mViewpager;
    private List<String> mTitles;
    private FragmentAdapter fragmentAdapter;
    private List<OrderListFragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;

    /**
     * title and titleID are parallel arrays: entry i names tab i and gives the orderType filter
     * that its fragment requests, with the empty string used for 全部.
     */
    private String[] title = {"全部", "待操作", "待审核", "待发货", "已发货", "已完成", "已取消"};
    private String[] titleID = {"", "0", "1", "2", "3", "4", "5"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setTitle("我的订单");
        navigationBar.setRightImageDrawable();
        initView();
        getData();
    }


    private void getData() {
        //用来装载Tab上的栏目
        mTitles = new ArrayList<>();
        //循环遍历，生成对应Tab的栏目名称和Fragment
        for (int i = 0; i < title.length; i++) {
            //依次将Fragment所对应的栏目名称装载
            mTitles.add(title[i]);
            //新建Fragment对象
            OrderListFragment fragment = OrderListFragment.newInstance(titleID[i]);
            //依次将Fragment装载
            fragmentList.add(fragment);

        }
        //新建适配器
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        //给ViewPager设置适配器
        mViewpager.setAdapter(fragmentAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(mViewpager);
    }

    private void initView() {
        //拿到控件
        mViewpager = findViewById(R.id.in_viewpager);
        tabLayout = findViewById(R.id.tablayout);
    }
}
