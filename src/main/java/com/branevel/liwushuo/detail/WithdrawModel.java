/*
 * Response shape for withdrawal records: data holds a page count and a list of entries. Fields
 * have only getters, so they are filled by reflection, as a JSON parser does, and any field
 * missing from the response stays null or 0.
 */
package com.branevel.liwushuo.detail;

import java.util.List;

public class WithdrawModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * pages and list come back together; list is null when the response omits it.
     */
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
         * Amounts are strings; AppUtils.getStringAfterTwo formats them to two decimals and yields
         * 0.00 for null or bad text. status is an int code.
         */
        public static class ListBean {
            private int status;
            private String updateTime;
            private String withdrawNo;
            private String djPrincipalBalance;
            private String djCommissionBalance;
            private String bankUsername;
            private String bankDeposit;
            private String bankCard;
            private String content;

            public int getStatus() {
                return status;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getWithdrawNo() {
                return withdrawNo;
            }

            public String getDjPrincipalBalance() {
                return djPrincipalBalance;
            }

            public String getDjCommissionBalance() {
                return djCommissionBalance;
            }

            public String getBankUsername() {
                return bankUsername;
            }

            public String getBankDeposit() {
                return bankDeposit;
            }

            public String getBankCard() {
                return bankCard;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
