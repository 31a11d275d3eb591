/*
 * Response shape for one task gift: shop name, money values, instructions, product link, search
 * keyword, images and order details, each read through a getter and left null when absent.
 */
package com.branevel.liwushuo.model;

public class TaskGiftModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Money values are text; format them with AppUtils.getStringAfterTwo before display.
         */
        private String dealWithMoney;
        private String tbShopName;
        private String incomeMoney;
        private String content;
        /**
         * placeType is the only int field; the rest are strings.
         */
        private int placeType;
        private String commodityUrl;
        private String taoCommand;
        private String keyword;
        private String giftImg;
        /**
         * A string here, while OrderListModel reads orderType as an int, so compare it as text.
         */
        private String orderType;
        private String tbOrderSn;
        private String outPocketMoney;
        private String auditImg;

        public String getDealWithMoney() {
            return dealWithMoney;
        }

        public String getTbShopName() {
            return tbShopName;
        }

        public String getIncomeMoney() {
            return incomeMoney;
        }

        public String getContent() {
            return content;
        }

        public int getPlaceType() {
            return placeType;
        }

        public String getCommodityUrl() {
            return commodityUrl;
        }

        public String getTaoCommand() {
            return taoCommand;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getTbOrderSn() {
            return tbOrderSn;
        }

        public String getOutPocketMoney() {
            return outPocketMoney;
        }

        public String getAuditImg() {
            return auditImg;
        }
    }
}
