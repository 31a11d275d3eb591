/*
 * Binds each team commission entry to one row of adapter_group_commission, showing its statistics
 * date, its predicted team commission and its actually paid team commission.
 */
package com.branevel.liwushuo.commission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.R;
import com.branevel.liwushuo.model.GroupCommModel;
import com.branevel.liwushuo.utils.AppUtils;

import java.util.List;

class KillAdapter extends BaseQuickAdapter<GroupCommModel.DataBean.ListBean, BaseViewHolder> {

    public KillAdapter(List<GroupCommModel.DataBean.ListBean> data) {
        super(R.layout.adapter_group_commission, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GroupCommModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_data, item.getStatisticsDate());
        // Amounts pass through AppUtils.getStringAfterTwo, and then the label and currency sign
        // are put in front.
        helper.setText(R.id.tv_predictIncome, "预测团队佣金：￥" + AppUtils.getStringAfterTwo(item.getPredictIncome()));
        helper.setText(R.id.tv_practicalIncome, "实发团队佣金：￥" + AppUtils.getStringAfterTwo(item.getPracticalIncome()));

    }

}
