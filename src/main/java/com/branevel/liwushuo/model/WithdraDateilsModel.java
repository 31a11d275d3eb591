/*
 * Response shape for withdrawal details: principal and commission balances plus bank account and
 * identity fields, all strings read through getters.
 */
package com.branevel.liwushuo.model;

public class WithdraDateilsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Balances are text; AppUtils.getStringAfterTwo shows them with two decimals, or 0.00 when
         * missing.
         */
        private String principalBalance;
        private String commissionBalance;
        private String bankUserName;
        private String bankDeposit;
        private String bankCard;
        private String identityNumber;
        private String bankPhone;

        public String getPrincipalBalance() {
            return principalBalance;
        }

        public String getCommissionBalance() {
            return commissionBalance;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public String getBankDeposit() {
            return bankDeposit;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getIdentityNumber() {
            return identityNumber;
        }

        public String getBankPhone() {
            return bankPhone;
        }
    }
}
