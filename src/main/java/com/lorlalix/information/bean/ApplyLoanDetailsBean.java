/*
 * Holds the reply to applyLoanDetails. data is a list of DataBean, each with the applicant's name,
 * phone, amount, cycle and loan type, the house details and the required-document flags. Every
 * field except loanType is a string, so the document flags arrive as text and must be compared as
 * text (for example with "true"), not read as booleans.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of applyLoanDetails: one loan application.
 */
public class ApplyLoanDetailsBean implements Serializable {

    private static final long serialVersionUID = -6809128955025646259L;

    private int code;
    private String msg;
    /**
     * A list even though the reply describes one application, so a reader typically takes its
     * first element; it is null if the reply has no data.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String phoneNum;
        /**
         * Kept as text, so any numeric handling is left to the reader.
         */
        private String amount;
        private String cycle;
        /**
         * A double, so a JSON number such as 1 parses as 1.0 and must be cast or compared
         * numerically before being used as a category.
         */
        private double loanType;
        /**
         * The house fields are plain strings, left null by deserialisation when the reply omits
         * them.
         */
        private String houseHold;
        private String houseName;
        private String houseArea;
        private String houseTime;
        private String houseType;
        /**
         * Required documents as the strings "true"/"false", as applyLoan sends them.
         */
        private String credit;
        /**
         * Each flag below follows the same "true"/"false" string rule as credit, in the order
         * applyLoan sends them.
         */
        private String record;
        private String carded;
        private String marriage;
        private String workProof;
        private String familyRegister;
        private String property;
        private String certificates;
        private String drivingPermit;
        private String spareHouse;
        /**
         * A catch-all document flag, also a string.
         */
        private String other;

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getAmount() {
            return amount;
        }

        public String getCycle() {
            return cycle;
        }

        public double getLoanType() {
            return loanType;
        }

        public String getHouseHold() {
            return houseHold;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getHouseArea() {
            return houseArea;
        }

        public String getHouseTime() {
            return houseTime;
        }

        public String getHouseType() {
            return houseType;
        }

        public String getCredit() {
            return credit;
        }

        public String getRecord() {
            return record;
        }

        public String getCarded() {
            return carded;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getWorkProof() {
            return workProof;
        }

        public String getFamilyRegister() {
            return familyRegister;
        }

        public String getProperty() {
            return property;
        }

        public String getCertificates() {
            return certificates;
        }

        public String getDrivingPermit() {
            return drivingPermit;
        }

        public String getSpareHouse() {
            return spareHouse;
        }

        public String getOther() {
            return other;
        }
    }
}
