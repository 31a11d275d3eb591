/*
 * Response shape for the order list: data carries a page count and a list of orders, each with
 * ids, order numbers, money values, gift title and image, creation time and two long timestamps.
 * Only getters exist, so values come from reflection-based parsing and missing fields stay 0 or
 * null.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class OrderListModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Money fields are strings; AppUtils.getStringAfterTwo turns them into two-decimal text
         * and AppUtils.parseFloat into numbers, both falling back to zero on bad input.
         */
        public static class ListBean {
            private int id;
            private int taskId;
            /**
             * orderType is an int here, while TaskGiftModel reads it as a string.
             */
            private int orderType;
            private String tbOrderSn;
            private String orderNo;
            private String incomeMoney;
            private String giftTitle;
            private String createTime;
            private String cashDeposit;
            private String giftImg;
            private long twoDayTimestamp;
            private long sevenDayTimestamp;

            public int getId() {
                return id;
            }

            public int getTaskId() {
                return taskId;
            }

            public int getOrderType() {
                return orderType;
            }

            public String getTbOrderSn() {
                return tbOrderSn;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getIncomeMoney() {
                return incomeMoney;
            }

            public String getGiftTitle() {
                return giftTitle;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCashDeposit() {
                return cashDeposit;
            }

            public String getGiftImg() {
                return giftImg;
            }

            public long getTwoDayTimestamp() {
                return twoDayTimestamp;
            }

            public long getSevenDayTimestamp() {
                return sevenDayTimestamp;
            }
        }
    }
}
