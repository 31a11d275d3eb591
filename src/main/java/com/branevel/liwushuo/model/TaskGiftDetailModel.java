/*
 * Holds the selectTaskGift response: an envelope of code, message and success around a DataBean
 * describing one gift within one task, with the sample comment showing typical values. Prices and
 * the deposit are Strings kept as sent, such as "28.00", while counts and ids are ints and
 * timeRemaining alone is Object.
 */
package com.branevel.liwushuo.model;

public class TaskGiftDetailModel {

    /**
     * code : 0
     * data : {"timeRemaining":null,"residueNum":1596,"taskId":2018112018,"giftId":23675,"giftName":null,"theirPrice":"28.00","transactionPrice":"10.00","returnThePrice":"4.50","orderNumber":404,"everySingleOneOrder":2,"cashDeposit":"5.60"}
     * message : 请求成功
     * success : true
     */

    private int code;
    /**
     * Stays null unless the response carries a data object, so check it before calling any
     * DataBean getter.
     */
    private DataBean data;
    private String message;
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * timeRemaining : null
         * residueNum : 1596
         * taskId : 2018112018
         * giftId : 23675
         * giftName : null
         * theirPrice : 28.00
         * transactionPrice : 10.00
         * returnThePrice : 4.50
         * orderNumber : 404
         * everySingleOneOrder : 2
         * cashDeposit : 5.60
         */

        private Object timeRemaining;
        /**
         * residueNum, orderNumber and everySingleOneOrder are primitive ints, so a value that was
         * never supplied reads as 0 and cannot be told apart from a real 0.
         */
        private int residueNum;
        /**
         * The sample's 2018112018 is below int's upper limit of 2147483647, so it fits; an id past
         * that limit cannot be held in this field.
         */
        private int taskId;
        private int giftId;
        private String giftName;
        private String commodityTitle;
        private String giftPic;
        /**
         * Amounts stay as decimal text, e.g. "10.00" and "4.50"; new
         * BigDecimal("10.00").subtract(new BigDecimal("4.50")) gives 5.50 with its two places,
         * whereas doubles give 5.5.
         */
        private String theirPrice;
        private String transactionPrice;
        private String returnThePrice;
        private int orderNumber;
        private int everySingleOneOrder;
        private String cashDeposit;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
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

        /**
         * Returns the text unchanged, trailing zeros included, so "28.00" displays exactly as the
         * response sent it.
         */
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

        public int getResidueNum() {
            return residueNum;
        }

        public void setResidueNum(int residueNum) {
            this.residueNum = residueNum;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }

        /**
         * Object, and null in the sample, so a caller must check for null and the runtime type
         * before treating it as a number or as text.
         */
        public Object getTimeRemaining() {
            return timeRemaining;
        }

        public void setTimeRemaining(Object timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public int getEverySingleOneOrder() {
            return everySingleOneOrder;
        }

        public void setEverySingleOneOrder(int everySingleOneOrder) {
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
