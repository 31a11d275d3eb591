/*
 * Binds each step string into the tv_step text of adapter_step rows through BaseQuickAdapter; the
 * subclasses pass their data straight through.
 */
package com.branevel.liwushuo.gift;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.R;

import java.util.List;

/**
 * 任务步骤列表
 */
class KillAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public KillAdapter(List<String> data) {
        super(R.layout.adapter_step, data);
    }

    /**
     * Called per row; only the text changes while the row view is reused.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_step, item);
    }
}
