package com.lorlalix.information.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of applyLoanList: loan applications of one city and category.
 */
public class ApplyLoanListBean implements Serializable {

    private static final long serialVersionUID = -3638876624275957609L;

    private int code;
    /**
     * No msg field, unlike most replies; Gson skips msg if one is sent.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        /**
         * 1 house, 2 car, 3 credit; a double like lendType in ApplyLendListBean.
         */
        private double loanType;
        /**
         * "min-max" text, passed straight to setText.
         */
        private String amount;
        /**
         * Kept as text like amount, so any unit or number format is whatever the server sent.
         */
        private String cycle;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLoanType() {
            return loanType;
        }

        public String getAmount() {
            return amount;
        }

        public String getCycle() {
            return cycle;
        }
    }
}
