/*
 * Holds the list reply for one city's ads, deserialised field by field since there are no setters.
 * Each DataBean carries the company, phone, three loan-kind flags and a remark per kind.
 */
package com.lorlalix.information.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of queryADList: the ads of one city.
 */
public class ADListBean implements Serializable {

    private static final long serialVersionUID = -8752380287587554198L;

    private int code;
    private String msg;
    /**
     * One entry per ad; stays null if the reply has no data field.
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

    /**
     * One ad as publishAD sent it.
     */
    public static class DataBean implements Serializable {
        /**
         * The ad's identifier as a string.
         */
        private String advertId;
        private String companyName;
        private String phone;
        /**
         * Whether the ad offers house, car or credit loans; each flag can be read alongside the
         * remark of the same position.
         */
        private boolean houseLoad;
        private boolean carLoad;
        private boolean creditLoad;
        /**
         * Remarks 1 to 3 belong to the house, car and credit loans in that order.
         */
        private String remark1;
        private String remark2;
        private String remark3;

        public String getAdvertId() {
            return advertId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isHouseLoad() {
            return houseLoad;
        }

        public boolean isCarLoad() {
            return carLoad;
        }

        public boolean isCreditLoad() {
            return creditLoad;
        }

        public String getRemark1() {
            return remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public String getRemark3() {
            return remark3;
        }
    }
}
