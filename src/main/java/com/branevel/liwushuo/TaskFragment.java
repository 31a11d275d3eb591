/*
 * Task page fragment with two text entries, one opening the order list and the other the
 * withdrawal screen. The view comes from fragment_task, inflated without attaching because the
 * fragment manager adds the returned view to the container.
 */
package com.branevel.liwushuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branevel.R;
import com.branevel.liwushuo.commission.WithdrawActivity;
import com.branevel.liwushuo.order.MyOrderActivity;

/**
 * 任务页: 我的订单与本金提现入口
 */
public class TaskFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        view.findViewById(R.id.tv_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only arrive while the view is shown, so getActivity is the host at that
                // point.
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
            }
        });
        view.findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WithdrawActivity.class));
            }
        });
        return view;
    }
}
