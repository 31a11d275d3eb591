/*
 * Binds order items to the adapter_order_list row layout, turning each numeric order type into a
 * status label and a hint line. Each bind first cancels any countdown left on the recycled view
 * holder, fills the common fields and loads the gift image with Glide. It then switches on the
 * order type to adjust the row. For types 1, 2, 4, 5 and 7 with a positive deadline, it starts a
 * one-second CustomCountDownOrder that writes into the hint view and stores it on the holder, so
 * the next bind of that holder can stop it.
 */
package com.branevel.liwushuo.order;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.liwushuo.model.LiwushuoViewHolder;
import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.utils.CustomCountDownOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KillAdapter extends BaseQuickAdapter<OrderListModel.DataBean.ListBean, LiwushuoViewHolder> {
    private String[] title = {"全部", "待操作", "待审核", "待收货", "已失效", "已完成"};
    private String[] titleID = {"", "0", "1", "5", "8", "9"};
    /**
     * Status labels keyed by the order type as a decimal string, and several codes share a label:
     * 2, 4 and 7 read 待发货, while 5, 6, 10 and 11 read 已发货. A type absent from the map yields null
     * from get, and that null is what is passed to setText.
     */
    Map<String, String> mapOrderType = new HashMap<>();

    public KillAdapter(List<OrderListModel.DataBean.ListBean> data) {
        super(R.layout.adapter_order_list, data);

        mapOrderType.put("0", "待操作");
        mapOrderType.put("1", "待审核");
        mapOrderType.put("2", "待发货");
        mapOrderType.put("4", "待发货");
        mapOrderType.put("7", "待发货");
        mapOrderType.put("5", "已发货");
        mapOrderType.put("6", "已发货");
        mapOrderType.put("10", "已发货");
        mapOrderType.put("11", "已发货");
        mapOrderType.put("3", "已取消");
        mapOrderType.put("8", "已取消");
        mapOrderType.put("9", "已完成");

    }

    @Override
    protected void convert(LiwushuoViewHolder helper, OrderListModel.DataBean.ListBean item) {
        // Views are recycled, so a countdown started for an earlier item would keep writing into
        // this holder's hint view. Cancelling it first keeps at most one running timer per row.
        if (helper.customCountDownOrder != null) {
            helper.customCountDownOrder.cancel();
        }

        // The int type becomes the map key by string concatenation; for example, 9 becomes "9" and
        // shows 已完成.
        helper.setText(R.id.tv_OrderType, mapOrderType.get("" + item.getOrderType()));
        // When getTbOrderSn is empty the setText is skipped, so tv_sendtitle keeps whatever text
        // the layout or an earlier bind gave it.
        if (!TextUtils.isEmpty(item.getTbOrderSn())) {
            helper.setText(R.id.tv_sendtitle, "淘宝订单号：" + item.getTbOrderSn());
        }
        helper.setText(R.id.tv_orderNo, "工单号：" + item.getOrderNo());
        helper.setText(R.id.incomeMoney, "实际返现金额：￥" + item.getIncomeMoney());
        helper.setText(R.id.commodityTitle, item.getGiftTitle());
        helper.setText(R.id.tv_end_time, item.getCreateTime());
        helper.setText(R.id.tv_price, item.getCashDeposit() + "元");
        Glide.with(mContext)
                .load(item.getGiftImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .error(R.drawable.img_default_contract).placeholder(R.drawable.img_default_contract)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget((ImageView) helper.getView(R.id.iv_img)));

        // Visibility is reset before the switch because types 0, 3 and 8 hide this line, and a
        // recycled holder would otherwise stay hidden for the next item.
        helper.setVisible(R.id.tv_sendtitle, true);


        // Only the listed types write a hint; any other type leaves tv_order_hint with the text
        // from a previous bind.
        switch (item.getOrderType()) {
            case 0:
                helper.setText(R.id.incomeMoney, "");
                helper.setVisible(R.id.tv_sendtitle, false);
                helper.setText(R.id.tv_order_hint, "请在30分钟内完成下单并回填订单号，超时自动失效。");
                break;
            case 1:
                // A non-positive timestamp means there is no deadline, so the holder's timer is
                // cleared and a fixed hint is shown. Otherwise the remaining time is the deadline
                // minus now: a deadline 90,000 ms ahead starts a 90-second countdown that ticks
                // every 1000 ms under the label 剩余审核时间.
                if (item.getTwoDayTimestamp() <= 0) {
                    helper.customCountDownOrder = null;
                    helper.setText(R.id.tv_order_hint, "订单审核中，如有疑问请联系平台客服处理。");
                } else {
                    helper.customCountDownOrder = new CustomCountDownOrder(item.getTwoDayTimestamp() - System.currentTimeMillis(), 1000,
                            (TextView) helper.getView(R.id.tv_order_hint), "剩余审核时间");
                    helper.customCountDownOrder.start();
                }
                break;
            case 3:
                helper.setText(R.id.incomeMoney, "");
                helper.setVisible(R.id.tv_sendtitle, false);
                helper.setText(R.id.tv_order_hint, "审核失败，如有疑问请联系平台客服处理。");
                break;
            case 8:
                helper.setText(R.id.incomeMoney, "");
                helper.setVisible(R.id.tv_sendtitle, false);
                helper.setText(R.id.tv_order_hint, "订单已取消，如有疑问请联系平台客服处理。");
                break;
            case 9:
                helper.setText(R.id.tv_order_hint, "返款完成，如有疑问请联系平台客服处理。");
                break;
            case 10:
                helper.setText(R.id.tv_order_hint, "审核失败，请重新上传。");
                break;
            case 11:
                helper.setText(R.id.tv_order_hint, "收货信息确认中，请耐心等待。");
                break;
            case 2:
            case 4:
            case 7:
                // Same pattern as type 1, but it uses the seven-day timestamp and the 剩余返款时间
                // label.
                if (item.getSevenDayTimestamp() <= 0) {
                    helper.customCountDownOrder = null;
                    helper.setText(R.id.tv_order_hint, "等待发货中，如有疑问请联系平台客服处理。");
                } else {
                    helper.customCountDownOrder = new CustomCountDownOrder(item.getSevenDayTimestamp() - System.currentTimeMillis(), 1000,
                            (TextView) helper.getView(R.id.tv_order_hint), "剩余返款时间");
                    helper.customCountDownOrder.start();
                }
                break;


            case 5:
                // Same seven-day countdown as types 2, 4 and 7; only the fixed hint shown when
                // there is no deadline differs.
                if (item.getSevenDayTimestamp() <= 0) {
                    helper.customCountDownOrder = null;
                    helper.setText(R.id.tv_order_hint, "快递已发出，请耐心等待。");
                } else {
                    helper.customCountDownOrder = new CustomCountDownOrder(item.getSevenDayTimestamp() - System.currentTimeMillis(), 1000,
                            (TextView) helper.getView(R.id.tv_order_hint), "剩余返款时间");
                    helper.customCountDownOrder.start();
                }
                break;

            case 6:
                helper.setText(R.id.tv_order_hint, "请上传确认收货截图，立即返款。");
                break;

        }
    }


}
