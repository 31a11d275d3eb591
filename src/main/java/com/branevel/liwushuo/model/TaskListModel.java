/*
 * Holds a task-list result: an outer envelope with a success flag, a code and a message, plus a
 * list of DataBean task records. Each record carries identifiers, gift details, prices, counts and
 * times. Every member is a plain getter or setter that stores or returns its field unchanged, with
 * no validation, conversion or defaulting. The list passed to setData is the same reference that
 * getData later returns.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class TaskListModel {
    private boolean success;
    private String code;
    private String message;
    /**
     * Null until setData is called; getData returns whatever reference was stored, including null
     * or an empty list.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task record. Prices, counts and the order number are kept as strings exactly as
     * supplied, so any arithmetic or comparison on them must parse them first.
     */
    public static class DataBean {
        private String taskId;
        private String giftId;
        private String commodityTitle;
        private String giftName;
        private String giftPic;
        private String theirPrice;
        private String transactionPrice;
        private String returnThePrice;
        private String residueNum;
        private String orderNumber;
        /**
         * finishTime and publishTime are boxed Long rather than long, so an unset time stays null;
         * unboxing a getter result into a long throws a NullPointerException in that case.
         */
        private Long finishTime;
        private String cashDeposit;

        private Long publishTime;

        public Long getFinishTime() {
            return finishTime;
        }

        public Long getPublishTime() {
            return publishTime;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setPublishTime(Long publishTime) {
            this.publishTime = publishTime;
        }

        public void setFinishTime(Long finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * A primitive long, unlike the two time fields above, so it reads 0 rather than null when
         * never set. Nothing here derives it from finishTime or publishTime; a caller has to set
         * it.
         */
        private long timeRemaining;
        private String everySingleOneOrder;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getCommodityTitle() {
            return commodityTitle;
        }

        public void setCommodityTitle(String commodityTitle) {
            this.commodityTitle = commodityTitle;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public void setGiftPic(String giftPic) {
            this.giftPic = giftPic;
        }

        public String getTheirPrice() {
            return theirPrice;
        }

        public void setTheirPrice(String theirPrice) {
            this.theirPrice = theirPrice;
        }

        public String getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(String transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public String getReturnThePrice() {
            return returnThePrice;
        }

        public void setReturnThePrice(String returnThePrice) {
            this.returnThePrice = returnThePrice;
        }

        public String getResidueNum() {
            return residueNum;
        }

        public void setResidueNum(String residueNum) {
            this.residueNum = residueNum;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public long getTimeRemaining() {
            return timeRemaining;
        }

        public void setTimeRemaining(long timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public String getEverySingleOneOrder() {
            return everySingleOneOrder;
        }

        public void setEverySingleOneOrder(String everySingleOneOrder) {
            this.everySingleOneOrder = everySingleOneOrder;
        }

        public String getCashDeposit() {
            return cashDeposit;
        }

        public void setCashDeposit(String cashDeposit) {
            this.cashDeposit = cashDeposit;
        }
    }
}
