/*
 * Holds the response of the selectOrderType call: an envelope of code, message and success, with
 * the payload in a nested DataBean describing one order. Field names match the JSON keys shown in
 * the sample comment, and callers read the values through the getters, while each setter only
 * overwrites its own field. All payload members except id and taskId are typed Object, so reading
 * one needs a null check and a runtime type check before any cast. The sample shows a response in
 * which every Object member is null while both ints are 0.
 */
package com.branevel.liwushuo.model;

public class OrderInfoModel {

    /**
     * code : 0
     * data : {"allCost":null,"appUserId":null,"appUserName":null,"applyTime":null,"auditImg":null,"auditTime":null,"cashDeposit":null,"channelCommission":null,"channelId":null,"channelName":null,"commodityTitle":null,"commodityUrl":null,"consigneeName":null,"consigneePhone":null,"consigneeSite":null,"consigneeTime":null,"content":null,"createTime":null,"dealWithMoney":null,"editEndTime":null,"endDealWithMoney":null,"endTime":null,"expressCompany":null,"expressCompanyNo":null,"expressOrderSn":null,"expressageStatus":null,"expressageStatusName":null,"giftCost":null,"giftId":null,"giftImg":null,"giftTitle":null,"id":0,"incomeMoney":null,"keyword":null,"operatorCost":null,"orderNo":null,"orderType":null,"outPocketMoney":null,"placeType":null,"postcode":null,"refundCost":null,"remarkOne":null,"remarkThree":null,"remarkTwo":null,"shipmentsType":null,"shopId":null,"shopName":null,"startDealWithMoney":null,"startTime":null,"substationCommission":null,"substationId":null,"substationName":null,"taoCommand":null,"taskId":0,"taskName":null,"tbOrderSn":null,"tbShopName":null,"upShopCommission":null,"upShopId":null,"upShopName":null,"upUpUserCommission":null,"upUpUserId":null,"upUpUserName":null,"upUserCommission":null,"upUserId":null,"upUserName":null,"updateTime":null,"uploadingTime":null}
     * message : 请求成功
     * success : true
     */

    private int code;
    /**
     * Stays null unless the response supplies a data object, so getData() must be null-checked
     * before any DataBean getter is called.
     */
    private DataBean data;
    private String message;
    /**
     * Primitive, so it is false until set; the sample pairs success true with code 0, and nothing
     * in this class checks that the two agree.
     */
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

    /**
     * One order record; because most members are Object, the declared type gives no hint of
     * whether a value arrives as text, a number or a nested structure.
     */
    public static class DataBean {
        /**
         * allCost : null
         * appUserId : null
         * appUserName : null
         * applyTime : null
         * auditImg : null
         * auditTime : null
         * cashDeposit : null
         * channelCommission : null
         * channelId : null
         * channelName : null
         * commodityTitle : null
         * commodityUrl : null
         * consigneeName : null
         * consigneePhone : null
         * consigneeSite : null
         * consigneeTime : null
         * content : null
         * createTime : null
         * dealWithMoney : null
         * editEndTime : null
         * endDealWithMoney : null
         * endTime : null
         * expressCompany : null
         * expressCompanyNo : null
         * expressOrderSn : null
         * expressageStatus : null
         * expressageStatusName : null
         * giftCost : null
         * giftId : null
         * giftImg : null
         * giftTitle : null
         * id : 0
         * incomeMoney : null
         * keyword : null
         * operatorCost : null
         * orderNo : null
         * orderType : null
         * outPocketMoney : null
         * placeType : null
         * postcode : null
         * refundCost : null
         * remarkOne : null
         * remarkThree : null
         * remarkTwo : null
         * shipmentsType : null
         * shopId : null
         * shopName : null
         * startDealWithMoney : null
         * startTime : null
         * substationCommission : null
         * substationId : null
         * substationName : null
         * taoCommand : null
         * taskId : 0
         * taskName : null
         * tbOrderSn : null
         * tbShopName : null
         * upShopCommission : null
         * upShopId : null
         * upShopName : null
         * upUpUserCommission : null
         * upUpUserId : null
         * upUpUserName : null
         * upUserCommission : null
         * upUserId : null
         * upUserName : null
         * updateTime : null
         * uploadingTime : null
         */

        private Object allCost;
        /**
         * Ids such as this one, shopId, giftId and channelId are Object while id and taskId are
         * int, so comparing them with an int needs an instanceof check and a conversion first,
         * e.g. intValue() for a Number or parsing for a String.
         */
        private Object appUserId;
        private Object appUserName;
        /**
         * applyTime, auditTime, createTime and the other time members are Object, so no date
         * format is enforced here; a caller must inspect the runtime type, number or string,
         * before parsing.
         */
        private Object applyTime;
        /**
         * Same key name as the auditImg form field that ApiService.updateAuditImg sends; as an
         * Object it should be cast to String only after an instanceof check.
         */
        private Object auditImg;
        private Object auditTime;
        private Object cashDeposit;
        private Object channelCommission;
        private Object channelId;
        private Object channelName;
        private Object commodityTitle;
        /**
         * Shares its name with the commodityUrl query of selectTbLink; being Object, it needs
         * String.valueOf or a checked cast before it can be passed back into that String
         * parameter.
         */
        private Object commodityUrl;
        /**
         * consigneeName, consigneePhone, consigneeSite and postcode are separate Object members
         * that may each be null on their own, so a caller showing them must handle each null
         * independently.
         */
        private Object consigneeName;
        private Object consigneePhone;
        private Object consigneeSite;
        private Object consigneeTime;
        private Object content;
        private Object createTime;
        /**
         * dealWithMoney and the other money, cost and commission members are Object, so no numeric
         * type or scale is fixed; converting a decimal string to double can lose exact cents,
         * while BigDecimal keeps amounts exact.
         */
        private Object dealWithMoney;
        private Object editEndTime;
        private Object endDealWithMoney;
        private Object endTime;
        private Object expressCompany;
        private Object expressCompanyNo;
        private Object expressOrderSn;
        /**
         * expressageStatus and expressageStatusName are held separately, and nothing in this class
         * keeps them consistent, so setting one leaves the other unchanged.
         */
        private Object expressageStatus;
        private Object expressageStatusName;
        private Object giftCost;
        private Object giftId;
        private Object giftImg;
        private Object giftTitle;
        /**
         * Primitive, so it defaults to 0 and an order with no id looks the same as one whose id is
         * 0; the sample response shows exactly that 0.
         */
        private int id;
        private Object incomeMoney;
        private Object keyword;
        private Object operatorCost;
        private Object orderNo;
        private Object orderType;
        /**
         * Shares its name with the outPocketMoney form field that ApiService.submitOrderSn sends
         * alongside tbOrderSn.
         */
        private Object outPocketMoney;
        private Object placeType;
        /**
         * Object rather than String, so leading zeros survive only if the value arrives as text:
         * "012345" keeps six digits, while the number 012345 reads as 12345.
         */
        private Object postcode;
        private Object refundCost;
        private Object remarkOne;
        private Object remarkThree;
        private Object remarkTwo;
        private Object shipmentsType;
        private Object shopId;
        private Object shopName;
        /**
         * startDealWithMoney and endDealWithMoney, like startTime and endTime, are stored with no
         * ordering check, so a start above its end is kept exactly as given.
         */
        private Object startDealWithMoney;
        private Object startTime;
        private Object substationCommission;
        private Object substationId;
        private Object substationName;
        private Object taoCommand;
        /**
         * Also an int that defaults to 0; in the sample it is 0 while every Object member is null,
         * so a 0 read here may mean the value was never supplied.
         */
        private int taskId;
        private Object taskName;
        private Object tbOrderSn;
        private Object tbShopName;
        /**
         * The upShop, upUpUser, upUser, channel and substation groups each hold a commission, an
         * id and a name, all Object and each nullable independently of the others in its group.
         */
        private Object upShopCommission;
        private Object upShopId;
        private Object upShopName;
        private Object upUpUserCommission;
        private Object upUpUserId;
        private Object upUpUserName;
        private Object upUserCommission;
        private Object upUserId;
        private Object upUserName;
        private Object updateTime;
        private Object uploadingTime;

        public int getId() {
            return id;
        }

        /**
         * Any int is accepted, including 0 and negatives; nothing here enforces a valid id.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the stored reference as is, so if it points to a mutable structure, changes made
         * through it show up in this bean.
         */
        public Object getAppUserId() {
            return appUserId;
        }

        /**
         * Accepts any Object, including null, without checking, so a later getAppUserId call
         * returns whatever type was set here.
         */
        public void setAppUserId(Object appUserId) {
            this.appUserId = appUserId;
        }

        public Object getAppUserName() {
            return appUserName;
        }

        public void setAppUserName(Object appUserName) {
            this.appUserName = appUserName;
        }

        /**
         * Same key name as the tbOrderSn field that submitOrderSn sends; to reuse it as a String,
         * note that String.valueOf on a null Object yields the text "null", not null.
         */
        public Object getTbOrderSn() {
            return tbOrderSn;
        }

        public void setTbOrderSn(Object tbOrderSn) {
            this.tbOrderSn = tbOrderSn;
        }

        /**
         * TaskGiftDetailModel also keeps taskId as an int, so the two values can be compared
         * directly with ==.
         */
        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public Object getTaskName() {
            return taskName;
        }

        public void setTaskName(Object taskName) {
            this.taskName = taskName;
        }

        public Object getShopId() {
            return shopId;
        }

        public void setShopId(Object shopId) {
            this.shopId = shopId;
        }

        public Object getShopName() {
            return shopName;
        }

        public void setShopName(Object shopName) {
            this.shopName = shopName;
        }

        public Object getOrderType() {
            return orderType;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public Object getShipmentsType() {
            return shipmentsType;
        }

        public void setShipmentsType(Object shipmentsType) {
            this.shipmentsType = shipmentsType;
        }

        public Object getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(Object expressCompany) {
            this.expressCompany = expressCompany;
        }

        public Object getExpressOrderSn() {
            return expressOrderSn;
        }

        public void setExpressOrderSn(Object expressOrderSn) {
            this.expressOrderSn = expressOrderSn;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getDealWithMoney() {
            return dealWithMoney;
        }

        public void setDealWithMoney(Object dealWithMoney) {
            this.dealWithMoney = dealWithMoney;
        }

        public Object getOutPocketMoney() {
            return outPocketMoney;
        }

        public void setOutPocketMoney(Object outPocketMoney) {
            this.outPocketMoney = outPocketMoney;
        }

        public Object getIncomeMoney() {
            return incomeMoney;
        }

        public void setIncomeMoney(Object incomeMoney) {
            this.incomeMoney = incomeMoney;
        }

        /**
         * Unlike TaskGiftDetailModel.getGiftId, which returns int, this returns Object, so
         * matching a gift across the two models needs a conversion first.
         */
        public Object getGiftId() {
            return giftId;
        }

        public void setGiftId(Object giftId) {
            this.giftId = giftId;
        }

        public Object getRemarkOne() {
            return remarkOne;
        }

        public void setRemarkOne(Object remarkOne) {
            this.remarkOne = remarkOne;
        }

        public Object getRemarkTwo() {
            return remarkTwo;
        }

        public void setRemarkTwo(Object remarkTwo) {
            this.remarkTwo = remarkTwo;
        }

        public Object getRemarkThree() {
            return remarkThree;
        }

        public void setRemarkThree(Object remarkThree) {
            this.remarkThree = remarkThree;
        }

        public Object getExpressCompanyNo() {
            return expressCompanyNo;
        }

        public void setExpressCompanyNo(Object expressCompanyNo) {
            this.expressCompanyNo = expressCompanyNo;
        }

        public Object getSubstationId() {
            return substationId;
        }

        public void setSubstationId(Object substationId) {
            this.substationId = substationId;
        }

        public Object getSubstationName() {
            return substationName;
        }

        public void setSubstationName(Object substationName) {
            this.substationName = substationName;
        }

        public Object getChannelId() {
            return channelId;
        }

        public void setChannelId(Object channelId) {
            this.channelId = channelId;
        }

        public Object getChannelName() {
            return channelName;
        }

        public void setChannelName(Object channelName) {
            this.channelName = channelName;
        }

        public Object getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(Object consigneeName) {
            this.consigneeName = consigneeName;
        }

        public Object getConsigneeSite() {
            return consigneeSite;
        }

        public void setConsigneeSite(Object consigneeSite) {
            this.consigneeSite = consigneeSite;
        }

        public Object getConsigneePhone() {
            return consigneePhone;
        }

        public void setConsigneePhone(Object consigneePhone) {
            this.consigneePhone = consigneePhone;
        }

        public Object getPostcode() {
            return postcode;
        }

        public void setPostcode(Object postcode) {
            this.postcode = postcode;
        }

        public Object getExpressageStatus() {
            return expressageStatus;
        }

        public void setExpressageStatus(Object expressageStatus) {
            this.expressageStatus = expressageStatus;
        }

        public Object getUpUserCommission() {
            return upUserCommission;
        }

        public void setUpUserCommission(Object upUserCommission) {
            this.upUserCommission = upUserCommission;
        }

        public Object getUpUpUserCommission() {
            return upUpUserCommission;
        }

        public void setUpUpUserCommission(Object upUpUserCommission) {
            this.upUpUserCommission = upUpUserCommission;
        }

        public Object getChannelCommission() {
            return channelCommission;
        }

        public void setChannelCommission(Object channelCommission) {
            this.channelCommission = channelCommission;
        }

        public Object getUpShopCommission() {
            return upShopCommission;
        }

        public void setUpShopCommission(Object upShopCommission) {
            this.upShopCommission = upShopCommission;
        }

        public Object getSubstationCommission() {
            return substationCommission;
        }

        public void setSubstationCommission(Object substationCommission) {
            this.substationCommission = substationCommission;
        }

        public Object getGiftCost() {
            return giftCost;
        }

        public void setGiftCost(Object giftCost) {
            this.giftCost = giftCost;
        }

        public Object getRefundCost() {
            return refundCost;
        }

        public void setRefundCost(Object refundCost) {
            this.refundCost = refundCost;
        }

        public Object getOperatorCost() {
            return operatorCost;
        }

        public void setOperatorCost(Object operatorCost) {
            this.operatorCost = operatorCost;
        }

        public Object getAllCost() {
            return allCost;
        }

        /**
         * Stored as given; nothing here recomputes allCost from giftCost, refundCost or
         * operatorCost, so the four values can disagree.
         */
        public void setAllCost(Object allCost) {
            this.allCost = allCost;
        }

        public Object getEditEndTime() {
            return editEndTime;
        }

        public void setEditEndTime(Object editEndTime) {
            this.editEndTime = editEndTime;
        }

        public Object getUpUserId() {
            return upUserId;
        }

        public void setUpUserId(Object upUserId) {
            this.upUserId = upUserId;
        }

        public Object getUpUserName() {
            return upUserName;
        }

        public void setUpUserName(Object upUserName) {
            this.upUserName = upUserName;
        }

        public Object getUpUpUserId() {
            return upUpUserId;
        }

        public void setUpUpUserId(Object upUpUserId) {
            this.upUpUserId = upUpUserId;
        }

        public Object getUpUpUserName() {
            return upUpUserName;
        }

        public void setUpUpUserName(Object upUpUserName) {
            this.upUpUserName = upUpUserName;
        }

        public Object getUpShopId() {
            return upShopId;
        }

        public void setUpShopId(Object upShopId) {
            this.upShopId = upShopId;
        }

        public Object getUpShopName() {
            return upShopName;
        }

        public void setUpShopName(Object upShopName) {
            this.upShopName = upShopName;
        }

        public Object getStartDealWithMoney() {
            return startDealWithMoney;
        }

        public void setStartDealWithMoney(Object startDealWithMoney) {
            this.startDealWithMoney = startDealWithMoney;
        }

        public Object getEndDealWithMoney() {
            return endDealWithMoney;
        }

        public void setEndDealWithMoney(Object endDealWithMoney) {
            this.endDealWithMoney = endDealWithMoney;
        }

        public Object getStartTime() {
            return startTime;
        }

        public void setStartTime(Object startTime) {
            this.startTime = startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getUploadingTime() {
            return uploadingTime;
        }

        public void setUploadingTime(Object uploadingTime) {
            this.uploadingTime = uploadingTime;
        }

        public Object getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(Object auditTime) {
            this.auditTime = auditTime;
        }

        public Object getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(Object applyTime) {
            this.applyTime = applyTime;
        }

        public Object getConsigneeTime() {
            return consigneeTime;
        }

        public void setConsigneeTime(Object consigneeTime) {
            this.consigneeTime = consigneeTime;
        }

        /**
         * orderNo is a separate member from the int id, and neither getter derives one from the
         * other.
         */
        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public Object getAuditImg() {
            return auditImg;
        }

        public void setAuditImg(Object auditImg) {
            this.auditImg = auditImg;
        }

        public Object getExpressageStatusName() {
            return expressageStatusName;
        }

        public void setExpressageStatusName(Object expressageStatusName) {
            this.expressageStatusName = expressageStatusName;
        }

        /**
         * Object here but String in TaskGiftDetailModel.getCommodityTitle, so showing it as text
         * needs String.valueOf or a checked cast.
         */
        public Object getCommodityTitle() {
            return commodityTitle;
        }

        public void setCommodityTitle(Object commodityTitle) {
            this.commodityTitle = commodityTitle;
        }

        public Object getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(Object giftImg) {
            this.giftImg = giftImg;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public Object getPlaceType() {
            return placeType;
        }

        public void setPlaceType(Object placeType) {
            this.placeType = placeType;
        }

        public Object getKeyword() {
            return keyword;
        }

        public void setKeyword(Object keyword) {
            this.keyword = keyword;
        }

        public Object getTaoCommand() {
            return taoCommand;
        }

        public void setTaoCommand(Object taoCommand) {
            this.taoCommand = taoCommand;
        }

        /**
         * Object here, whereas TaskGiftDetailModel keeps cashDeposit as a String such as "5.60",
         * so code reading both must convert this one before comparing them.
         */
        public Object getCashDeposit() {
            return cashDeposit;
        }

        public void setCashDeposit(Object cashDeposit) {
            this.cashDeposit = cashDeposit;
        }

        public Object getGiftTitle() {
            return giftTitle;
        }

        public void setGiftTitle(Object giftTitle) {
            this.giftTitle = giftTitle;
        }

        public Object getCommodityUrl() {
            return commodityUrl;
        }

        public void setCommodityUrl(Object commodityUrl) {
            this.commodityUrl = commodityUrl;
        }

        public Object getTbShopName() {
            return tbShopName;
        }

        public void setTbShopName(Object tbShopName) {
            this.tbShopName = tbShopName;
        }
    }
}
