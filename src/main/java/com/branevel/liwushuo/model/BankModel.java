/*
 * Bank list response; each entry holds one bank name.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class BankModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String bankName;

        public String getBankName() {
            return bankName;
        }

        /**
         * Returning the name lets widgets that show toString, such as ArrayAdapter, list banks
         * directly; it is null when absent.
         */
        @Override
        public String toString() {
            return bankName;
        }
    }
}
