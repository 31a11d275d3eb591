/*
 * Renders each withdrawal record in a list into a row of the adapter_record_commission layout. A
 * table filled in the constructor turns the numeric status into a label, and the rejection reason
 * is shown only when the record has one.
 */
package com.branevel.liwushuo.commission;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.R;
import com.branevel.liwushuo.detail.WithdrawModel;
import com.branevel.liwushuo.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KillRecordAdapter extends BaseQuickAdapter<WithdrawModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * Keys are status codes held as strings, because convert turns the status into a string before
     * the lookup.
     */
    Map<String,String>  mapOrderType = new HashMap<>();
    public KillRecordAdapter(List<WithdrawModel.DataBean.ListBean> data) {
        super(R.layout.adapter_record_commission, data);
        mapOrderType.put("1", "待审核");
        mapOrderType.put("2", "审核成功");
        mapOrderType.put("3", "审核失败");
        mapOrderType.put("4", "已发放");
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawModel.DataBean.ListBean item) {
        // A status of 3 becomes the key "3" and shows the third label; a status outside 1 to 4 has
        // no entry, so null is passed as the text.
        helper.setText(R.id.tv_status, mapOrderType.get("" + item.getStatus()));
        helper.setText(R.id.tv_updateTime, item.getUpdateTime());
        helper.setText(R.id.tv_id, "(工单号" + item.getWithdrawNo() + ")");
        helper.setText(R.id.tv_djPrincipalBalance, "本金提现：￥" + AppUtils.getStringAfterTwo(item.getDjPrincipalBalance()));
        helper.setText(R.id.tv_djCommissionBalance, "佣金提现：￥" + AppUtils.getStringAfterTwo(item.getDjCommissionBalance()));
        helper.setText(R.id.tv_bankUsername, "姓名：" + item.getBankUsername());
        helper.setText(R.id.tv_bankDeposit, "开户行：" + item.getBankDeposit());
        helper.setText(R.id.tv_bankCard, "银行卡号：" + item.getBankCard());

        // Visibility is set in both branches because recycled rows keep the previous item's
        // visibility state.
        if (!TextUtils.isEmpty(item.getContent())) {
            helper.setVisible(R.id.tv_content, true);
            helper.setText(R.id.tv_content, "驳回原因：" + item.getContent());
        } else {
            helper.setVisible(R.id.tv_content, false);
        }
    }

}
