/*
 * Response shape for a paged list of dated income rows, filled by reflection as a JSON parser
 * does.
 */
package com.branevel.liwushuo.model;

import java.util.List;

public class GroupCommModel {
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
         * Dates and both incomes are strings; format incomes with AppUtils.getStringAfterTwo,
         * which gives 0.00 for null or bad text.
         */
        public static class ListBean {
            private String statisticsDate;
            private String predictIncome;
            private String practicalIncome;

            public String getStatisticsDate() {
                return statisticsDate;
            }

            public String getPredictIncome() {
                return predictIncome;
            }

            public String getPracticalIncome() {
                return practicalIncome;
            }
        }
    }
}
